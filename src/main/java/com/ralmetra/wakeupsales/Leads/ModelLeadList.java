/*
 * Gson fills one row of the lead list by the annotated keys. Absent keys stay null, so callers
 * must check them before using the value.
 */
package com.ralmetra.wakeupsales.Leads;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the lead list. value is the amount as text; stage is the stage name ("Won", "Lost",
 * ...).
 */
public class ModelLeadList {
    @SerializedName("lead_id")
    private String lead_id;

    @SerializedName("name")
    private String name;

    /**
     * Name of the user the lead is assigned to; assign_to_email comes separately, so either one
     * may be present without the other.
     */
    @SerializedName("assign_to")
    private String assign_to;

    @SerializedName("assign_to_email")
    private String assign_to_email;

    /**
     * Text, not a number, so it must be parsed before any sum or compare, and shown together with
     * currency.
     */
    @SerializedName("value")
    private String value;

    @SerializedName("currency")
    private String currency;

    @SerializedName("stage")
    private String stage;

    public String getLead_id() {
        return lead_id;
    }

    public String getName() {
        return name;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public String getAssign_to_email() {
        return assign_to_email;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStage() {
        return stage;
    }
}
