/*
 * Holds one record that Gson parses from a lead details reply, mapping JSON keys to private fields
 * that Gson fills directly. The same class covers lead, note, task and activity data, so a reply
 * fills only the keys it contains and the rest stay null. Every scalar, ids and amount included,
 * is a String. The two lists are returned as the very instances stored, with no copying.
 */
package com.ralmetra.wakeupsales.LeadDetails;

import com.ralmetra.wakeupsales.Task.ModelAssign_to;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelLeadDetails {

    /**
     * Parsed from the "assigned_to_task" key; getAssign_to_list returns this same list, so changes
     * made through it alter the model.
     */
    @SerializedName("assigned_to_task")
    ArrayList<ModelAssign_to> assign_to_list;
    /**
     * Parsed from "related_to", using the same ModelAssign_to element type as the assignee list.
     */
    @SerializedName("related_to")
    ArrayList<ModelAssign_to> related_to_list;

    /**
     * Returns is_won exactly as getIs_won does; both give the raw String, not a boolean, and null
     * when the key was absent.
     */
    public String isIs_won() {
        return is_won;
    }

    public void setIs_won(String is_won) {
        this.is_won = is_won;
    }

    /**
     * An id kept as text; nothing here checks that it is numeric.
     */
    @SerializedName("deal_status_id")
    private String deal_status_id;

    public String getDeal_status_id() {
        return deal_status_id;
    }

    public void setDeal_status_id(String deal_status_id) {
        this.deal_status_id = deal_status_id;
    }



    /**
     * These three ids are plain strings set from the reply; no lookup of the contact, assignee or
     * country happens in this class.
     */
    @SerializedName("contact_id")
    private String contact_id;
    @SerializedName("assigned_id")
    private String assigned_id;
    @SerializedName("country_id")
    private String country_id;


    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getAssigned_id() {
        return assigned_id;
    }

    public void setAssigned_id(String assigned_id) {
        this.assigned_id = assigned_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    /**
     * Reads expected_close_date, which is a separate key from expected_close_date_date below; each
     * is filled only from its own key.
     */
    public String getExpected_close_date() {
        return expected_close_date;
    }

    public void setExpected_close_date(String expected_close_date) {
        this.expected_close_date = expected_close_date;
    }

    @SerializedName("expected_close_date")
    private String expected_close_date;

    /**
     * due_date_edit and due_date are independent keys; setting one never changes the other.
     */
    public String getDue_date_edit() {
        return due_date_edit;
    }

    public void setDue_date_edit(String due_date_edit) {
        this.due_date_edit = due_date_edit;
    }

    @SerializedName("due_date_edit")
    private String due_date_edit;

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
    }

    /**
     * Kept as a String id beside the task_type text field further down.
     */
    @SerializedName("task_type_id")
    private String task_type_id;

    /**
     * The lead's id as text, null when a reply carries no lead_id key.
     */
    @SerializedName("lead_id")
    private String lead_id;



    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getIs_won() {
        return is_won;
    }


    /**
     * Declared after its getters; Gson maps fields by annotation, so their position in the class
     * has no effect.
     */
    @SerializedName("is_won")
    private String is_won;

    /**
     * The date and time of a reminder arrive as two separate strings; no parsing or combining
     * happens here.
     */
    @SerializedName("reminder_date")
    private String reminder_date;

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public void setReminder_time(String reminder_time) {
        this.reminder_time = reminder_time;
    }

    /**
     * Returns the stored list itself, which may be null when the reply had no assigned_to_task
     * key.
     */
    public ArrayList<ModelAssign_to> getAssign_to_list() {
        return assign_to_list;
    }

    public void setAssign_to_list(ArrayList<ModelAssign_to> assign_to_list) {
        this.assign_to_list = assign_to_list;
    }

    public ArrayList<ModelAssign_to> getRelated_to_list() {
        return related_to_list;
    }

    public void setRelated_to_list(ArrayList<ModelAssign_to> related_to_list) {
        this.related_to_list = related_to_list;
    }

    @SerializedName("reminder_time")
    private String reminder_time;



    /**
     * Task fields from the reply; completed is a String, so callers compare text rather than a
     * boolean.
     */
    @SerializedName("task_id")
    private String task_id;
    @SerializedName("completed")
    private String completed;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }


    /**
     * lead_name and lead_title are separate keys; each getter returns only its own field.
     */
    public String getLead_name() {
        return lead_name;
    }

    public void setLead_name(String lead_name) {
        this.lead_name = lead_name;
    }

    @SerializedName("lead_name")
    private String lead_name;


    public String getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    /**
     * assigned_to and assign_to (below) are distinct keys with separate fields; one does not fill
     * the other.
     */
    @SerializedName("assigned_to")
    private String assigned_to;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Currency and amount stay as separate strings; any formatting or arithmetic is left to
     * callers.
     */
    @SerializedName("currency")
    private String currency;
    @SerializedName("amount")
    private String amount;


    public String getExpected_close_date_date() {
        return expected_close_date_date;
    }

    public void setExpected_close_date_date(String expected_close_date_date) {
        this.expected_close_date_date = expected_close_date_date;
    }

    @SerializedName("expected_close_date_date")

    private String expected_close_date_date;

    public String getLead_stage() {
        return lead_stage;
    }

    public void setLead_stage(String lead_stage) {
        this.lead_stage = lead_stage;
    }

    /**
     * Stage and visibility are stored as the reply sends them, with no check against a set of
     * values.
     */
    @SerializedName("lead_stage")
    private String lead_stage;

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @SerializedName("visibility")
    private String visibility;

    public String getLead_email() {
        return lead_email;
    }

    public void setLead_email(String lead_email) {
        this.lead_email = lead_email;
    }

    public String getLead_phone() {
        return lead_phone;
    }

    public void setLead_phone(String lead_phone) {
        this.lead_phone = lead_phone;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * created_date is kept as the reply's text; no date parsing happens here.
     */
    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    @SerializedName("lead_email")
    private String lead_email;
    @SerializedName("lead_phone")
    private String lead_phone;
    /**
     * The Java name differs from the key: getPriority and setPriority work on the reply's
     * "task_priority" value.
     */
    @SerializedName("task_priority")
    private String priority;
    @SerializedName("created_date")
    private String created_date;

    public String getLead_title() {
        return lead_title;
    }

    public void setLead_title(String lead_title) {
        this.lead_title = lead_title;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public String getNote_desc() {
        return note_desc;
    }

    public void setNote_desc(String note_desc) {
        this.note_desc = note_desc;
    }

    public String getNote_created_by() {
        return note_created_by;
    }

    public void setNote_created_by(String note_created_by) {
        this.note_created_by = note_created_by;
    }

    public String getNote_date() {
        return note_date;
    }

    public void setNote_date(String note_date) {
        this.note_date = note_date;
    }

    /**
     * Note fields, filled only when a reply carries note data; otherwise each stays null.
     */
    @SerializedName("lead_title")
    private String lead_title;
    @SerializedName("note_title")
    private String note_title;
    @SerializedName("note_desc")
    private String note_desc;
    @SerializedName("note_created_by")
    private String note_created_by;
    @SerializedName("note_date")
    private String note_date;


    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public String getTask_details() {
        return task_details;
    }

    public void setTask_details(String task_details) {
        this.task_details = task_details;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Task fields; created_by and date have no task prefix, so any reply with those keys fills
     * them.
     */
    @SerializedName("task_title")
    private String task_title;
    @SerializedName("task_type")
    private String task_type;
    @SerializedName("due_date")
    private String due_date;
    @SerializedName("assign_to")
    private String assign_to;
    @SerializedName("task_details")
    private String task_details;
    @SerializedName("created_by")
    private String created_by;
    @SerializedName("date")
    private String date;


    public ArrayList<ModelAllActivities> getArr_all_activities() {
        return arr_all_activities;
    }

    public void setArr_all_activities(ArrayList<ModelAllActivities> arr_all_activities) {
        this.arr_all_activities = arr_all_activities;
    }

    /**
     * Parsed from "all_activities" into ModelAllActivities elements; the getter hands back this
     * list without a copy.
     */
    @SerializedName("all_activities")
    private ArrayList<ModelAllActivities> arr_all_activities;

    public String getBilling_info() {
        return billing_info;
    }

    public void setBilling_info(String billing_info) {
        this.billing_info = billing_info;
    }

    /**
     * Billing details arrive as one string, not a nested object.
     */
    @SerializedName("billing_info")
    private String billing_info;


}
