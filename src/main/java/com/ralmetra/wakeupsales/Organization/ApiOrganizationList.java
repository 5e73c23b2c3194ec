package com.ralmetra.wakeupsales.Organization;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Organization list request and reply in one class. user_id, org_id, api_token and page go out;
 * status, next_page ("true" while more pages exist) and organizations are read from the reply.
 */
public class ApiOrganizationList {
    @SerializedName("status")
    private String status;

    @SerializedName("next_page")
    private String next_page;

    @SerializedName("organizations")
    private ArrayList<ModelOrganization> arrayList;

    String user_id;
    String org_id;
    String api_token;
    int page;

    public ApiOrganizationList(String user_id, String org_id, String api_token, int page) {
        this.user_id = user_id;
        this.org_id = org_id;
        this.api_token = api_token;
        this.page = page;
    }

    public String getStatus() {
        return status;
    }

    public String getNext_page() {
        return next_page;
    }

    public ArrayList<ModelOrganization> getArrayList() {
        return arrayList;
    }
}
