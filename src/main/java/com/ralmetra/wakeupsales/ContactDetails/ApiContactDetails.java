/*
 * Holds the contact-details data that Gson maps from JSON: two ModelContactDetails objects under
 * info and social_info, a status string, and four lists of ModelContactDetails under notes, tasks,
 * acts and opportunities. The same class also carries contact_id and api_token, which are set only
 * through the constructor and have no getters. Every other field has a plain getter and setter
 * that return or replace the stored list or object reference as it is.
 */
package com.ralmetra.wakeupsales.ContactDetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiContactDetails
{
    @SerializedName("info")
    private ModelContactDetails info;

    @SerializedName("social_info")
    private ModelContactDetails social_info;

    @SerializedName("status")
    private String          status;

    String                  contact_id, api_token;

    @SerializedName("notes")
    ArrayList<ModelContactDetails> arr_notes = new ArrayList<>();

    @SerializedName("tasks")
    ArrayList<ModelContactDetails> arr_task = new ArrayList<>();

    @SerializedName("acts")
    ArrayList<ModelContactDetails> arr_acts = new ArrayList<      >();

    @SerializedName("opportunities")
    ArrayList<ModelContactDetails>  arr_opportunities = new ArrayList<ModelContactDetails>();


    public ArrayList<ModelContactDetails> getArr_opportunities()
    {
        return arr_opportunities;
    }

    public void setArr_opportunities(ArrayList<ModelContactDetails> arr_opportunities)
    {
        this.arr_opportunities = arr_opportunities;
    }



    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }


    public ModelContactDetails getInfo()
    {
        return info;
    }

    public void setInfo(ModelContactDetails info)
    {
        this.info = info;
    }

    public ModelContactDetails getSocial_info()
    {
        return social_info;
    }

    public void setSocial_info(ModelContactDetails social_info)
    {
        this.social_info = social_info;
    }

    public ArrayList<ModelContactDetails> getArr_notes()
    {
        return arr_notes;
    }

    public void setArr_notes(ArrayList<ModelContactDetails> arr_notes)
    {
        this.arr_notes = arr_notes;
    }

    public ArrayList<ModelContactDetails> getArr_task()
    {
        return arr_task;
    }

    public void setArr_task(ArrayList<ModelContactDetails> arr_task)
    {
        this.arr_task = arr_task;
    }

    public ArrayList<ModelContactDetails> getArr_acts()
    {
        return arr_acts;
    }

    public void setArr_acts(ArrayList<ModelContactDetails> arr_acts)
    {
        this.arr_acts = arr_acts;
    }

    /**
     * Both values are stored as given, with no checks, so null is kept as null.
     */
    public ApiContactDetails(String contact_id, String api_token) {
        this.contact_id = contact_id;
        this.api_token = api_token;
    }
}
