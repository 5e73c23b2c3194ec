/*
 * Carries the filters and page number for a task list request, and receives status, tasks and
 * next_page, which Gson fills from the reply.
 */
package com.ralmetra.wakeupsales.Task;

import com.ralmetra.wakeupsales.Model.ModelTasklist;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiTaskListModel
{
    @SerializedName("status")
    private String status;
    @SerializedName("tasks")
    private ArrayList<ModelTasklist> arrayList;

    /**
     * Kept as the text the reply gives; it is null when the key is absent.
     */
    @SerializedName("next_page")
    private String next_page;

   String organization_id;
    String user_id;
    String assign_to;
    String task_status;
    String task_type;
    String dt_range;
    String api_token;
    /**
     * page is a boxed Integer, but the constructor takes an int, so it is never null once built.
     */
    Integer page;

    /**
     * The argument order differs from the field order: user_id comes before organization_id.
     */
    public ApiTaskListModel(String user_id, String organization_id, String assign_to, String task_status, String task_type, String dt_range, String api_token,int page)
    {
        this.user_id = user_id;
        this.organization_id = organization_id;
        this.assign_to = assign_to;
        this.task_status = task_status;
        this.task_type = task_type;
        this.dt_range = dt_range;
        this.api_token = api_token;
        this.page =page;
    }

    public ArrayList<ModelTasklist> getArrayList()
    {
        return arrayList;
    }

    public void setArrayList(ArrayList<ModelTasklist> arrayList)
    {
        this.arrayList = arrayList;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getNext_page()
    {
        return next_page;
    }

    public void setNext_page(String next_page)
    {
        this.next_page = next_page;
    }
}
