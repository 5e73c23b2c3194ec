/*
 * Holds one task title, read from the task_title key; get_click__date collects these for the
 * tapped date.
 */
package com.ralmetra.wakeupsales.Calendar;

import com.google.gson.annotations.SerializedName;

public class ModelDateTask {
    @SerializedName("task_title")
    private String task_title;

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }
}
