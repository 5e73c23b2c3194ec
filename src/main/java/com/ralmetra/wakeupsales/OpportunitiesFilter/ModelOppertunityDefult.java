package com.ralmetra.wakeupsales.OpportunitiesFilter;

import com.google.gson.annotations.SerializedName;

/**
 * Element of the filter default lists: a user (u_id, u_name) or a stage (lead_id is the stage id,
 * lead_name its name).
 */
public class ModelOppertunityDefult {
    @SerializedName("u_id")
    private String u_id;

    @SerializedName("u_name")
    private String u_name;

    @SerializedName("lead_id")
    private String lead_id;

    @SerializedName("lead_name")
    private String lead_name;

    public String getU_id() {
        return u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getLead_name() {
        return lead_name;
    }
}
