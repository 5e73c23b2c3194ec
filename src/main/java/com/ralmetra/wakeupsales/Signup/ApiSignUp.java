package com.ralmetra.wakeupsales.Signup;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request and reply in one class. email, password (AESCrypt-encrypted) and company_name go
 * out; status and message are read back.
 */
public class ApiSignUp {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    String email;
    String password;
    String company_name;

    public ApiSignUp(String email, String password, String company_name) {
        this.email = email;
        this.password = password;
        this.company_name = company_name;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
