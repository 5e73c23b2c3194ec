/*
 * Lists the account's organizations page by page. onResume clears the list and requests page 0;
 * after that, a scroll listener asks for each following page when the user stops at the bottom and
 * the last reply said next_page is true. Every page is appended to one shared list: the first page
 * builds a new OrganizationAdapter on it, and later pages only notify that adapter. The complete
 * flag allows one page request at a time. A footer spinner marks a later page load, while the
 * modal dialog covers page 0 only.
 */
package com.ralmetra.wakeupsales.Organization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ralmetra.wakeupsales.Adapter.OrganizationAdapter;
import com.ralmetra.wakeupsales.NewOrganization.NewOrganization;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Organization list section: the account's organizations a page of 10 at a time, the next page
 * loaded when the list is scrolled to its end, as the contact list does. Fetched again on every
 * resume, so an added or edited organization shows on return.
 */
public class OraganizationFragment extends Fragment {
    View rootview;
    ListView organization_listview;
    /**
     * Shared by the adapter and every page reply; onResume swaps in a new list, which is why page
     * 0 builds a new adapter instead of notifying the old one.
     */
    ArrayList<ModelOrganization> list_organization;
    OrganizationAdapter organizationAdapter;
    /**
     * Zero-based index of the page last requested; a value of zero also selects the first-page
     * paths for the dialog and the adapter.
     */
    int page_count = 0;
    ProgressDialog dialog;
    ApiInteface apiService;
    SharedPreferences shared;
    String id, org_id;
    public static final String MyPREFERENCES = "MyPrefs";
    String next_page;
    /**
     * Starts false, so no scroll can request a page before the first reply or failure arrives; it
     * is cleared again while each later page loads.
     */
    boolean complete = false;
    View footer;
    ConnectionDetector connectionDetector;
    FloatingActionButton fab;
    ImageView iv_filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_organization, container, false);
        organization_listview = (ListView) rootview.findViewById(R.id.list);
        fab = (FloatingActionButton) rootview.findViewById(R.id.fab);
        apiService = APIclient.getClient().create(ApiInteface.class);
        connectionDetector = new ConnectionDetector(getContext());
        // Inflated with no parent so that it can be added to and removed from the list as each
        // page request starts and ends.
        footer = inflater.inflate(R.layout.progress_bar, null, false);

        // The filter icon belongs to the host activity's layout, so it is looked up there and
        // hidden while this section is shown.
        iv_filter = (ImageView) getActivity().findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);

        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        org_id = shared.getString("org_id", "");

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), NewOrganization.class));
            }
        });
        pegination();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            // Resetting the list and the page on each resume discards earlier pages, so returning
            // from the add screen reloads from page 0 and includes any new organization.
            list_organization = new ArrayList<>();
            page_count = 0;
            get_organization();
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    public void get_organization() {
        if (page_count == 0) {
            dialog = ProgressDialog.show(getContext(), "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }
        Call<ApiOrganizationList> call = apiService.get_org_list(new ApiOrganizationList(id, org_id, "YOUR_API_TOKEN", page_count));
        call.enqueue(new Callback<ApiOrganizationList>() {
            @Override
            public void onResponse(Call<ApiOrganizationList> call, Response<ApiOrganizationList> response) {
                if (page_count == 0) {
                    dialog.dismiss();
                }
                // Removed first on every reply; removeFooterView returns false and does nothing
                // when no footer was added, as happens for page 0.
                organization_listview.removeFooterView(footer);
                if (response != null && response.isSuccessful()) {
                    next_page = response.body().getNext_page();
                    // A null page is skipped, so the list keeps what it already had and next_page
                    // alone decides whether scrolling can ask again.
                    if (response.body().getArrayList() != null) {
                        list_organization.addAll(response.body().getArrayList());
                    }
                    if (page_count == 0) {
                        organizationAdapter = new OrganizationAdapter(getActivity(), list_organization);
                        organization_listview.setAdapter(organizationAdapter);
                        if (list_organization.size() == 0) {
                            Toast.makeText(getContext(), "No Organizations found. Let's create one using the plus button", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        organizationAdapter.notifyDataSetChanged();
                    }
                    // Re-enables the scroll trigger now that this page is in the list.
                    complete = true;
                } else {
                    Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (page_count == 0) {
                    dialog.dismiss();
                }
                organization_listview.removeFooterView(footer);
                complete = true;
            }
        });
    }

    public void pegination() {
        organization_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentFirstVisibleItem, totalItem, currentScrollState, currentVisibleItemCount;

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
            }

            // Loads the next page once the list is scrolled to the bottom and idle
            private void isScrollCompleted() {
                // Example: with 25 rows, the first visible at 17 and 8 visible, 25 minus 17 equals
                // 8, so the last row is on screen. The check runs only when scrolling changes
                // state, not on every onScroll call.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE
                        && next_page != null && next_page.matches("true") && complete) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // complete is cleared before the request so that further idle events
                        // cannot start a second load of the same page.
                        complete = false;
                        organization_listview.addFooterView(footer);
                        // Advanced before get_organization sends it, so the request asks for the
                        // next page and skips the page-0 dialog.
                        page_count = page_count + 1;
                        get_organization();
                    } else {
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
