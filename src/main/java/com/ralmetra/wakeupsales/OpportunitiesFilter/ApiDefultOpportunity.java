package com.ralmetra.wakeupsales.OpportunitiesFilter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Lead filter defaults, request and reply in one class. user_id and api_token go out; status,
 * user_list (u_id, u_name) and stage_list (lead_id, lead_name) are read from the reply.
 */
public class ApiDefultOpportunity {
    @SerializedName("status")
    private String status;

    @SerializedName("user_list")
    private ArrayList<ModelOppertunityDefult> user_list;

    @SerializedName("stage_list")
    private ArrayList<ModelOppertunityDefult> stage_list;

    String user_id;
    String api_token;

    public ApiDefultOpportunity(String user_id, String api_token) {
        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<ModelOppertunityDefult> getUser_list() {
        return user_list;
    }

    public ArrayList<ModelOppertunityDefult> getStage_list() {
        return stage_list;
    }
}
