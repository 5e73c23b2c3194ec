/*
 * Holds one task title from the task_title key; get_task_date gathers these per date into
 * hm_date_task.
 */
package com.ralmetra.wakeupsales.Calendar;

import com.google.gson.annotations.SerializedName;

public class modelTaskTitel {
    @SerializedName("task_title")
    private String task_title;

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }
}
