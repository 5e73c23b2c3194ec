package com.ralmetra.wakeupsales.AddNewContact;

import com.google.gson.annotations.SerializedName;
import com.ralmetra.wakeupsales.NewOrganization.ModelOrganizationDefault;

/**
 * Element of the add-contact default lists. Countries and company sizes use the fields of
 * ModelOrganizationDefault; organizations add og_id, og_name, website, state, city, strength (its
 * size id), strength_range (its size text) and og_country_name.
 */
public class ModelDefultValues extends ModelOrganizationDefault {
    @SerializedName("og_id")
    private String og_id;

    @SerializedName("og_name")
    private String og_name;

    @SerializedName("website")
    private String website;

    @SerializedName("state")
    private String state;

    @SerializedName("city")
    private String city;

    @SerializedName("strength")
    private String strength;

    @SerializedName("strength_range")
    private String strength_range;

    @SerializedName("og_country_name")
    private String og_country_name;

    public String getOg_id() {
        return og_id;
    }

    public String getOg_name() {
        return og_name;
    }

    public String getWebsite() {
        return website;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getStrength() {
        return strength;
    }

    public String getStrength_range() {
        return strength_range;
    }

    public String getOg_country_name() {
        return og_country_name;
    }
}
