/*
 * Request and reply for the whole calendar. get_task_list builds it with the user id and token.
 * The reply's calendar_tasks list holds one ModelcalenderDetails per dated entry, each carrying a
 * date and its tasks, and get_task_date turns that list into calendar events.
 */
package com.ralmetra.wakeupsales.Calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiCalenderView {
    @SerializedName("status")
    private String status;
    @SerializedName("calendar_tasks")
    ArrayList<ModelcalenderDetails> arr_calendar_tasks = new ArrayList<>();
    String user_id;
    String api_token;

    public ApiCalenderView(String user_id, String api_token) {
        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelcalenderDetails> getArr_calendar_tasks() {
        return arr_calendar_tasks;
    }

    public void setArr_calendar_tasks(ArrayList<ModelcalenderDetails> arr_calendar_tasks) {
        this.arr_calendar_tasks = arr_calendar_tasks;
    }
}
