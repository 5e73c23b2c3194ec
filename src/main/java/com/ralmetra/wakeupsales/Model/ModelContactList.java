/*
 * Holds a contact's name and phone number with a check flag, all mutable through getters and
 * setters.
 */
package com.ralmetra.wakeupsales.Model;

public class ModelContactList {
    /**
     * Boxed Boolean starts null, not false, so unboxing it before setCheck throws
     * NullPointerException.
     */
    Boolean check ;

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getPh_number() {
        return ph_number;
    }

    public void setPh_number(String ph_number) {
        this.ph_number = ph_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    String contact_name;
    String ph_number;


}
