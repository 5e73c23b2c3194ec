package com.ralmetra.wakeupsales.Organization;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the organization list. org_id is the company's own id, parent_org_id the id of the
 * account's organization.
 */
public class ModelOrganization {
    @SerializedName("org_id")
    private String org_id;

    @SerializedName("parent_org_id")
    private String parent_org_id;

    @SerializedName("org_name")
    private String org_name;

    @SerializedName("country")
    private String country;

    @SerializedName("phone")
    private String phone;

    public String getOrg_id() {
        return org_id;
    }

    public String getParent_org_id() {
        return parent_org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }
}
