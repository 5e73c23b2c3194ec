/*
 * Gson uses this class both to write the request and to read the reply. email goes both ways: the
 * constructor sets it, and parsing the reply overwrites it, so after the call getEmail returns
 * what the server sent.
 */
package com.ralmetra.wakeupsales.Login;

import com.google.gson.annotations.SerializedName;

/**
 * Login request and reply in one class. email and password (AESCrypt-encrypted) go out; the reply
 * carries status ("success"/"error", message then holds the text to show) and the user's session
 * values (is_active "true"/"false"; org_plan "Trial", "Trial Expired", ...).
 */
public class ApiLogin {
    /**
     * LoginActivity checks this with matches("success"), so any other value, case included, is
     * treated as a failure.
     */
    @SerializedName("status")
    private String status;

    /**
     * Shown as a toast on failure and forwarded as expired_txt when org_plan contains "Expired".
     */
    @SerializedName("message")
    private String message;

    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("org_name")
    private String org_name;

    @SerializedName("org_id")
    private String org_id;

    @SerializedName("profile_pic_url")
    private String profile_pic_url;

    @SerializedName("user_type")
    private String user_type;

    @SerializedName("api_token")
    private String api_token;

    /**
     * Only the exact text "true" lets the user in; null or anything else routes to the deactivated
     * screen.
     */
    @SerializedName("is_active")
    private String is_active;

    /**
     * Checked with contains("Expired"), so any plan name holding that word counts as expired.
     */
    @SerializedName("org_plan")
    private String org_plan;

    /**
     * It has no annotation, so it goes out under the field name "password". It has no getter and
     * is never read back.
     */
    String password;

    public ApiLogin(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getApi_token() {
        return api_token;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getOrg_plan() {
        return org_plan;
    }
}
