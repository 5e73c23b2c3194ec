/*
 * Carries the profile request out and the reply back in one object: the constructor sets only the
 * two outgoing fields, and Gson fills the annotated fields from the reply's keys.
 */
package com.ralmetra.wakeupsales.ProfilePage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Profile request and reply in one class. user_id and api_token go out; the user's details and
 * the opportunities, tasks and activity dates are read from the reply.
 */
public class ApiProfiledetails {
    @SerializedName("name")
    private String name;

    @SerializedName("profile_url")
    private String profile_url;

    @SerializedName("email")
    private String email;

    /**
     * Holds whatever string the server sends under the key type; no value is checked here.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("website")
    private String website;

    @SerializedName("phone_no")
    private String phone_no;

    @SerializedName("org_name")
    private String org_name;

    /**
     * All three lists decode into ModelProfileDetails; each getter returns the list Gson built, or
     * null when its key was absent.
     */
    @SerializedName("arr_opportunities")
    private ArrayList<ModelProfileDetails> arr_opportunities;

    @SerializedName("arr_tasks")
    private ArrayList<ModelProfileDetails> arr_tasks;

    @SerializedName("arr_activities")
    private ArrayList<ModelProfileDetails> arr_activities;

    /**
     * These two fields have no annotations, so under Gson's default naming their field names
     * become the request keys.
     */
    String user_id;
    String api_token;

    public ApiProfiledetails(String user_id, String api_token) {
        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getName() {
        return name;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public String getWebsite() {
        return website;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getOrg_name() {
        return org_name;
    }

    public ArrayList<ModelProfileDetails> getArr_opportunities() {
        return arr_opportunities;
    }

    public ArrayList<ModelProfileDetails> getArr_tasks() {
        return arr_tasks;
    }

    public ArrayList<ModelProfileDetails> getArr_activities() {
        return arr_activities;
    }
}
