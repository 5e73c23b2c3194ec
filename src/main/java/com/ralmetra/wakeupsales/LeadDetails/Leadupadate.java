/*
 * Holds a lead update sent through Gson. Each constructor fills the request fields for one kind of
 * update, and status and message receive the reply's fields of those names.
 */
package com.ralmetra.wakeupsales.LeadDetails;

import com.google.gson.annotations.SerializedName;

public class Leadupadate  {



    String type;


    String lead_id;

    String api_token;


    String org_id;


    String value;


    String custom_reason;


    String lost_reason;

    String lost_comment;

    String custom_reason_text;

    /**
     * Only status and message carry explicit JSON names; the other fields keep their Java names as
     * keys.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")

    private String message;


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

    /**
     * Sets value for an update of the given type; the four reason fields stay null.
     */
    public  Leadupadate(String type, String value, String lead_id, String api_token, String org_id){

        this.type=type;
        this.lead_id=lead_id;

        this.api_token=api_token;
        this.value=value;
        this.org_id=org_id;

    }
    /**
     * Leaves value and all four reason fields null.
     */
    public  Leadupadate(String type, String lead_id, String api_token, String org_id){

        this.type=type;
        this.lead_id=lead_id;

        this.api_token=api_token;
        this.org_id=org_id;

    }

    /**
     * Fills the four reason fields; value stays null.
     */
    public  Leadupadate(String type, String lead_id, String api_token, String org_id, String custom_reason, String lost_reason, String lost_comment, String custom_reason_text){

        this.type=type;
        this.lead_id=lead_id;
        this.api_token=api_token;
        this.org_id=org_id;
        this.custom_reason=custom_reason;
        this.lost_reason=lost_reason;
        this.lost_comment=lost_comment;
        this.custom_reason_text=custom_reason_text;

    }
}
