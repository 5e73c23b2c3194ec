package com.ralmetra.wakeupsales.ContactDetails;

import com.google.gson.annotations.SerializedName;

/**
 * Element of a contact's phone list (phone_no) and of an activity date's activities
 * (activity_status, activity_type, activity_desc).
 */
public class ModelContactDetailsList {
    @SerializedName("phone_no")
    private String phone_no;

    @SerializedName("activity_status")
    private String activity_status;

    @SerializedName("activity_type")
    private String activity_type;

    @SerializedName("activity_desc")
    private String activity_desc;

    public String getPhone_no() {
        return phone_no;
    }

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
