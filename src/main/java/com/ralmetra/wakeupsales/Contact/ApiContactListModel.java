/*
 * One model serves both directions of the contact-list call: the constructor fields carry the
 * request values (user, organization, token, page), and the annotated fields take the reply's
 * status, next_page flag and contact array.
 */
package com.ralmetra.wakeupsales.Contact;

import com.ralmetra.wakeupsales.Model.ModelContact;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiContactListModel {

    @SerializedName("status")
    private String status;

    @SerializedName("next_page")
    private String next_page;

    /**
     * The reply key is spelled "contacs"; if the key is absent, Gson leaves this list null.
     */
    @SerializedName("contacs")
    private ArrayList<ModelContact> arrayList;

    public String getNext_page() {
        return next_page;
    }

    String user_id;
    String organization_id;
    String api_token;
    int page;

    public ApiContactListModel(String user_id, String organization_id, String api_token, int page) {
        this.user_id = user_id;
        this.organization_id = organization_id;
        this.api_token = api_token;
        this.page = page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelContact> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ModelContact> arrayList) {
        this.arrayList = arrayList;
    }
}
