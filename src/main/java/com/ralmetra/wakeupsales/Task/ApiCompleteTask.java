package com.ralmetra.wakeupsales.Task;

import com.google.gson.annotations.SerializedName;

/**
 * Task completion request and reply in one class. task_id, user_id, is_complete and api_token go
 * out; status is read back.
 */
public class ApiCompleteTask {
    @SerializedName("status")
    private String status;

    String task_id;
    String user_id;
    String is_complete;
    String api_token;

    public ApiCompleteTask(String task_id, String user_id, String is_complete, String api_token) {
        this.task_id = task_id;
        this.user_id = user_id;
        this.is_complete = is_complete;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }
}
