/*
 * Represents one task, filled either by Gson from the JSON keys named in @SerializedName or by the
 * package-private constructor with its core fields. It carries identity, name, dates, completion,
 * type, priority, reminder and detail values as Strings, plus lists of assignee and related
 * entries as ModelAssign_to objects. The assign_to_id and assign_to_name pair are set only by the
 * constructor or setters unless the JSON uses those exact field names.
 */
package com.ralmetra.wakeupsales.Model;

import com.ralmetra.wakeupsales.Task.ModelAssign_to;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelTasklist {
    @SerializedName("is_editable")
    String is_editable;
    @SerializedName("details")
    String details;
    @SerializedName("reminder_date")
    String reminder_date;
    /**
     * Kept apart from due_date; the constructor fills due_date only, leaving this null until Gson
     * or the setter sets it.
     */
    @SerializedName("due_date_edit")
    String due_date_edit;
    @SerializedName("reminder_time")
    String reminder_time;
    @SerializedName("task_org_id")
    String task_org_id;
    /**
     * No annotation here, so Gson falls back to the field name as the JSON key for these two.
     */
    String assign_to_id;
    String assign_to_name;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    @SerializedName("priority")
    String priority;


    /**
     * Returns the stored list itself, so changes the caller makes show in this task; it is null
     * when the JSON lacked the key.
     */
    public ArrayList<ModelAssign_to> getAssigned_to() {
        return assigned_to;
    }

    public void setAssigned_to(ArrayList<ModelAssign_to> assigned_to) {
        this.assigned_to = assigned_to;
    }

    public ArrayList<ModelAssign_to> getRelated_to() {
        return related_to;
    }

    public void setRelated_to(ArrayList<ModelAssign_to> related_to) {
        this.related_to = related_to;
    }

    /**
     * Both lists hold ModelAssign_to entries decoded element by element by Gson; a JSON null or
     * missing key leaves the field null rather than empty.
     */
    @SerializedName("assigned_to")
    ArrayList<ModelAssign_to> assigned_to;
    @SerializedName("related_to")
    ArrayList<ModelAssign_to> related_to;

    public String getTask_org_id() {
        return task_org_id;
    }

    public void setTask_org_id(String task_org_id) {
        this.task_org_id = task_org_id;
    }
    @SerializedName("task_id")
    String task_id;
    @SerializedName("task_name")
    String task_name;
    @SerializedName("due_date")
    String due_date;
    @SerializedName("created_date")
    String created_date;
    @SerializedName("completed")
    String completed;
    @SerializedName("task_type")
    String task_type;
    @SerializedName("task_type_id")
    String task_type_id;
    public String getDue_date_edit() {
        return due_date_edit;
    }

    public void setDue_date_edit(String due_date_edit) {
        this.due_date_edit = due_date_edit;
    }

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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIs_editable() {
        return is_editable;
    }

    public void setIs_editable(String is_editable) {
        this.is_editable = is_editable;
    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
    }

    /**
     * Package-private, so only code in this package calls it; it sets nine fields and leaves the
     * lists, priority, reminder, details, editability, type id and due_date_edit null. Gson does
     * not run it when decoding, since the class has no no-argument constructor.
     */
    ModelTasklist(String task_id, String task_name, String due_date, String created_date, String completed, String task_org_id,
                  String assign_to_id,final String task_type,final String assign_to_name) {
        this.task_id = task_id;
        this.task_name = task_name;
        this.due_date = due_date;
        this.created_date = created_date;
        this.completed = completed;
        this.task_org_id = task_org_id;
        this.assign_to_id = assign_to_id;
        // task_type arrives as a final parameter yet is stored like the rest; final only stops
        // reassignment inside the constructor.
        this.task_type = task_type;
        this.assign_to_name = assign_to_name;

    }
    public String getAssign_to_name() {
        return assign_to_name;
    }

    public void setAssign_to_name(String assign_to_name) {
        this.assign_to_name = assign_to_name;
    }

    public String getAssign_to_id() {
        return assign_to_id;
    }

    public void setAssign_to_id(String assign_to_id) {
        this.assign_to_id = assign_to_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }


}
