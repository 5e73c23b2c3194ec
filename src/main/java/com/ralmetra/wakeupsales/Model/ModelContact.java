package com.ralmetra.wakeupsales.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the contact list. contact_type is "Lead", "Customer" or "Contact"; company_name
 * "NA" and image_url "" or "null" mean none.
 */
public class ModelContact {
    @SerializedName("con_id")
    private String con_id;

    @SerializedName("name")
    private String name;

    @SerializedName("company_name")
    private String company_name;

    @SerializedName("contact_type")
    private String contact_type;

    @SerializedName("image_url")
    private String image_url;

    public String getCon_id() {
        return con_id;
    }

    public String getName() {
        return name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getContact_type() {
        return contact_type;
    }

    public String getImage_url() {
        return image_url;
    }
}
