/*
 * Declares the two contracts that AddNewContactPresenter implements together. Views holds the
 * pickers, the submit step and the receivers for the loaded lists. Presenter holds the email,
 * phone and form checks.
 */
package com.ralmetra.wakeupsales.AddNewContact;

import android.widget.TextView;

import java.util.ArrayList;

public interface AddNewContactInterface {
    interface Views{
        void forCounrty(TextView tv);
        void forCompany(TextView tv);
        void forState(TextView tv);
        void gotoNext();
        void gotoContact();
        void get_company_name(ArrayList<ModelDefultValues> arr_organizations);
        void get_company_strength(ArrayList<ModelDefultValues> arrayList_strangthdetails);
        void get_country_details(ArrayList<ModelDefultValues> arrayList_countr_details);

    }
    interface Presenter{
        boolean isValidEmail(CharSequence target);
        boolean isValidPhone(CharSequence target);
        void isValid();
    }
}
