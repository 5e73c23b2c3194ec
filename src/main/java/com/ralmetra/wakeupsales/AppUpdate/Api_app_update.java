package com.ralmetra.wakeupsales.AppUpdate;

import com.google.gson.annotations.SerializedName;

/**
 * App version request and reply in one class. key goes out; status, message and app_version are
 * read from the reply.
 */
public class Api_app_update {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("app_version")
    private AppVersion app_version;

    String key;

    public Api_app_update(String key) {
        this.key = key;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AppVersion getApp_version() {
        return app_version;
    }

    /**
     * The latest version the server knows; version_code is compared with the app's own code.
     */
    public static class AppVersion {
        @SerializedName("version")
        private String version;

        @SerializedName("version_code")
        private int version_code;

        @SerializedName("is_forcible")
        private String is_forcible;

        @SerializedName("description")
        private String description;

        public String getVersion() {
            return version;
        }

        public int getVersion_code() {
            return version_code;
        }

        public String getIs_forcible() {
            return is_forcible;
        }

        public String getDescription() {
            return description;
        }
    }
}
