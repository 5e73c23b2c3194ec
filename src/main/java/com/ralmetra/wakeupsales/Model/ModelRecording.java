package com.ralmetra.wakeupsales.Model;

/**
 * One stored call recording: the contact ("Name##INITIALS"), when it was made and the audio file.
 */
public class ModelRecording {
    private String contact_name;
    private String time;
    private String file_path;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
