/*
 * Splits the form's operations into Views, which holds the picker and data hooks plus the save
 * request, and Presenter, which holds the input checks. NewOrganizationPresenter implements both.
 */
package com.ralmetra.wakeupsales.NewOrganization;

import java.util.ArrayList;

public interface NewOrganizationInterface {

    interface Views {

        public void get_company_strength(ArrayList<ModelOrganizationDefault> arrayList_strangth_details);

        public void get_country_details(ArrayList<ModelOrganizationDefault> arrayList_country_details);

        public void forBillingCountry();

        public void forBillingState();

        public void forShowcompany_size();

        /**
         * Sends the validated form; called from isValid.
         */
        public void goToNext();

    }

    interface Presenter {
        public boolean isValidEmail(CharSequence target);

        public boolean isValidPhone(CharSequence target);

        public void isValid();
    }
}
