/*
 * Holds a user's sales summary decoded from JSON by Gson, mapping each field to its key through
 * @SerializedName. Every value is kept as a String with plain getters and setters, and no field is
 * computed locally.
 */
package com.ralmetra.wakeupsales.Login;

import com.google.gson.annotations.SerializedName;

public class ModelLogin {
    /**
     * Gson matches JSON keys to these annotations, not to field names, so a field can be renamed
     * without changing the wire format as long as its annotation stays; keys missing from the
     * response leave the field null.
     */
    @SerializedName("currency")
    private String currency;
    @SerializedName("name")
    private String name;
    @SerializedName("leads_count")
    private String leads_count;
    @SerializedName("total_closed_revenue")
    private String total_closed_revenue;
    @SerializedName("task_completed")
    private String task_completed;
    @SerializedName("call_completed")
    private String call_completed;
    @SerializedName("duration")
    private String duration;
    @SerializedName("total_leads")
    private String total_leads;
    @SerializedName("won_leads")
    private String won_leads;
    @SerializedName("open_leads")
    private String open_leads;

    /**
     * These accessors sit above the field they read, which Java allows because fields are class
     * members, not local variables.
     */
    public String getLost_leads() {
        return lost_leads;
    }

    public void setLost_leads(String lost_leads) {
        this.lost_leads = lost_leads;
    }

    /**
     * Declared after the other counters and its own accessors; Gson binds it by annotation, so
     * declaration order has no effect on decoding.
     */
    @SerializedName("lost_leads")
    private String lost_leads;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeads_count() {
        return leads_count;
    }

    public void setLeads_count(String leads_count) {
        this.leads_count = leads_count;
    }

    public String getTotal_closed_revenue() {
        return total_closed_revenue;
    }

    public void setTotal_closed_revenue(String total_closed_revenue) {
        this.total_closed_revenue = total_closed_revenue;
    }

    public String getTask_completed() {
        return task_completed;
    }

    public void setTask_completed(String task_completed) {
        this.task_completed = task_completed;
    }

    public String getCall_completed() {
        return call_completed;
    }

    public void setCall_completed(String call_completed) {
        this.call_completed = call_completed;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTotal_leads() {
        return total_leads;
    }

    public void setTotal_leads(String total_leads) {
        this.total_leads = total_leads;
    }

    public String getWon_leads() {
        return won_leads;
    }

    public void setWon_leads(String won_leads) {
        this.won_leads = won_leads;
    }

    public String getOpen_leads() {
        return open_leads;
    }

    public void setOpen_leads(String open_leads) {
        this.open_leads = open_leads;
    }
}
