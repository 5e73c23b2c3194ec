/*
 * Groups two nested contracts for the lead form. Presenter declares the validation entry point,
 * and Views declares setters for server lists, picker openers that take the target field, and
 * navigation steps. The outer interface declares no methods itself, so implementing it adds no
 * obligations.
 */
package com.ralmetra.wakeupsales.NewOpportunities;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

public interface NewOpportunitiesInterface {

    interface Presenter{
        void isValid();
    }

    /**
     * List setters take ArrayList<ModelLeadDefault>; picker methods receive the MaterialEditText
     * to fill.
     */
    interface Views{
        void names(MaterialEditText horizontal);
        void visibility(MaterialEditText dropDown);
        void bidType(MaterialEditText tabDropDown);

        void getstages_values(ArrayList<ModelLeadDefault> arr_stages);
        void get_assign_to(ArrayList<ModelLeadDefault>arr_assign_to);
        void get_currency(ArrayList<ModelLeadDefault>arr_currency);
        void get_lead_name(ArrayList<ModelLeadDefault>arr_lead);
        void get_country(ArrayList<ModelLeadDefault>arr_country);
        void get_public(String post_public);

        void currentState(MaterialEditText currentState);
        void assignedTo(MaterialEditText assignedTo);
        void currency(MaterialEditText currency);
        void country(MaterialEditText country);
        void selectDate(MaterialEditText transCloseDate);
        void goToNext();
        void goToOpportunity();
        void update();

    }
}
