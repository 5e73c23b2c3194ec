/*
 * Serves as both the request and the response for the lead details call. The constructor fills
 * lead_id and api_token to send. Status, info and the tasks, acts and notes lists are read from
 * the JSON keys named in the annotations. Every item in those three lists parses into
 * ModelLeadDetails, the same type as info.
 */
package com.ralmetra.wakeupsales.LeadDetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiLeadDetails {
    /**
     * Only the constructor sets these, and they have no getters. With no annotation, Gson uses the
     * field names as the JSON keys. Each annotated field below stays null when its key is absent
     * from the reply.
     */
    String lead_id,api_token;

    @SerializedName("status")
    private String status;

    @SerializedName("info")
    private ModelLeadDetails info;

    @SerializedName("tasks")
    private ArrayList<ModelLeadDetails> arr_tasks;

    @SerializedName("acts")
    private ArrayList<ModelLeadDetails> arr_acts;

    @SerializedName("notes")
    private ArrayList<ModelLeadDetails> arr_notes;

    public ApiLeadDetails(String lead_id, String api_token) {
        this.lead_id = lead_id;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public ModelLeadDetails getInfo() {
        return info;
    }
    public void setInfo(ModelLeadDetails info) {
        this.info = info;
    }

    public ArrayList<ModelLeadDetails> getArr_notes() {
        return arr_notes;
    }
    public void setArr_notes(ArrayList<ModelLeadDetails> arr_notes) {
        this.arr_notes = arr_notes;
    }

    public ArrayList<ModelLeadDetails> getArr_tasks() {
        return arr_tasks;
    }
    public void setArr_tasks(ArrayList<ModelLeadDetails> arr_tasks) {
        this.arr_tasks = arr_tasks;
    }

    public ArrayList<ModelLeadDetails> getArr_acts() {
        return arr_acts;
    }
    public void setArr_acts(ArrayList<ModelLeadDetails> arr_acts) {
        this.arr_acts = arr_acts;
    }
}
