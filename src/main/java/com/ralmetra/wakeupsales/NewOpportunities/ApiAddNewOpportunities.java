/*
 * Carries the values of an opportunity, its lead contact and the caller's credentials as
 * package-private Strings, with status as the only field exposed through accessors. Two
 * constructors differ only in lead_id: the first leaves it null, the second takes it as its second
 * argument.
 */
package com.ralmetra.wakeupsales.NewOpportunities;

import com.google.gson.annotations.SerializedName;

public class ApiAddNewOpportunities {
    String user_id;
    String org_id;
    String title;
    String assigned_to;
    String country_id;
    String deal_status_id;
    String is_public;
    String expected_close_date;
    String currency_type;
    String billing_type;
    String amount;
    String lead_name;
    String email;
    String phone;
    String contact_id;
    String contact_type;
    String api_token;
    /**
     * Stays null with the first constructor; Gson omits null fields when serialising by default,
     * so the key is then absent from the output.
     */
    String lead_id;
    /**
     * The only annotated field and the only one with a getter or setter; the others are reachable
     * just from this package.
     */
    @SerializedName("status")
    private String status;

    public ApiAddNewOpportunities(String user_id, String org_id, String title, String assigned_to, String country_id, String deal_status_id, String is_public, String expected_close_date, String currency_type, String billing_type, String amount, String lead_name, String email, String phone, String contact_id, String contact_type, String api_token) {
        this.user_id=user_id;
        this.org_id=org_id;
        this.title=title;
        this.assigned_to=assigned_to;
        this.country_id=country_id;
        this.deal_status_id=deal_status_id;
        this.is_public=is_public;
        this.expected_close_date=expected_close_date;
        this.currency_type=currency_type;
        this.billing_type=billing_type;
        this.amount=amount;
        this.lead_name=lead_name;
        this.email=email;
        this.phone=phone;
        this.contact_id=contact_id;
        this.contact_type=contact_type;
        this.api_token=api_token;
    }
    /**
     * lead_id comes second, between user_id and org_id; every argument is a String, so the
     * compiler tells the overloads apart only by count, 18 here against 17, and a call with the
     * wrong count picks the other layout or fails to compile.
     */
    public ApiAddNewOpportunities(String user_id, String lead_id,String org_id, String title, String assigned_to, String country_id, String deal_status_id, String is_public, String expected_close_date, String currency_type, String billing_type, String amount, String lead_name, String email, String phone, String contact_id, String contact_type, String api_token) {
        this.user_id=user_id;
        this.lead_id=lead_id;
        this.org_id=org_id;
        this.title=title;
        this.assigned_to=assigned_to;
        this.country_id=country_id;
        this.deal_status_id=deal_status_id;
        this.is_public=is_public;
        this.expected_close_date=expected_close_date;
        this.currency_type=currency_type;
        this.billing_type=billing_type;
        this.amount=amount;
        this.lead_name=lead_name;
        this.email=email;
        this.phone=phone;
        this.contact_id=contact_id;
        this.contact_type=contact_type;
        this.api_token=api_token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
