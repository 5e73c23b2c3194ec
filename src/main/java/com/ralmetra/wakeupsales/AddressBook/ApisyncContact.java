/*
 * Gson body for the contact sync call: the constructor fills in the user id, organisation id,
 * joined contact string and token that are sent, and status is read back from the reply.
 */
package com.ralmetra.wakeupsales.AddressBook;

import com.google.gson.annotations.SerializedName;

public class ApisyncContact {

    @SerializedName("status")
    private String status;
    String user_id, org_id, values, api_token;


    public ApisyncContact(String user_id, String org_id, String values, String api_token) {
        this.user_id = user_id;
        this.org_id = org_id;
        this.values = values;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
