/*
 * Gson fills a single class for every part of a contact's details, so any one reply sets only the
 * fields it carries and leaves the others null. Fields are found by their @SerializedName text,
 * not by the Java names. A field can be renamed safely, but changing an annotation string stops
 * that value from being read. The nested lists reuse ModelContactDetailsList for both phones and
 * activities, and ModelAssign_to for the people a task is assigned to and for its related items.
 */
package com.ralmetra.wakeupsales.ContactDetails;

import com.google.gson.annotations.SerializedName;
import com.ralmetra.wakeupsales.Task.ModelAssign_to;

import java.util.ArrayList;

/**
 * One Gson model for the parts of a contact's details: info (with its phone list), social_info,
 * notes, tasks, activity dates and opportunities. Notes, tasks and activities use the same JSON
 * names as LeadDetails.ModelLeadDetails.
 */
public class ModelContactDetails {
    @SerializedName("img_url")
    private String img_url;

    @SerializedName("name")
    private String name;

    /**
     * Read with total_amount as the contact's overall figure; deal amounts carry their own
     * currency in del_currency.
     */
    @SerializedName("currency")
    private String currency;

    @SerializedName("country")
    private String country;

    @SerializedName("total_amount")
    private String total_amount;

    @SerializedName("email")
    private String email;

    @SerializedName("org_name")
    private String org_name;

    @SerializedName("website")
    private String website;

    /**
     * Each element sets only phone_no; its activity fields stay null.
     */
    @SerializedName("arr_phone")
    private ArrayList<ModelContactDetailsList> arr_phone;

    @SerializedName("facebook")
    private String facebook;

    @SerializedName("linkedin")
    private String linkedin;

    @SerializedName("twitter")
    private String twitter;

    @SerializedName("skype")
    private String skype;

    @SerializedName("note_title")
    private String note_title;

    @SerializedName("note_desc")
    private String note_desc;

    @SerializedName("note_date")
    private String note_date;

    @SerializedName("note_created_by")
    private String note_created_by;

    @SerializedName("task_id")
    private String task_id;

    @SerializedName("task_title")
    private String task_title;

    @SerializedName("task_type")
    private String task_type;

    @SerializedName("task_type_id")
    private String task_type_id;

    /**
     * The plain assign_to text is separate from assign_to_list, which is read from the differently
     * named key "assigned_to_task".
     */
    @SerializedName("assign_to")
    private String assign_to;

    /**
     * due_date and due_date_edit arrive as two separate strings, so a screen that shows one does
     * not change the other.
     */
    @SerializedName("due_date")
    private String due_date;

    @SerializedName("due_date_edit")
    private String due_date_edit;

    @SerializedName("task_priority")
    private String task_priority;

    @SerializedName("task_details")
    private String task_details;

    @SerializedName("reminder_date")
    private String reminder_date;

    @SerializedName("reminder_time")
    private String reminder_time;

    /**
     * Held as text, not a boolean, so comparisons must match the server's exact string.
     */
    @SerializedName("completed")
    private String completed;

    /**
     * The Java name differs from the JSON key "assigned_to_task"; a search for the key will not
     * find this field by name.
     */
    @SerializedName("assigned_to_task")
    private ArrayList<ModelAssign_to> assign_to_list;

    @SerializedName("related_to")
    private ArrayList<ModelAssign_to> related_to_list;

    /**
     * The day that groups arr_all_activities, which is read from the key "all_activities".
     */
    @SerializedName("date")
    private String date;

    @SerializedName("all_activities")
    private ArrayList<ModelContactDetailsList> arr_all_activities;

    @SerializedName("deal_id")
    private String deal_id;

    @SerializedName("deal_title")
    private String deal_title;

    /**
     * The key is "del_currency", not "currency", so a deal's currency stays apart from the
     * contact's own currency.
     */
    @SerializedName("del_currency")
    private String del_currency;

    @SerializedName("deal_amount")
    private String deal_amount;

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getEmail() {
        return email;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getWebsite() {
        return website;
    }

    public ArrayList<ModelContactDetailsList> getArr_phone() {
        return arr_phone;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getSkype() {
        return skype;
    }

    public String getNote_title() {
        return note_title;
    }

    public String getNote_desc() {
        return note_desc;
    }

    public String getNote_date() {
        return note_date;
    }

    public String getNote_created_by() {
        return note_created_by;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getDue_date_edit() {
        return due_date_edit;
    }

    public String getTask_priority() {
        return task_priority;
    }

    public String getTask_details() {
        return task_details;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public String getCompleted() {
        return completed;
    }

    /**
     * This is the only setter. completed is the one value code can change after parsing; every
     * other field keeps what the reply carried.
     */
    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public ArrayList<ModelAssign_to> getAssign_to_list() {
        return assign_to_list;
    }

    public ArrayList<ModelAssign_to> getRelated_to_list() {
        return related_to_list;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<ModelContactDetailsList> getArr_all_activities() {
        return arr_all_activities;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public String getDeal_title() {
        return deal_title;
    }

    public String getDel_currency() {
        return del_currency;
    }

    public String getDeal_amount() {
        return deal_amount;
    }
}
