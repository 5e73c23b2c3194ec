package com.ralmetra.wakeupsales.Notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Notification list request and reply in one class. user_id and api_token go out; status and
 * the notifications (key "arrayList2", the name the getter gives) are read from the reply.
 */
public class Apinotification {
    @SerializedName("status")
    private String status;

    @SerializedName("arrayList2")
    private ArrayList<Apinotificationitem> arrayList2;

    String user_id;
    String api_token;

    public Apinotification(String user_id, String api_token) {
        this.user_id = user_id;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Apinotificationitem> getArrayList2() {
        return arrayList2;
    }
}
