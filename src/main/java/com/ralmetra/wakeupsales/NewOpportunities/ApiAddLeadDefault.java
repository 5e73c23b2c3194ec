/*
 * Pairs a caller's user id and API token, set by the constructor, with values Gson maps from a
 * response: a status and six lists of leads, stages, assignees, currencies, countries and lost
 * reasons, all as ModelLeadDefault entries.
 */
package com.ralmetra.wakeupsales.NewOpportunities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiAddLeadDefault {
    /**
     * Unannotated package-private fields with no getters: Gson uses their own names as keys, and
     * only the constructor or package code sets them.
     */
    String api_token;
    String user_id;
    /**
     * Every list reuses ModelLeadDefault as its element type, so each category decodes into the
     * same shape.
     */
    @SerializedName("leads")
    private ArrayList<ModelLeadDefault> leads_arrayList;
    @SerializedName("status")
    private String status;
    @SerializedName("stages")
    private ArrayList<ModelLeadDefault> stages_arrayList;
    @SerializedName("assign_to")
    private ArrayList<ModelLeadDefault> assign_to_arrayList;
    @SerializedName("currencies")
    private ArrayList<ModelLeadDefault> currencies_arrayList;
    @SerializedName("country")
    private ArrayList<ModelLeadDefault> country_arrayList;
    /**
     * Mapped from the lost_reasons key though the Java name says reason; the accessors follow the
     * Java name.
     */
    @SerializedName("lost_reasons")
    private ArrayList<ModelLeadDefault> reason_arrayList;

    public ArrayList<ModelLeadDefault> getReason_arrayList() {
        return reason_arrayList;
    }

    public void setReason_arrayList(ArrayList<ModelLeadDefault> reason_arrayList) {
        this.reason_arrayList = reason_arrayList;
    }

    /**
     * Only the two caller values are set; status and every list stay null until a response is
     * decoded into an instance.
     */
    public ApiAddLeadDefault(String user_id, String api_token) {
        this.user_id=user_id;
        this.api_token=api_token;
    }

    public ArrayList<ModelLeadDefault> getLeads_arrayList() {
        return leads_arrayList;
    }

    public void setLeads_arrayList(ArrayList<ModelLeadDefault> leads_arrayList) {
        this.leads_arrayList = leads_arrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelLeadDefault> getStages_arrayList() {
        return stages_arrayList;
    }

    public void setStages_arrayList(ArrayList<ModelLeadDefault> stages_arrayList) {
        this.stages_arrayList = stages_arrayList;
    }

    public ArrayList<ModelLeadDefault> getAssign_to_arrayList() {
        return assign_to_arrayList;
    }

    public void setAssign_to_arrayList(ArrayList<ModelLeadDefault> assign_to_arrayList) {
        this.assign_to_arrayList = assign_to_arrayList;
    }

    public ArrayList<ModelLeadDefault> getCurrencies_arrayList() {
        return currencies_arrayList;
    }

    public void setCurrencies_arrayList(ArrayList<ModelLeadDefault> currencies_arrayList) {
        this.currencies_arrayList = currencies_arrayList;
    }

    public ArrayList<ModelLeadDefault> getCountry_arrayList() {
        return country_arrayList;
    }

    public void setCountry_arrayList(ArrayList<ModelLeadDefault> country_arrayList) {
        this.country_arrayList = country_arrayList;
    }
}
