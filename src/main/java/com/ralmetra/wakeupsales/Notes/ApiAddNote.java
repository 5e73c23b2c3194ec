package com.ralmetra.wakeupsales.Notes;

import com.google.gson.annotations.SerializedName;

/**
 * Add-note request and reply in one class. type is "lead" or "contact" and id the lead or
 * contact id; status and message are read back.
 */
public class ApiAddNote {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    String user_id;
    String type;
    String id;
    String note_title;
    String note_desc;
    String api_token;

    public ApiAddNote(String user_id, String type, String id, String note_title, String note_desc, String api_token) {
        this.user_id = user_id;
        this.type = type;
        this.id = id;
        this.note_title = note_title;
        this.note_desc = note_desc;
        this.api_token = api_token;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
