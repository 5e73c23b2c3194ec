/*
 * Pairs the lead list's navigation calls with the call that shows a page of leads in a list view.
 */
package com.ralmetra.wakeupsales.Leads;

import android.widget.ListView;

import java.util.ArrayList;

public interface LeadView {


    interface Views{
        void goToNewLead();
        void goToFilter();
    }

    interface Presenter{
        void runOpportunityLoop(ListView lv,ArrayList<ModelLeadList> lists,int mPageCount);

    }
}
