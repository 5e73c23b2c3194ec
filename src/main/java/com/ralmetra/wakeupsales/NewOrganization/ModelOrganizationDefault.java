/*
 * One entry type is shared by both default lists. A country entry uses country_id, country_name
 * and its list of state names, while a company-strength entry uses st_id and range. Any keys a
 * JSON object lacks stay null after Gson parses it.
 */
package com.ralmetra.wakeupsales.NewOrganization;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelOrganizationDefault {

    @SerializedName("country_id")
    private String country_id;

    @SerializedName("country_name")
    private String country_name;

    /**
     * These are plain state names with no ids; the state picker writes the chosen name straight
     * into the form.
     */
    @SerializedName("states")
    private ArrayList<String> states_arrayList;

    @SerializedName("st_id")
    private String st_id;

    @SerializedName("range")
    private String range;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public ArrayList<String> getStates_arrayList() {
        return states_arrayList;
    }

    public void setStates_arrayList(ArrayList<String> states_arrayList) {
        this.states_arrayList = states_arrayList;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
