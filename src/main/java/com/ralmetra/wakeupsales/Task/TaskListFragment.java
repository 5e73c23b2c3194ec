/*
 * Shows the user's tasks from get_task_list one page at a time, starting again from page 0 on
 * every resume and appending later pages as the list is scrolled to its end. onCreateView reads
 * the user, organization and optional filter values, wires the filter icon and the add button, and
 * installs the scroll listener; onResume then clears the list and fetches page 0. page_count, the
 * reply's next_page text and the complete flag link the scroll listener to get_tasklisting.
 * Together they ensure that a further page is asked for only while the server reports more, and
 * only after the previous page has arrived.
 */
package com.ralmetra.wakeupsales.Task;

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

import com.ralmetra.wakeupsales.Adapter.Adapter_task_list;
import com.ralmetra.wakeupsales.Model.ModelTasklist;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged task list. Page 0 loads on every resume, and later pages load when the list is scrolled to
 * its end and left idle. The filter values come from the arguments when BaseActivity passes a
 * filter, else the tasks assigned to the user are listed.
 */
public class TaskListFragment extends Fragment implements View.OnClickListener {
    /**
     * The signed-in user's id; Adapter_task_list sends it with a task completion.
     */
    public static String id;
    public static final String MyPREFERENCES = "MyPrefs";
    View rootview;
    ListView listView;
    FloatingActionButton fab;
    ImageView iv_filter;
    View footer;
    SharedPreferences shared;
    ProgressDialog dialog;
    ApiInteface apiService;
    ConnectionDetector connectionDetector;
    Adapter_task_list adapter;
    ArrayList<ModelTasklist> list_task;
    String org_id, assign_to, task_status, task_type, dt_range, next_page;
    /**
     * The page index sent with each request. At 0 the adapter is created, and above 0 rows are
     * appended.
     */
    int page_count = 0;
    /**
     * False while a page request is outstanding and before the first page has arrived, which
     * blocks the scroll listener from requesting another page.
     */
    Boolean complete = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_task_list, container, false);
        // The filter icon belongs to the host activity's layout and is shared with other sections,
        // so it is shown here; TeamFragment hides it.
        iv_filter = (ImageView) getActivity().findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.VISIBLE);
        iv_filter.setOnClickListener(this);
        get_sharedpreference_value();
        connectionDetector = new ConnectionDetector(getContext());
        apiService = APIclient.getClient().create(ApiInteface.class);
        listView = (ListView) rootview.findViewById(R.id.task_list);
        fab = (FloatingActionButton) rootview.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // The footer is inflated once. It is added for each later-page request and removed once
        // the server reports no further page.
        footer = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_bar, null, false);
        pegination();
        return rootview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                startActivity(new Intent(getContext(), AddTaskActivity.class));
                break;
            case R.id.iv_filter:
                startActivity(new Intent(getContext(), FilterActivity.class));
                break;
        }
    }

    public void get_sharedpreference_value() {
        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // When nothing is stored, the id is the empty string and is sent as such.
        id = shared.getString("id", "");
        org_id = shared.getString("org_id", "");
        // By default the fragment lists tasks assigned to the user. task_status, task_type and
        // dt_range stay null unless the arguments carry "filter".
        assign_to = id;
        Bundle args = getArguments();
        if (args != null && args.containsKey("filter")) {
            assign_to = args.getString("assign_to");
            task_status = args.getString("task_status");
            task_type = args.getString("task_type");
            dt_range = args.getString("dt_range");
        }
    }

    public void get_tasklisting() {
        // Only page 0 shows the blocking dialog; later pages show the list footer instead.
        if (page_count == 0) {
            dialog = ProgressDialog.show(getContext(), "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }
        Call<ApiTaskListModel> call = apiService.get_task_list(
                new ApiTaskListModel(id, org_id, assign_to, task_status, task_type, dt_range, "YOUR_API_TOKEN", page_count));
        call.enqueue(new Callback<ApiTaskListModel>() {
            @Override
            public void onResponse(Call<ApiTaskListModel> call, Response<ApiTaskListModel> response) {
                dialog.dismiss();
                // A reply whose task array is null is treated like a failed one.
                if (response != null && response.isSuccessful() && response.body().getArrayList() != null) {
                    next_page = response.body().getNext_page();
                    list_task.addAll(response.body().getArrayList());
                    // The adapter holds list_task itself, so later pages only need addAll followed
                    // by notifyDataSetChanged.
                    if (page_count == 0) {
                        adapter = new Adapter_task_list(getContext(), list_task, "tasklist");
                        listView.setAdapter(adapter);
                        if (list_task.size() == 0) {
                            Toast.makeText(getContext(), "No Tasks found. Let's create one using the plus button", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Re-arms the scroll listener now that this page's rows are in the list.
                    complete = true;
                    // Any next_page other than exactly "true", including null, means this was the
                    // last page.
                    if (next_page == null || !next_page.matches("true")) {
                        listView.removeFooterView(footer);
                    }
                } else {
                    Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiTaskListModel> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    public void pegination() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                // loads the next page once the list is scrolled to its end and idle
                if (this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount
                        && this.currentScrollState == SCROLL_STATE_IDLE
                        && next_page != null && next_page.matches("true") && complete) {
                    // Cleared before the request so that further idle events cannot request the
                    // same page again.
                    complete = false;
                    // The footer adds one row to the count, so the end check still holds while the
                    // footer shows.
                    listView.addFooterView(footer);
                    page_count++;
                    get_tasklisting();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            // A new list and page 0 mean that coming back from AddTaskActivity or FilterActivity
            // reloads from the start. Without a connection, the previous rows stay on screen.
            list_task = new ArrayList<>();
            page_count = 0;
            get_tasklisting();
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
