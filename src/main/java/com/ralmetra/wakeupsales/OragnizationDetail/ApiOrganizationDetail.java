package com.ralmetra.wakeupsales.OragnizationDetail;

import com.google.gson.annotations.SerializedName;

/**
 * Organization detail request and reply in one class. comp_id (the company), org_id (the account)
 * and api_token go out; the company's details come back flat. country is the country name and
 * company_strength the size range text ("1-10", ...).
 */
public class ApiOrganizationDetail {
    @SerializedName("status")
    private String status;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("ph_no")
    private String ph_no;

    @SerializedName("website")
    private String website;

    @SerializedName("country")
    private String country;

    @SerializedName("state")
    private String state;

    @SerializedName("city")
    private String city;

    @SerializedName("company_strength")
    private String company_strength;

    String comp_id;
    String org_id;
    String api_token;

    public ApiOrganizationDetail(String comp_id, String org_id, String api_token) {
        this.comp_id = comp_id;
        this.org_id = org_id;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPh_no() {
        return ph_no;
    }

    public String getWebsite() {
        return website;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getCompany_strength() {
        return company_strength;
    }
}
