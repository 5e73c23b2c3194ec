/*
 * Holds one activity that Gson fills from the JSON keys activity_status, activity_type and
 * activity_desc. It has no setters, so its values come only from deserialization.
 */
package com.ralmetra.wakeupsales.ProfilePage;

import com.google.gson.annotations.SerializedName;

/**
 * One activity of a profile activity date.
 */
public class ModelProfileActivity {
    @SerializedName("activity_status")
    private String activity_status;

    @SerializedName("activity_type")
    private String activity_type;

    @SerializedName("activity_desc")
    private String activity_desc;

    public String getActivity_status() {
        return activity_status;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getActivity_desc() {
        return activity_desc;
    }
}
