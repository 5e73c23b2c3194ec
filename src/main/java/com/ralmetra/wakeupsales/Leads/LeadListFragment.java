/*
 * Shows the user's leads in a paged list. Stored preferences and optional fragment arguments set
 * the request filters. get_leadlisting posts one page, appends its rows to list_lead and hands
 * them to LeadPresenter, which sets the static complete flag once rows are shown. The scroll
 * listener asks for the next page only when the last row is visible and idle, the server's
 * next_page is "true" and complete is set, so scrolling starts no new request before the previous
 * page has been shown. Each onResume starts over from page 0.
 */
package com.ralmetra.wakeupsales.Leads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadListFragment extends Fragment implements LeadView,View.OnClickListener {
    View rootview;
    ListView listView;
    LeadView.Presenter presenter;
    LeadView.Views views;
    TextView filter;
    FloatingActionButton fab;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Static, so every instance shares it. LeadPresenter sets it after showing rows, and the
     * scroll listener clears it before asking for another page. A failed page or an empty page 0
     * leaves it as it was, so no further page is asked for until rows are shown again.
     */
    public static Boolean complete = false;
    ConnectionDetector connectionDetector;

    SharedPreferences shared;
    ProgressDialog dialog;
    ApiInteface apiService;
    /**
     * Request filters; stages_id, time_interval and created_by stay null unless the arguments
     * supply them.
     */
    String id, user_first_name, user_last_name, email, org_name, org_id,stages_id,assign_to,time_interval,created_by;

    /**
     * Sent as the filter flag; it is "false" unless the arguments give another value.
     */
    String filter_value;


    ImageView iv_filter;
    /**
     * Zero-based page sent with each request; onResume resets it to 0, and the scroll listener
     * raises it by one.
     */
    int page_count = 0;
    View footer;
    ArrayList<ModelLeadList> list_lead;
    /**
     * The request sent last; onResume cancels it before loading page 0 again.
     */
    Call<ApiLeadListing> lead_call;

    /**
     * The reply's next_page text; only the exact string "true" lets another page be loaded.
     */
    String next_page;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_lead_list, container, false);

        // Found in the activity's layout, not this fragment's, so the icon belongs to the hosting
        // screen.
        iv_filter = (ImageView) getActivity().findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.VISIBLE);

        get_sharedpreference_value();
        // Two separate presenters: one draws the list and keeps the adapter, and the other only
        // starts activities. They share no state.
        presenter = new LeadPresenter(getContext());
        views = new LeadPresenter(getContext());
        connectionDetector = new ConnectionDetector(getContext());

        apiService = APIclient.getClient().create(ApiInteface.class);
        listView = (ListView) rootview.findViewById(R.id.opportunities_list);
        list_lead = new ArrayList<>() ;

        fab= (FloatingActionButton) rootview.findViewById(R.id.fab);

        filter= (TextView) rootview.findViewById(R.id.filter);

        fab.setOnClickListener(this);
        filter.setOnClickListener(this);

      iv_filter.setOnClickListener(this);
        // Inflated once. It is added below the list when a next page is requested, unless it is
        // still there from the page before, and removed once next_page stops being "true".
        footer = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_bar, null, false);

        // Must follow the listView lookup above, since pegination registers its listener on that
        // view.
        pegination();

       return rootview;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.fab:
                views.goToNewLead();
                break;
            case R.id.filter:
                views.goToFilter();
                break;
            case R.id.iv_filter:
                views.goToFilter();
                break;
            default:
                break;

        }

    }

    public void  get_sharedpreference_value(){
        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
         user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
        filter_value = "false";
        // Captured before the arguments may replace id, so assign_to keeps the stored user id
        // unless an assign_to argument is given.
        assign_to = id;

        Bundle args = getArguments();
        // The other arguments are read only when the bundle holds a "filter" key; without it,
        // every filter keeps its default.
        if (args != null) {
            if (args.containsKey("filter")) {
                if (getArguments().getString("user_id") != null) {
                    id = getArguments().getString("user_id");
                }

                if (getArguments().getString("filter") != null) {
                    filter_value = getArguments().getString("filter");

                }

                if (args.containsKey("stages_id")) {
                    stages_id = getArguments().getString("stages_id");


                }
                if (args.containsKey("assign_to")) {
                    assign_to = getArguments().getString("assign_to");
                }
                if (args.containsKey("time_interval")) {
                    time_interval = getArguments().getString("time_interval");
                }

                if (args.containsKey("created_by")) {
                    created_by = getArguments().getString("created_by");
                }

            }
        }

        }



    public void get_leadlisting(){

        // The dialog is created only here, so responses for later pages dismiss the page 0 dialog.
        // Each request dismisses the dialog of its own time, not one a later resume made.
        if (page_count == 0) {
            dialog = ProgressDialog.show(this.getContext(), "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

        }
        final ProgressDialog dialog = this.dialog;
        // page_count is read now, so raising it later does not change this request.
        final Call<ApiLeadListing> call = apiService.getLead_list(
                new ApiLeadListing(id, org_id,filter_value,stages_id,assign_to,time_interval,created_by,"YOUR_API_TOKEN",page_count));
        lead_call = call;
        Callback<ApiLeadListing> callback = new Callback<ApiLeadListing>(){
            @Override
            public void onResponse(Call<ApiLeadListing> call, Response<ApiLeadListing> response) {

                try {


                    if (response != null && response.isSuccessful()) {
                      dialog.dismiss();
                        response.body().getStatus();
                        // Saved before the rows are handled, so the scroll listener sees the new
                        // value even if drawing the rows throws.
                        next_page = response.body().getNext_page();


                        final ArrayList<ModelLeadList> arr = response.body().getArrayList();
                        // Appends to list_lead, the list the page 0 adapter holds, so later pages
                        // add rows below earlier ones. A null page list throws here, and the catch
                        // below only prints the error.
                        list_lead.addAll(arr);


                        // list_lead holds every page so far, so this branch is taken on any page
                        // after a non-empty page 0, even if the new page added no rows.
                        if(list_lead!=null && list_lead.size()>0) {


                            presenter.runOpportunityLoop(listView, list_lead, page_count);
                        }

                        else{

                            // The list is empty overall here; only page 0 shows the hint, and
                            // complete is not set.
                            if (page_count == 0) {



                                Toast.makeText(getContext(), "No Leads found. Let's create one using the plus button", Toast.LENGTH_LONG).show();

                            }

                        }

                        // matches needs the whole string to be "true", so "True" or null both
                        // remove the footer; removing a footer that is not attached just returns
                        // false.
                        if (next_page == null || !next_page.matches("true")) {
                            listView.removeFooterView(footer);


                        }
                    }
                    else {
                        // A non-success reply still closes the dialog, leaves the list and page
                        // unchanged, and leaves complete as it was.
                        dialog.dismiss();

                        Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();

                    }

                }

                catch(Exception e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Also reached when onResume cancels this call; only the dialog is closed, and
                // page_count keeps its raised value.
                dialog.dismiss();

            }
        };
        call.enqueue(callback);
    }
    public void pegination(){

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Latest values from onScroll, read by isScrollCompleted when scrolling stops.
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;






            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;

                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;


                }

            }


            // loads the next page once the list is scrolled to its end and idle
            private void isScrollCompleted() {
                // True when the last item is on screen: with 21 items, 14 as the first visible and
                // 7 visible, 21 - 14 = 7. The footer counts as an item once it is attached.
                if (this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE
                        && connectionDetector.isConnectingToInternet()) {
                        if(next_page!=null && next_page.matches("true")) {

                            if (complete) {

                                // Cleared before the request, so further idle scroll events ask
                                // for nothing until LeadPresenter sets it again.
                                complete = false;

                                footer.setVisibility(View.VISIBLE);
                                if (listView.getFooterViewsCount() == 0) {
                                    listView.addFooterView(footer);
                                }

                                // Raised before the connection check, so when offline the page
                                // number still moves on and complete stays false.
                                page_count++;

                                if (connectionDetector.isConnectingToInternet()) {
                               get_leadlisting();
                                } else {
                                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        else{

                            // No more pages: the footer is hidden and detached, so the list ends
                            // at its last row.
                            footer.setVisibility(View.GONE);

                            listView.removeFooterView(footer);

                        }

                }
            }


        });

    }





    @Override
    public void onDestroyView() {
        // Detaches the inflated root from its parent before the view is torn down.
        if (rootview.getParent() != null) {
            ((ViewGroup) rootview.getParent()).removeView(rootview);
        }
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            // Resetting the list and page makes every resume, such as returning from a started
            // activity, reload from page 0. A request still under way is cancelled first, so its
            // rows are not added to the new list; its callback then only closes its own dialog.
            if (lead_call != null) {
                lead_call.cancel();
            }
            list_lead = new ArrayList<>();
            page_count = 0;

            get_leadlisting();
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

}
