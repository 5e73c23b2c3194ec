/*
 * Builds and refreshes the adapter for the lead list and starts the new-lead and filter
 * activities. LeadListFragment calls runOpportunityLoop after each page arrives, and that call
 * sets the fragment's static complete flag so the next page may load.
 */
package com.ralmetra.wakeupsales.Leads;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ralmetra.wakeupsales.Adapter.LeadsAdapter;
import com.ralmetra.wakeupsales.Model.LeadModel;
import com.ralmetra.wakeupsales.NewOpportunities.NewOpportunities;
import com.ralmetra.wakeupsales.OpportunitiesFilter.opportunityFilterActivity;

import java.util.ArrayList;

public class LeadPresenter implements LeadView.Presenter,LeadView.Views{

    String name[] = {"Whirlwinder X520- Sirius corp. Tina Martin", "whirlbird G550-parker and company", "whirlbird G550-warbucks Industries", "whirlbird T200-Globex, Hong kong", "whirlbird T200-Jokubowski LLC"};
    String assigned[] = {"me", "me", "John", "Harry", "Raju"};
    String stage[] = {"2,70,000 USD", "5,82,000 SGD", "3,60,000 GBP", "3,70,000 DND", "3,59,021 IND"};
    String stage_val[] = {"Sirius corp", "Parker and company", "Warbucks Industries", "Globex, Hong kong", "Jokubowski LLC"};
    String lead_stage[] = {"New", "Qualified", "Contacted", "Meeting", "Demo","Demo"};

    ArrayList<LeadModel> lists = new ArrayList<>();

    Context context;
    /**
     * Set on page 0 and reused by later calls on the same instance, which must therefore follow a
     * page 0 call.
     */
    LeadsAdapter lead_adapter;


    /**
     * Kept for the adapter and for startActivity; the fragment passes its own context.
     */
    public LeadPresenter(Context context) {
        this.context = context;

    }

    @Override
    public void runOpportunityLoop(ListView lv,ArrayList<ModelLeadList> lists,int mPageCount) {

        // Only page 0 attaches a new adapter to the list view; later pages notify that attached
        // adapter, whose list LeadListFragment has grown.
        if (mPageCount == 0) {
            lead_adapter = new LeadsAdapter(context, lists);
            lv.setAdapter(lead_adapter);
            lead_adapter.notifyDataSetChanged();
            // Lets the fragment's scroll listener request the next page.
            LeadListFragment.complete=true;
        }

        else{
            lead_adapter.notifyDataSetChanged();
            LeadListFragment.complete=true;
        }
    }



    @Override
    public void goToNewLead() {
        // Starts each screen with no extras, so the new-lead and filter screens receive no lead
        // data.
        Intent intent=new Intent(context,NewOpportunities.class);
        context.startActivity(intent);
    }

    @Override
    public void goToFilter() {
        Intent intent=new Intent(context,opportunityFilterActivity.class);
        context.startActivity(intent);

    }
}
