/*
 * Carries a task's fields to the server and reads back only a status. The two constructors differ
 * only in task_id: the thirteen-argument form leaves it null, and the fourteen-argument form sets
 * it.
 */
package com.ralmetra.wakeupsales.Task;

import com.google.gson.annotations.SerializedName;

public class ApiaddnewTask
{
    @SerializedName("status")
    private String status;

    String user_id;
    String org_id;
    String title;
    String due_date;;
    String assigned_to;
    String task_type_id;
    String priority;
    String rel_type;
    String ref_id;
    String description;
    String reminder_date;
    String api_token;

    String deal_id;
    /**
     * Set only by the second constructor. With Gson's default settings, a null task_id is left out
     * of the written JSON entirely.
     */
    String task_id;

    public ApiaddnewTask(String user_id, String org_id, String title, String due_date, String assigned_to, String task_type_id, String priority, String rel_type, String ref_id, String description, String reminder_date, String api_token, String deal_id)
    {
        this.user_id = user_id;
        this.org_id = org_id;
        this.title = title;
        this.due_date = due_date;
        this.assigned_to = assigned_to;
        this.task_type_id = task_type_id;
        this.priority = priority;
        this.rel_type = rel_type;
        this.ref_id = ref_id;
        this.description = description;
        this.reminder_date = reminder_date;
        this.api_token = api_token;

        this.deal_id=deal_id;
    }

    /**
     * Same as the first constructor plus task_id; a change to the shared field list must be
     * repeated in both constructors.
     */
    public ApiaddnewTask(String user_id, String org_id, String title, String due_date, String assigned_to, String task_type_id, String priority, String rel_type, String ref_id, String description, String reminder_date, String api_token, String deal_id,String task_id)
    {
        this.user_id = user_id;
        this.org_id = org_id;
        this.title = title;
        this.due_date = due_date;
        this.assigned_to = assigned_to;
        this.task_type_id = task_type_id;
        this.priority = priority;
        this.rel_type = rel_type;
        this.ref_id = ref_id;
        this.description = description;
        this.reminder_date = reminder_date;
        this.api_token = api_token;
        this.deal_id=deal_id;

        this.task_id=task_id;
    }

    /**
     * status is the only value this class exposes for reading.
     */
    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
