/*
 * Hosts the main screen: a toolbar, a navigation drawer and a content frame that shows one section
 * fragment at a time. On creation the presenter reads the saved user fields and then posts a
 * dashboard request. Only a successful reply stores the counts, builds the drawer entries with
 * those counts, attaches the drawer header and footer, and opens a first section chosen from the
 * launching intent's extras. Drawer taps and intent routing both go through selectItem, which maps
 * a drawer index to a fragment and a title. Logout clears the saved preferences and returns to the
 * login screen.
 */
package com.ralmetra.wakeupsales.Base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.Adapter.Adapter_NavigationDrawer;
import com.ralmetra.wakeupsales.Calendar.CalendarFragment;
import com.ralmetra.wakeupsales.CallRecording.CallRecordingFragment;
import com.ralmetra.wakeupsales.Contact.ContactFragment;
import com.ralmetra.wakeupsales.DashBoard.DashBoardFragment;
import com.ralmetra.wakeupsales.Leads.LeadListFragment;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.Login.ModelLogin;
import com.ralmetra.wakeupsales.Model.Model_NavigationDrawer;
import com.ralmetra.wakeupsales.Notification.NotificationActivity;
import com.ralmetra.wakeupsales.Organization.OraganizationFragment;
import com.ralmetra.wakeupsales.ProfilePage.ProfileActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.TaskListFragment;
import com.ralmetra.wakeupsales.Team.TeamFragment;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity implements BaseView.View, View.OnClickListener {
    @Bind(R.id.menu_icon)
    ImageView menu_icon;
    @Bind(R.id.my_awesome_toolbar)
    Toolbar toolbar;
    @Bind(R.id.titletool)
    TextView toolbartitle;
    @Bind(R.id.iv_filter)
    ImageView iv_filter;
    private String[] mDrawerTitles_after;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Dashboard figures from the last successful reply. They stay null until a reply arrives, and
     * an empty stats list leaves the nine per-period figures unchanged.
     */
    String duration, total_leads, total_closed_revenue, currency, won_leads, open_leads, lost_leads, task_completed, call_completed, all_leads, all_contacts, all_tasks, all_orgs, opened_leads_amount;
    /**
     * Filled from MyPrefs by get_sharedpreference_value. Missing keys become empty strings, not
     * null.
     */
    String id, user_first_name, user_last_name, email, org_name, image_url, user_type, api_token, org_id;
    private CharSequence mTitle;
    SharedPreferences.Editor editor;
    Adapter_NavigationDrawer adapter_navigationDrawer;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences, shared;
    ApiInteface apiService;
    Fragment fragment;
    public static int po;
    /**
     * Static, so the stages from the latest dashboard reply outlive this instance.
     */
    public static ArrayList<ModelLogin> arr_stages;
    private BaseView.Presenter mPresenter;
    RelativeLayout rel_header_main, rel_logout;
    /**
     * Set only when the activity is opened with from=notification; activity1, by contrast, is set
     * by every onCreate.
     */
    public static BaseActivity activity;
    List<Model_NavigationDrawer> list_navigationdrawer;
    /**
     * True once Leads, Tasks, Contacts, Organizations or Calendar has been opened. onBackPressed
     * then restarts the activity instead of running the exit logic.
     */
    Boolean check_frg = false;
    TextView text_name, text_user_type, text_email, text_organization;
    CircleImageView profile_image;
    /**
     * Arguments handed to the Leads and Tasks fragments. They are filled from the intent's filter
     * extras and cleared whenever the drawer is opened.
     */
    Bundle bundle;
    /**
     * Set by a first back press and reset 2000 ms later; a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    public static BaseActivity activity1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.bind(this);
        StatusBar.changeStatusBarColor(this);
        apiService = APIclient.getClient().create(ApiInteface.class);
        activity1 = this;
        mDrawerTitles_after = getResources().getStringArray(R.array.nav_drawer_after);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        findViewById(R.id.menu_icon).setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mPresenter = new BasePresenter(this);
        mPresenter.navigation_drawer();
        bundle = new Bundle();

    }

    @Override
    public void get_dashboard_details() {
        // Not cancelable, so the user waits until the reply or the failure callback dismisses it.
        // Every branch below dismisses it.
        final ProgressDialog progess = ProgressDialog.show(this, "", "Please wait...");
        progess.getWindow().setGravity(Gravity.CENTER);
        progess.setCancelable(false);
        // The request carries the id read from MyPrefs, so get_sharedpreference_value must run
        // before this method.
        Call<ApiDashboard> userCall = apiService.getDashboard_details(new ApiDashboard(id, "YOUR_API_TOKEN"));
        userCall.enqueue(new Callback<ApiDashboard>() {
            @Override
            public void onResponse(Call<ApiDashboard> call, Response<ApiDashboard> response) {

                if (response != null && response.isSuccessful()) {

                    response.body().getStatus();
                    all_leads = response.body().getAll_leads();
                    all_tasks = response.body().getAll_tasks();
                    all_contacts = response.body().getAll_contacts();
                    all_orgs = response.body().getAll_orgs();
                    opened_leads_amount = response.body().getOpened_leads_amount();
                    // Only the first element of this stats list is read. An empty or null list
                    // keeps the previous figures, which are null on the first load.
                    ArrayList<ModelLogin> arraList = response.body().getArrayList();
                    arr_stages = response.body().getArr_stage_lead();
                    if (arraList != null && arraList.size() > 0) {
                        duration = arraList.get(0).getDuration();
                        total_leads = arraList.get(0).getTotal_leads();
                        total_closed_revenue = arraList.get(0).getTotal_closed_revenue();
                        currency = arraList.get(0).getCurrency();
                        won_leads = arraList.get(0).getWon_leads();
                        open_leads = arraList.get(0).getOpen_leads();
                        lost_leads = arraList.get(0).getLost_leads();
                        task_completed = arraList.get(0).getTask_completed();
                        call_completed = arraList.get(0).getCall_completed();
                    }
                    storeInsharedpreferences(duration, total_leads, total_closed_revenue, won_leads, open_leads, lost_leads, task_completed, call_completed, all_leads, all_contacts, all_tasks, opened_leads_amount, currency);
                    // The entry list must exist before set_navigation_drawer hands it to the
                    // adapter. Both steps rely on the figures just read.
                    set_drawer_list();
                    set_navigation_drawer();
                    progess.dismiss();

                } else {
                    progess.dismiss();
                    Toast.makeText(getApplication(), "server data not found", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progess.dismiss();
                Toast.makeText(getApplication(), "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes thirteen figures into MyPrefs under keys named like the parameters. commit writes
     * synchronously before returning. all_orgs is not among them, so it reaches only the drawer
     * count.
     */
    public void storeInsharedpreferences(final String duration, final String total_leads, final String total_closed_revenue, final String won_leads, final String open_leads, final String lost_leads, final String task_completed, final String call_completed, final String all_leads, final String all_contacts, final String all_tasks, final String opened_leads_amount, final String currency) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("duration", duration);
        editor.putString("total_leads", total_leads);
        editor.putString("total_closed_revenue", total_closed_revenue);
        editor.putString("won_leads", won_leads);
        editor.putString("open_leads", open_leads);
        editor.putString("lost_leads", lost_leads);
        editor.putString("task_completed", task_completed);
        editor.putString("call_completed", call_completed);
        editor.putString("all_leads", all_leads);
        editor.putString("all_contacts", all_contacts);
        editor.putString("all_tasks", all_tasks);
        editor.putString("opened_leads_amount", opened_leads_amount);
        editor.putString("currency", currency);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_icon) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
                // Because the bundle is cleared here, a Leads or Tasks section picked from the
                // drawer afterwards gets no filter from the launching intent.
                bundle.clear();
            }
        }
    }

    /**
     * Overrides the activity title setter so the text shows in the custom toolbar TextView; mTitle
     * keeps the last value set.
     */
    @Override
    public void setTitle(CharSequence mTitle) {
        this.mTitle = mTitle;
        toolbartitle.setText(mTitle);
    }

    /**
     * The entry order must match both the nav_drawer_after string array and the case numbers in
     * displayView_login, indexes 0 to 7. The string "null" marks an entry with no count.
     */
    public void set_drawer_list() {
        // Rebuilt from scratch on each call, with counts taken from the dashboard fields, so it
        // must run after those fields are set.
        list_navigationdrawer = new ArrayList<>();
        list_navigationdrawer.add(new Model_NavigationDrawer("Dashboard", R.mipmap.dashboard, "null"));
        list_navigationdrawer.add(new Model_NavigationDrawer("Leads", R.mipmap.leads, all_leads));
        list_navigationdrawer.add(new Model_NavigationDrawer("Tasks", R.mipmap.tasks_icon, all_tasks));
        list_navigationdrawer.add(new Model_NavigationDrawer("Contacts", R.mipmap.contacts, all_contacts));
        list_navigationdrawer.add(new Model_NavigationDrawer("Organizations", R.mipmap.organizations, all_orgs));
        list_navigationdrawer.add(new Model_NavigationDrawer("Calendar", R.mipmap.calendar_icon, "null"));
        list_navigationdrawer.add(new Model_NavigationDrawer("Call Recordings", R.mipmap.call_recordings, "null"));
        // Team is added only for a non-empty user_type other than "user" in any letter case. For
        // example, "Admin" gives eight entries, while "User" or an empty type gives seven, so
        // index 7 then has no row.
        if (user_type != null && !(user_type.matches("")) && !(user_type.equalsIgnoreCase("user"))) {
            list_navigationdrawer.add(new Model_NavigationDrawer("Team", R.mipmap.team, "null"));
        }

    }

    /**
     * Inflates the profile header and the logout footer, wires their clicks, attaches the adapter,
     * then opens the first section based on the launching intent.
     */
    public void set_navigation_drawer() {
        mTitle = getTitle();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with the list as parent but not attached, so they get the list's layout params;
        // addHeaderView and addFooterView attach them later.
        ViewGroup listHeaderView = (ViewGroup) inflater.inflate(R.layout.header_navigation, mDrawerList, false);
        ViewGroup listFooterView = (ViewGroup) inflater.inflate(R.layout.navigation_footer, mDrawerList, false);
        rel_header_main = (RelativeLayout) listHeaderView.findViewById(R.id.rel_header_main);
        text_name = (TextView) listHeaderView.findViewById(R.id.text_name);
        text_user_type = (TextView) listHeaderView.findViewById(R.id.text_user_type);
        text_email = (TextView) listHeaderView.findViewById(R.id.text_email);
        text_organization = (TextView) listHeaderView.findViewById(R.id.text_organization);
        profile_image = (CircleImageView) listHeaderView.findViewById(R.id.profile_image);
        rel_logout = (RelativeLayout) listFooterView.findViewById(R.id.rel_fotter);
        // Header text comes from the fields loaded by get_sharedpreference_value; empty values
        // show as blank text.
        text_name.setText(user_first_name);
        text_user_type.setText(user_type);
        text_organization.setText(org_name);
        if (email != null && !(email.matches(""))) {
            text_email.setText(email);
        } else {
            text_email.setText(email);
        }
        // Picasso is asked only for a non-empty URL; otherwise the view keeps whatever image it
        // already has. A failed load shows the default profile image.
        if (image_url != null && !(image_url.matches(""))) {
            Uri myUri = Uri.parse(image_url);
            Picasso.with(this)
                    .load(myUri)
                    .placeholder(R.mipmap.profile_image)
                    .error(R.mipmap.profile_image)
                    .into(profile_image);
        }
        rel_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_dialog();
            }
        });
        rel_header_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        // Header and footer are added as not selectable, so they raise no item clicks and rely on
        // their own click listeners above. The header still occupies list position 0.
        mDrawerList.addHeaderView(listHeaderView, null, false);
        mDrawerList.addFooterView(listFooterView, null, false);
        adapter_navigationDrawer = new Adapter_NavigationDrawer(this, R.layout.navigation_list_item, list_navigationdrawer);
        mDrawerList.setAdapter(adapter_navigationDrawer);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // status is tested with matches, a regex test on the whole string, so only the exact
        // lowercase word routes; from is compared ignoring case. For example, status=task with a
        // filter extra builds a fresh bundle for TaskListFragment and opens index 2.
        if (getIntent().getStringExtra("status") != null && getIntent().getStringExtra("status").matches("lead")) {
            if (getIntent().getStringExtra("filter") != null) {
                bundle = new Bundle();
                bundle.putString("user_id", getIntent().getStringExtra("user_id"));
                bundle.putString("filter", getIntent().getStringExtra("filter"));
                bundle.putString("stages_id", getIntent().getStringExtra("stages_id"));
                bundle.putString("assign_to", getIntent().getStringExtra("assign_to"));
                bundle.putString("time_interval", getIntent().getStringExtra("time_interval"));
                bundle.putString("created_by", getIntent().getStringExtra("created_by"));
            }
            selectItem(1);
        } else if (getIntent().getStringExtra("status") != null && getIntent().getStringExtra("status").matches("task")) {
            if (getIntent().getStringExtra("filter") != null) {
                bundle = new Bundle();
                bundle.putString("filter", getIntent().getStringExtra("filter"));
                bundle.putString("assign_to", getIntent().getStringExtra("assign_to"));
                bundle.putString("task_status", getIntent().getStringExtra("task_status"));
                bundle.putString("task_type", getIntent().getStringExtra("task_type"));
                bundle.putString("dt_range", getIntent().getStringExtra("dt_range"));
            }
            selectItem(2);
        } else if (getIntent().getStringExtra("status") != null && getIntent().getStringExtra("status").matches("contact")) {
            selectItem(3);
        } else if (getIntent().getStringExtra("status") != null && getIntent().getStringExtra("status").matches("org")) {
            selectItem(4);
        } else {
            // Without a matching status, from=notification opens Tasks, from=push starts the
            // notification screen without choosing a section, and anything else opens the
            // Dashboard.
            if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("notification")) {
                selectItem(2);
                activity = this;
                mDrawerLayout.closeDrawers();
            } else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("push")) {
                Intent intent = new Intent(this, NotificationActivity.class);
                startActivity(intent);
            } else {
                selectItem(0);
            }
        }
    }

    /**
     * The position is a drawer index from 0 to 7, not a ListView position. The title array must
     * hold an entry at that index.
     */
    public void selectItem(int position) {
        // The fragment swap runs first; the checked row and the toolbar title then follow the same
        // index.
        displayView_login(position);
        mDrawerList.setItemChecked(position, true);
        setTitle(mDrawerTitles_after[position]);
    }

    /**
     * Sections 1 to 5 set check_frg, so the next back press restarts this activity rather than
     * leaving. Call Recordings and Team leave check_frg unchanged.
     */
    private void displayView_login(int position) {
        // Reset so that case 0, which sets the field only inside its delayed runnable, skips the
        // commit below. Any index outside 0 to 7 also skips it.
        fragment = null;
        switch (position) {
            case 0:
                mDrawerLayout.closeDrawer(mDrawerList);
                // The Dashboard is swapped in 400 ms after the drawer starts closing, and it is
                // not added to the back stack.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment = new DashBoardFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commitAllowingStateLoss();

                    }
                }, 400);
                break;
            case 1:
                fragment = new LeadListFragment();
                check_frg = true;
                // Only Leads and Tasks receive the shared bundle as arguments; the other sections
                // get none.
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new TaskListFragment();
                check_frg = true;
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new ContactFragment();
                check_frg = true;
                break;
            case 4:
                fragment = new OraganizationFragment();
                check_frg = true;
                break;
            case 5:
                fragment = new CalendarFragment();
                check_frg = true;
                break;

            case 6:
                fragment = new CallRecordingFragment();
                break;
            case 7:
                fragment = new TeamFragment();
                break;


        }
        if (fragment != null) {
            // The dashboard reply that opens a section by the "status" extra may arrive after the
            // user left and the state was saved, so this commit allows state loss as well.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            // Each section other than the Dashboard is added to the back stack. For Call
            // Recordings and Team, which leave check_frg unchanged, the default back handling pops
            // this entry.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * For example, tapping Leads, the second row below the header, arrives as position 2 and opens
     * drawer index 1.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list has a header view, so list positions are shifted by one
            selectItem(position - 1);
        }
    }

    @Override
    public void get_sharedpreference_value() {
        // Re-reads MyPrefs on each call. The empty-string defaults mean that after a fresh install
        // or a logout every field is empty but not null.
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = (shared.getString("id", ""));
        user_first_name = (shared.getString("first_name", ""));
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
        image_url = shared.getString("profile_pic_url", "");
        user_type = shared.getString("user_type", "");
        api_token = shared.getString("api_token", "");
    }

    /**
     * Shows a dialog without a title; only its confirm button logs out, and cancel just dismisses
     * it.
     */
    public void logout_dialog() {
        final Dialog disable_dialog = new Dialog(this);
        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disable_dialog.setContentView(R.layout.logout_dialog);
        TextView submit_text = (TextView) disable_dialog.findViewById(R.id.submit_text);
        TextView cancel_text = (TextView) disable_dialog.findViewById(R.id.cancel_text);
        TextView header_text = (TextView) disable_dialog.findViewById(R.id.header_text);
        submit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firebase sign-out runs only when a user is signed in.
                if ((FirebaseAuth.getInstance().getCurrentUser() != null)) {
                    FirebaseAuth.getInstance().signOut();
                }
                // Clearing MyPrefs removes the stored id and the cached dashboard figures along
                // with every other key.
                editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                // The activity finishes before LoginActivity starts, so pressing back from the
                // login screen does not return here.
                BaseActivity.this.finish();
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);
                disable_dialog.dismiss();
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disable_dialog.dismiss();
            }
        });
        disable_dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The restart uses a plain intent with no status or from extras, so the new instance
        // fetches the dashboard again and then opens index 0.
        if (check_frg) {
            Intent in = new Intent(BaseActivity.this, BaseActivity.class);
            check_frg = false;
            BaseActivity.this.finish();
            startActivity(in);

        } else {
            if (doubleBackToExitPressedOnce) {
                // The default handling first pops a back-stack entry if one exists, as after Call
                // Recordings or Team, and finishes the activity only otherwise.
                super.onBackPressed();
                po = 0;
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click again to exit from the app", Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms, so presses 2.5 s apart each show the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    public void set_shared_preference() {
        // Kept in its own logout file, so clearing MyPrefs at logout leaves this flag in place.
        SharedPreferences sharedpreferences = getSharedPreferences("logout", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sharedpreferences.edit();
        editor.putString("logout", "clicked");
        editor.commit();
    }

}
