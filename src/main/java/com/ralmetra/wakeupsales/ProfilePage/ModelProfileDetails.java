/*
 * Gson fills one instance for each JSON row, and which group of fields gets values depends on the
 * list the row came from. Keys a row does not carry are left null by Gson, so a task row has null
 * deal and date fields and the other way round. Every field can be read back, but only completed
 * can be changed afterwards, through setCompleted.
 */
package com.ralmetra.wakeupsales.ProfilePage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One class for the three profile lists: a task row (task_id, task_name, task_assigned_to,
 * priority, created_date, completed "true"/"false"), an opportunity row (deal_name, assigned_to,
 * deal_amnt, currency, email, deal_status) and an activity date (date, arr_activities_details).
 */
public class ModelProfileDetails {
    @SerializedName("task_id")
    private String task_id;

    @SerializedName("task_name")
    private String task_name;

    @SerializedName("task_assigned_to")
    private String task_assigned_to;

    @SerializedName("priority")
    private String priority;

    @SerializedName("created_date")
    private String created_date;

    /**
     * Holds the text "true" or "false", not a boolean, so callers must compare it as a string.
     */
    @SerializedName("completed")
    private String completed;

    @SerializedName("deal_name")
    private String deal_name;

    @SerializedName("assigned_to")
    private String assigned_to;

    @SerializedName("deal_amnt")
    private String deal_amnt;

    @SerializedName("currency")
    private String currency;

    @SerializedName("email")
    private String email;

    @SerializedName("deal_status")
    private String deal_status;

    @SerializedName("date")
    private String date;

    /**
     * Holds the activities of one date row, each one deserialized into a ModelProfileActivity; it
     * stays null for rows whose JSON has no such key.
     */
    @SerializedName("arr_activities_details")
    private ArrayList<ModelProfileActivity> arr_activities_details;

    public String getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_assigned_to() {
        return task_assigned_to;
    }

    public String getPriority() {
        return priority;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCompleted() {
        return completed;
    }

    /**
     * Lets the row's completion text be flipped in memory, for example after a task is marked
     * done, without reloading the list.
     */
    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getDeal_name() {
        return deal_name;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getDeal_amnt() {
        return deal_amnt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this row.
     */
    public ArrayList<ModelProfileActivity> getArr_activities_details() {
        return arr_activities_details;
    }
}
