/*
 * Gson fills one notification from the reply: its text from the key notification, and its date,
 * which is kept as a plain string.
 */
package com.ralmetra.wakeupsales.Notification;

import com.google.gson.annotations.SerializedName;

/**
 * One notification: its text and its date.
 */
public class Apinotificationitem {
    @SerializedName("notification")
    private String notification;

    @SerializedName("date")
    private String date;

    public String getNotification() {
        return notification;
    }

    public String getDate() {
        return date;
    }
}
