/*
 * Carries one day's request and reply. CalendarFragment builds it with the user id, the tapped
 * date in yyyy-MM-dd form and a token, and passes it to get_date_task. It then reads status,
 * task_date and the calendar_tasks list back from the response body.
 */
package com.ralmetra.wakeupsales.Calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class APiClickDate {
    @SerializedName("status")
    private String status;
    @SerializedName("task_date")
    private String task_date;
    @SerializedName("calendar_tasks")
    ArrayList<ModelDateTask> arr_date_tasks = new ArrayList<>();

    /**
     * Request-side fields have no SerializedName, so Gson writes them under their Java names.
     */
    String user_id;
    String cal_date;
    String api_token;

    public APiClickDate(String user_id, String cal_date, String api_token) {
        this.user_id = user_id;
        this.cal_date = cal_date;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTask_date() {
        return task_date;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
    }

    public ArrayList<ModelDateTask> getArr_date_tasks() {
        return arr_date_tasks;
    }

    public void setArr_date_tasks(ArrayList<ModelDateTask> arr_date_tasks) {
        this.arr_date_tasks = arr_date_tasks;
    }
}
