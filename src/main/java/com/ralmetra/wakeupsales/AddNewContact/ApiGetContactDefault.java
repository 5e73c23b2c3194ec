/*
 * Serves as both the request and the reply for the form's default values. The request carries
 * user_id and api_token. The reply supplies a status and three lists under the keys
 * "organizations", "cmp_strengths" and "country", each made of ModelDefultValues rows.
 * AddNewContact passes these to the presenter's get_company_name, get_company_strength and
 * get_country_details. Gson leaves a list null when its key is absent from the reply.
 */
package com.ralmetra.wakeupsales.AddNewContact;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiGetContactDefault {
    @SerializedName("status")
    private String status;
    @SerializedName("organizations")
    private ArrayList<ModelDefultValues> organizations_arrayList;
    @SerializedName("cmp_strengths")
    private ArrayList<ModelDefultValues> cmp_strengths_arrayList;
    @SerializedName("country")
    private ArrayList<ModelDefultValues> country_arrayList;

    /**
     * Set only through the constructor; the unannotated fields go out under their own names.
     */
    String user_id, api_token;


    public ApiGetContactDefault(String user_id, String token) {

this.user_id=user_id;
this.api_token=token;

    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelDefultValues> getOrganizations_arrayList() {
        return organizations_arrayList;
    }

    public void setOrganizations_arrayList(ArrayList<ModelDefultValues> organizations_arrayList) {
        this.organizations_arrayList = organizations_arrayList;
    }

    public ArrayList<ModelDefultValues> getCmp_strengths_arrayList() {
        return cmp_strengths_arrayList;
    }

    public void setCmp_strengths_arrayList(ArrayList<ModelDefultValues> cmp_strengths_arrayList) {
        this.cmp_strengths_arrayList = cmp_strengths_arrayList;
    }

    public ArrayList<ModelDefultValues> getCountry_arrayList() {
        return country_arrayList;
    }

    public void setCountry_arrayList(ArrayList<ModelDefultValues> country_arrayList) {
        this.country_arrayList = country_arrayList;
    }
}
