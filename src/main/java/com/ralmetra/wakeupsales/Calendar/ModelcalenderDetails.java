package com.ralmetra.wakeupsales.Calendar;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One date (yyyy-MM-dd) of the full calendar list with the titles of its tasks.
 */
public class ModelcalenderDetails {
    @SerializedName("date")
    private String date;

    @SerializedName("arr_tasks")
    private ArrayList<modelTaskTitel> arr_tasks;

    public String getDate() {
        return date;
    }

    public ArrayList<modelTaskTitel> getArr_tasks() {
        return arr_tasks;
    }
}
