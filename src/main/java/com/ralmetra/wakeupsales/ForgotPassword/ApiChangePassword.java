package com.ralmetra.wakeupsales.ForgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * Password change request and reply in one class. user_id, password (encrypted) and api_token go
 * out; status and msg are read back.
 */
public class ApiChangePassword {
    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String msg;

    String user_id;
    String password;
    String api_token;

    public ApiChangePassword(String user_id, String password, String api_token) {
        this.user_id = user_id;
        this.password = password;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
