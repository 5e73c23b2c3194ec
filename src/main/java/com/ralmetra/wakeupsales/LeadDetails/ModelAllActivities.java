package com.ralmetra.wakeupsales.LeadDetails;

import com.google.gson.annotations.SerializedName;

/**
 * One activity of a lead ("Lead created", "Stage changed to Won", ...) with an optional description.
 */
public class ModelAllActivities {
    @SerializedName("activity_status")
    private String activity_status;

    @SerializedName("activity_desc")
    private String activity_desc;

    public String getActivity_status() {
        return activity_status;
    }

    public String getActivity_desc() {
        return activity_desc;
    }
}
