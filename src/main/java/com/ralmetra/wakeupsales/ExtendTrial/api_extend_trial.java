/*
 * Serves both as the request body and as the response. Gson sends the five package-private fields
 * under their own names, and only "status" is read back from the reply.
 */
package com.ralmetra.wakeupsales.ExtendTrial;

import com.google.gson.annotations.SerializedName;

public class api_extend_trial {

    String api_token;
    String org_id;
    String user_id;
    String subject;
    String no_of_days;

    public api_extend_trial(String api_token, String org_id, String id, String message, String duration) {
        this.api_token=api_token;
        this.org_id=org_id;
        this.user_id=id;
        this.subject=message;
        this.no_of_days=duration;
    }

    /**
     * status stays null in a request, and Gson leaves null fields out by default.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
