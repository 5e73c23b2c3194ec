/*
 * Carries both the request and the reply for loading the organization form's defaults. The
 * constructor fills the user id and token that are sent. Gson fills the status and the
 * company-strength and country lists that come back, and both lists hold ModelOrganizationDefault
 * entries.
 */
package com.ralmetra.wakeupsales.NewOrganization;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiaddDefaultVlaue {
    String user_id, api_token;

    @SerializedName("status")
    private String status;

    @SerializedName("cmp_strengths")
    private ArrayList<ModelOrganizationDefault> cmp_strengths_arrayList;

    @SerializedName("countries")
    private ArrayList<ModelOrganizationDefault> country_arrayList;

    public ApiaddDefaultVlaue(String user_id, String api_token) {

        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelOrganizationDefault> getCmp_strengths_arrayList() {
        return cmp_strengths_arrayList;
    }

    public void setCmp_strengths_arrayList(ArrayList<ModelOrganizationDefault> cmp_strengths_arrayList) {
        this.cmp_strengths_arrayList = cmp_strengths_arrayList;
    }

    public ArrayList<ModelOrganizationDefault> getCountry_arrayList() {
        return country_arrayList;
    }

    public void setCountry_arrayList(ArrayList<ModelOrganizationDefault> country_arrayList) {
        this.country_arrayList = country_arrayList;
    }
}
