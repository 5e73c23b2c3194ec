/*
 * Every add-lead list shares this single Gson model. Gson leaves keys that a reply omits as null,
 * so an element from the stage list has only stage_id and stage_name set, and likewise for each
 * other list. Code that reads an element must use the getters that belong to its list.
 */
package com.ralmetra.wakeupsales.NewOpportunities;

import com.google.gson.annotations.SerializedName;

/**
 * Element of every add-lead default list. Each list fills its own fields: stages (stage_id,
 * stage_name), users (assign_id, assign_name), currencies (currency_value, currency_name), countries
 * (country_id, country_name), lost reasons (reason), contacts to link (con_id, con_name,
 * company_type, phone_no, con_email).
 */
public class ModelLeadDefault {
    @SerializedName("stage_id")
    private String stage_id;

    @SerializedName("stage_name")
    private String stage_name;

    @SerializedName("assign_id")
    private String assign_id;

    @SerializedName("assign_name")
    private String assign_name;

    @SerializedName("reason")
    private String reason;

    /**
     * currency_name is the text shown to the user, and currency_value is the value sent back when
     * a currency is picked.
     */
    @SerializedName("currency_name")
    private String currency_name;

    @SerializedName("currency_value")
    private String currency_value;

    @SerializedName("country_id")
    private String country_id;

    @SerializedName("country_name")
    private String country_name;

    @SerializedName("con_name")
    private String con_name;

    @SerializedName("con_id")
    private String con_id;

    /**
     * Read together with con_name and con_id when a contact is linked to a lead.
     */
    @SerializedName("company_type")
    private String company_type;

    /**
     * phone_no and con_email are set only on contact elements and are null on all the other lists.
     */
    @SerializedName("phone_no")
    private String phone_no;

    @SerializedName("con_email")
    private String con_email;

    public String getStage_id() {
        return stage_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getAssign_id() {
        return assign_id;
    }

    public String getAssign_name() {
        return assign_name;
    }

    public String getReason() {
        return reason;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public String getCurrency_value() {
        return currency_value;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCon_name() {
        return con_name;
    }

    public String getCon_id() {
        return con_id;
    }

    public String getCompany_type() {
        return company_type;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getCon_email() {
        return con_email;
    }
}
