package com.ralmetra.wakeupsales.Leads;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Lead list request and reply in one class. The unannotated request fields go out under their own
 * names; status, next_page and the lead rows (key "arrayList", the name the getter gives) are
 * read from the reply.
 */
public class ApiLeadListing {
    @SerializedName("status")
    private String status;

    /**
     * "true" while more pages exist.
     */
    @SerializedName("next_page")
    private String next_page;

    @SerializedName("arrayList")
    private ArrayList<ModelLeadList> arrayList;

    String user_id;
    String org_id;
    String filter;
    String stages_id;
    String assign_to;
    String time_interval;
    String created_by;
    String api_token;
    int page;

    public ApiLeadListing(String user_id, String org_id, String filter, String stages_id, String assign_to, String time_interval, String created_by, String api_token, int page) {
        this.user_id = user_id;
        this.org_id = org_id;
        this.filter = filter;
        this.stages_id = stages_id;
        this.assign_to = assign_to;
        this.time_interval = time_interval;
        this.created_by = created_by;
        this.api_token = api_token;
        this.page = page;
    }

    public String getStatus() {
        return status;
    }

    public String getNext_page() {
        return next_page;
    }

    public ArrayList<ModelLeadList> getArrayList() {
        return arrayList;
    }
}
