/*
 * Carries one contact to the add-contact request and also receives its reply, of which only status
 * is read. The presenter fills company_strength with a size id and country with a country id, not
 * display text. The unannotated fields use their own names as JSON keys, while status takes the
 * name given by its annotation.
 */
package com.ralmetra.wakeupsales.AddNewContact;

import com.google.gson.annotations.SerializedName;

public class ApiAddNewContact {
    @SerializedName("status")
    private String status;
    String first_name,last_name,email,phone,company_value,company_id,website,company_strength,
            country,city,state,description,api_token,user_id;


    public ApiAddNewContact(String user_id, String fname, String lname, String email, String phone,
                            String company_value, String company_id, String website, String company_strength,
                            String country, String city, String state, String description, String api_token){
        this.user_id=user_id;
        this.first_name=fname;
        this.last_name=lname;
        this.email=email;
        this.phone=phone;
        this.company_value=company_value;
        this.company_id=company_id;
        this.website=website;
        this.company_strength=company_strength;
        this.country=country;
        this.city=city;
        this.state=state;
        this.description=description;
        this.api_token=api_token;

    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
