/*
 * Gson model for the dashboard call, used in both directions: the constructor sets the user id and
 * token that are sent, and the annotated fields are filled from the reply. The reply's statistics
 * and stage_leads arrays become lists of ModelLogin. Status, the counts of leads, tasks, contacts
 * and organisations, and the opened-leads amount all arrive as strings. The getters and setters
 * only read or replace these fields.
 */
package com.ralmetra.wakeupsales.Base;

import com.ralmetra.wakeupsales.Login.ModelLogin;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiDashboard {
    /**
     * The JSON key statistics maps to the field named arrayList; any key absent from the reply
     * leaves its field null.
     */
    @SerializedName("statistics")
    private ArrayList<ModelLogin> arrayList;

    @SerializedName("stage_leads")
    private ArrayList<ModelLogin> arr_stage_lead;

    @SerializedName("status")
    private String status;

    @SerializedName("all_leads")
    private String all_leads;

    @SerializedName("all_tasks")
    private String all_tasks;

    @SerializedName("all_contacts")
    private String all_contacts;

    @SerializedName("all_orgs")
    private String all_orgs;

    @SerializedName("opened_leads_amount")
    private String opened_leads_amount;

    /**
     * These fields carry no annotation, so Gson writes them under their own names, user_id and
     * api_token.
     */
    String user_id, api_token;

    public ApiDashboard(String user_id, String api_token) {

        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getOpened_leads_amount() {
        return opened_leads_amount;
    }

    public void setOpened_leads_amount(String opened_leads_amount) {
        this.opened_leads_amount = opened_leads_amount;
    }

    public ArrayList<ModelLogin> getArr_stage_lead() {
        return arr_stage_lead;
    }

    public void setArr_stage_lead(ArrayList<ModelLogin> arr_stage_lead) {
        this.arr_stage_lead = arr_stage_lead;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAll_leads() {
        return all_leads;
    }

    public void setAll_leads(String all_leads) {
        this.all_leads = all_leads;
    }

    public String getAll_tasks() {
        return all_tasks;
    }

    public void setAll_tasks(String all_tasks) {
        this.all_tasks = all_tasks;
    }

    public String getAll_contacts() {
        return all_contacts;
    }

    public void setAll_contacts(String all_contacts) {
        this.all_contacts = all_contacts;
    }

    public String getAll_orgs() {
        return all_orgs;
    }

    public void setAll_orgs(String all_orgs) {
        this.all_orgs = all_orgs;
    }

    public ArrayList<ModelLogin> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ModelLogin> arrayList) {
        this.arrayList = arrayList;
    }
}
