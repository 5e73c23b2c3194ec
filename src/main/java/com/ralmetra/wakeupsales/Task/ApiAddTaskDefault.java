/*
 * Data holder whose constructor sets user_id and api_token, while Gson fills status and five
 * ModelTaskDefault lists from the JSON keys named in @SerializedName. The lists cover task types,
 * assignees, organizations, contacts and opportunities. All five share one element type, so each
 * entry carries whatever fields ModelTaskDefault maps. A list stays null when its key is absent or
 * null in the JSON, so callers see null rather than an empty list.
 */
package com.ralmetra.wakeupsales.Task;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiAddTaskDefault
{
    @SerializedName("status")
    private String status;

    /**
     * Filled from the "task_types" array; it stays null, not empty, when the reply has no such
     * key.
     */
    @SerializedName("task_types")
    private ArrayList<ModelTaskDefault> task_types_arrayList;

    @SerializedName("assigned_to")
    private ArrayList<ModelTaskDefault> assigned_to_arrayList;

    @SerializedName("organizations")
    private ArrayList<ModelTaskDefault> organizations_arrayList;

    @SerializedName("contacts")
    private ArrayList<ModelTaskDefault> contacts_arrayList;

    @SerializedName("opportunities")
    private ArrayList<ModelTaskDefault> opportunities_arrayList;

    String user_id;
    String api_token;

    public ApiAddTaskDefault(String user_id, String api_token)
    {
        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made by the caller show through this
     * object.
     */
    public ArrayList<ModelTaskDefault> getTask_types_arrayList()
    {
        return task_types_arrayList;
    }

    public void setTask_types_arrayList(ArrayList<ModelTaskDefault> task_types_arrayList)
    {
        this.task_types_arrayList = task_types_arrayList;
    }

    public ArrayList<ModelTaskDefault> getAssigned_to_arrayList()
    {
        return assigned_to_arrayList;
    }

    public void setAssigned_to_arrayList(ArrayList<ModelTaskDefault> assigned_to_arrayList)
    {
        this.assigned_to_arrayList = assigned_to_arrayList;
    }

    public ArrayList<ModelTaskDefault> getOrganizations_arrayList()
    {
        return organizations_arrayList;
    }

    public void setOrganizations_arrayList(ArrayList<ModelTaskDefault> organizations_arrayList)
    {
        this.organizations_arrayList = organizations_arrayList;
    }

    public ArrayList<ModelTaskDefault> getContacts_arrayList()
    {
        return contacts_arrayList;
    }

    public void setContacts_arrayList(ArrayList<ModelTaskDefault> contacts_arrayList)
    {
        this.contacts_arrayList = contacts_arrayList;
    }

    public ArrayList<ModelTaskDefault> getOpportunities_arrayList()
    {
        return opportunities_arrayList;
    }

    public void setOpportunities_arrayList(ArrayList<ModelTaskDefault> opportunities_arrayList) {
        this.opportunities_arrayList = opportunities_arrayList;
    }
}
