/*
 * Request and reply body for saving an organization: a constructor fills the form values sent to
 * the server, and Gson fills status and message from the reply. The ten-argument constructor is
 * used for adding, and the twelve-argument one for updating, which also carries comp_id and
 * org_id.
 */
package com.ralmetra.wakeupsales.NewOrganization;

import com.google.gson.annotations.SerializedName;

public class ApiaddNewOrganization {
    /**
     * Sent values are keyed in JSON by field name. As the presenter passes them, country holds the
     * chosen country's id and company_strength holds its strength id, not the shown text.
     */
    String user_id;
    String name;
    String email;
    String website;
    String phone;
    String country;
    String state;
    String city;
    String company_strength;
    String api_token;
    String comp_id,org_id;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;


    /**
     * Leaves comp_id and org_id null; the presenter uses this form for new organizations.
     */
    public ApiaddNewOrganization(String user_id, String name, String email, String website, String phone, String country, String state, String city, String company_strength,String api_token) {
        this.user_id = user_id;
        this.name = name;
        this.email = email;
        this.website = website;
        this.phone = phone;
        this.country = country;
        this.state = state;
        this.city = city;
        this.company_strength = company_strength;
        this.api_token=api_token;

    }

    public ApiaddNewOrganization(String user_id, String name, String email, String website, String phone, String country, String state, String city, String company_strength, String api_token, String comp_id, String org_id) {
        this.user_id = user_id;
        this.name = name;
        this.email = email;
        this.website = website;
        this.phone = phone;
        this.country = country;
        this.state = state;
        this.city = city;
        this.company_strength = company_strength;
        this.api_token = api_token;
        this.comp_id = comp_id;
        this.org_id = org_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
