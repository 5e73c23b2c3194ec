/*
 * Shows one sales lead and lets the user change its stage, assignee, expected close date and won
 * or lost outcome. Each resume fetches the stage, assignee and reason lists from the server, and
 * only after that request succeeds asks LeadDetailsPresenter to load the lead; the presenter gets
 * the screen's views when it is built and fills them. The fetched lists become parallel name lists
 * for pickers, and a picked position maps back to the id that send_lead_update posts. Marking a
 * lead lost goes through a full-screen dialog, and send_lost_update posts the result. Tab buttons
 * switch which of three containers is visible, and other controls open the task, notes, contact
 * and email screens.
 */
package com.ralmetra.wakeupsales.LeadDetails;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddLeadDefault;
import com.ralmetra.wakeupsales.NewOpportunities.ModelLeadDefault;
import com.ralmetra.wakeupsales.Notes.NotesActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.Apputility;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.NonScrollListView;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as LeadDetailsView.Views for the presenter and as the shared click listener for the tab
 * buttons and the views wired in init; the other controls get their own listeners in
 * click_function.
 */
public class LeadDetailsActivity extends AppCompatActivity implements LeadDetailsView.Views, View.OnClickListener {

    /**
     * Full server records, each index-aligned with its name list further down, so a picker's
     * chosen position reads the matching id from here.
     */
    ArrayList<ModelLeadDefault> arr_stages_details = new ArrayList<>();
    ArrayList<ModelLeadDefault> arr_assign_to_details = new ArrayList<>();
    ArrayList<ModelLeadDefault> arr_reason_details = new ArrayList<>();

    /**
     * Name of the private preferences file that onCreate reads the user id and organisation id
     * from.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Built in onCreate; loads the lead, fills the views and handles the tab contents and the move
     * to the edit screen.
     */
    private LeadDetailsView.Presenter mPresenter;

    TextView tv_opportunity_name, tv_usd, usd_description, tv_current_stage_value, tv_last_activity_value, tv_assigned_to_value, tv_visibility_value, tv_close_value,
            tv_name, tv_lead_name, tv_email_value, tv_phone_value, tv_created_on_value, tv_website_value, tv_organization_value
            , text_oppertunity, text_amount;

    Button btn_lead_info, btn_notes_details, btn_tasks_details, btn_address_details,btn_owned,btn_losted,btn_eon,btn_lost;

    RelativeLayout info_layout, rel_second_layout, rel_current_stage, rel_activity, rel_assign, rel_visible,rel_profile,
            rel_close_date, rel_email, rel_phone, rel_created_on, rel_priority, rel_organization,rel_ownlost,rel_owned,
            rel_custom;

    ImageView edit_icon, img_back, loader_image,image_back1, edit_icon1,email,plus;

    NonScrollListView lead_details_list;

    /**
     * The launching intent's "lead_id" extra; sent with every update request and passed on to the
     * task and notes screens.
     */
    String lead_id;

    FloatingActionButton fab, fab_get_address;
    ExpandableListView simple_expandable_listview;
    FloatingActionsMenu floating_actions_btn;
    ApiInteface apiService;
    ConnectionDetector connectionDetector;
    MaterialEditText met_curr_stage, met_created, met_close,met_assign_to,met_reason;

    /**
     * User id and organisation id from preferences; a missing key yields an empty string, which is
     * then sent as is.
     */
    String id, org_id;
    SharedPreferences shared;

    /**
     * Lists exactly as the last successful defaults response returned them; the index-aligned
     * copies above are these same list objects.
     */
    ArrayList<ModelLeadDefault> arr_stages;
    ArrayList<ModelLeadDefault> arr_assign_to;
    ArrayList<ModelLeadDefault> arr_reason_value;
    /**
     * Display names for the pickers; they stay null until the first successful defaults response,
     * and the pickers return early while they are null.
     */
    ArrayList<String> arr_stages_value, arr_assign,arr_reason;
    CircleImageView image_view;
    TextView text_lead_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_details_activity);
        StatusBar.changeStatusBarColor(this);
        // Must run before the presenter is built and before click_function, because every view
        // field is null until init looks it up.
        init();
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        org_id = shared.getString("org_id", "");

        // The activity is passed twice, as context and as the view callback, together with every
        // view the presenter fills.
        mPresenter = new LeadDetailsPresenter(this, this, tv_opportunity_name, tv_usd, usd_description, tv_current_stage_value,
                tv_last_activity_value, tv_assigned_to_value, tv_visibility_value, tv_close_value, tv_name, tv_lead_name, tv_email_value,
                tv_phone_value, tv_created_on_value, tv_website_value, tv_organization_value, btn_lead_info, btn_notes_details,
                btn_tasks_details, btn_address_details, lead_details_list, rel_current_stage, rel_activity, rel_assign, rel_visible,
                rel_close_date, rel_email, rel_phone, rel_created_on, rel_priority, rel_organization, loader_image,met_curr_stage,
                met_created,met_close,met_assign_to,text_oppertunity,text_amount,rel_profile,plus,
                rel_ownlost,text_lead_name,rel_owned,btn_owned,btn_losted,btn_eon,btn_lost,
                simple_expandable_listview, floating_actions_btn, fab_get_address, fab);
        apiService = APIclient.getClient().create(ApiInteface.class);
        // Read once here; send_lead_update and send_lost_update use this field for the lead they
        // update.
        lead_id = getIntent().getStringExtra("lead_id");
        connectionDetector = new ConnectionDetector(this);

        // Attaches the pickers, won and lost buttons, floating buttons, email icon and lead-name
        // listeners to the views found by init.
        click_function();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the lists and the lead
        // are fetched again after returning from any screen opened here.
        if (connectionDetector.isConnectingToInternet()) {
            get_default_value();
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        // Each resume returns to the info tab, whatever tab was open before leaving.
        info_layout.setVisibility(View.VISIBLE);
        rel_second_layout.setVisibility(View.GONE);
        simple_expandable_listview.setVisibility(View.GONE);
        // The info rows are filled by show_info once the lead details arrive.


    }
    /**
     * Wires the controls that are not routed through onClick(View); each listener only calls a
     * picker, an update or starts another screen.
     */
    public void click_function(){
        met_curr_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentState();
            }
        });
        met_assign_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignedTo();
            }
        });
        met_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
        image_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edit_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the intent extra again, which holds the same value as lead_id.
                mPresenter.move_to_edit(getIntent().getStringExtra("lead_id"));
            }
        });
        btn_eon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The won style is applied by send_lead_update once the server reports success.
                send_lead_update("won","");
            }
        });
        btn_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lost is not sent directly; the dialog first collects a reason and a comment.
                lost_dialog();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-task screen tagged as coming from a lead, with the title the
                // presenter holds in its static field at the moment of the tap.
                Intent i=new Intent(LeadDetailsActivity.this, AddTaskActivity.class);
                i.putExtra("from","lead");
                i.putExtra("lead_title",LeadDetailsPresenter.lead_title);
                i.putExtra("lead_id",lead_id);
                startActivity(i);
            }
        });
        fab_get_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens notes for this lead with the same "from" tag used for tasks.
                Intent i=new Intent(LeadDetailsActivity.this, NotesActivity.class);
                i.putExtra("from","lead");
                i.putExtra("lead_id",lead_id);
                startActivity(i);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A send intent of type message/rfc822 with the lead's email as the only recipient
                // and an empty subject and body.
                Intent ie = new Intent(Intent.ACTION_SEND);
                ie.setType("message/rfc822");
                ie.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{LeadDetailsPresenter.lead_email});
                ie.putExtra(Intent.EXTRA_SUBJECT, "");
                ie.putExtra(Intent.EXTRA_TEXT, "");
                // The chooser lets the user pick a mail app; when no app can take the intent, the
                // exception is caught and a toast shown instead.
                try {
                    startActivity(Intent.createChooser(ie, "Send mail..."));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LeadDetailsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        text_lead_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the linked contact using the contact id the presenter holds in its static
                // field at the moment of the tap.
                Intent i = new Intent(LeadDetailsActivity.this, ContactDetailsActivity.class);
                i.putExtra("from", "lead");
                i.putExtra("contact_id", LeadDetailsPresenter.contact_id);

                startActivity(i);
            }
        });
    }
    /**
     * Looks up every view in lead_details_activity and routes the tab buttons, edit icon and back
     * icon to onClick(View). met_reason and rel_custom are not found here; lost_dialog assigns
     * them from its own layout.
     */
    public void init() {
        tv_opportunity_name = (TextView) findViewById(R.id.tv_opportunity_name);
        tv_usd = (TextView) findViewById(R.id.tv_usd);
        usd_description = (TextView) findViewById(R.id.usd_description);
        tv_current_stage_value = (TextView) findViewById(R.id.tv_current_stage_value);
        tv_last_activity_value = (TextView) findViewById(R.id.tv_last_activity_value);
        tv_assigned_to_value = (TextView) findViewById(R.id.tv_assigned_to_value);
        tv_visibility_value = (TextView) findViewById(R.id.tv_visibility_value);
        tv_close_value = (TextView) findViewById(R.id.tv_close_value);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_lead_name = (TextView) findViewById(R.id.tv_lead_name);
        tv_email_value = (TextView) findViewById(R.id.tv_email_value);
        tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
        tv_created_on_value = (TextView) findViewById(R.id.tv_created_on_value);
        tv_website_value = (TextView) findViewById(R.id.tv_website_value);
        tv_organization_value = (TextView) findViewById(R.id.tv_organization_value);
        btn_lead_info = (Button) findViewById(R.id.btn_lead_info);
        btn_notes_details = (Button) findViewById(R.id.btn_notes_details);
        btn_tasks_details = (Button) findViewById(R.id.btn_tasks_details);
        btn_address_details = (Button) findViewById(R.id.btn_address_details);
        info_layout = (RelativeLayout) findViewById(R.id.info_layout);
        rel_second_layout = (RelativeLayout) findViewById(R.id.rel_second_layout);
        rel_current_stage = (RelativeLayout) findViewById(R.id.rel_current_stage);
        rel_activity = (RelativeLayout) findViewById(R.id.rel_activity);
        rel_assign = (RelativeLayout) findViewById(R.id.rel_assign);
        rel_visible = (RelativeLayout) findViewById(R.id.rel_visible);
        rel_close_date = (RelativeLayout) findViewById(R.id.rel_close_date);
        rel_email = (RelativeLayout) findViewById(R.id.rel_email);
        rel_phone = (RelativeLayout) findViewById(R.id.rel_phone);
        rel_created_on = (RelativeLayout) findViewById(R.id.rel_created_on);
        rel_priority = (RelativeLayout) findViewById(R.id.rel_priority);
        rel_organization = (RelativeLayout) findViewById(R.id.rel_organization);
        edit_icon = (ImageView) findViewById(R.id.edit_icon);
        img_back = (ImageView) findViewById(R.id.img_back);
        loader_image = (ImageView) findViewById(R.id.loader_image);
        lead_details_list = (NonScrollListView) findViewById(R.id.lead_details_list);
        rel_ownlost=(RelativeLayout) findViewById(R.id.rel_ownlost);
        fab_get_address = (FloatingActionButton) findViewById(R.id.fab_get_address);

        fab= (FloatingActionButton) findViewById(R.id.fab);
        rel_owned = (RelativeLayout) findViewById(R.id.rel_owned);
        btn_owned = (Button) findViewById(R.id.btn_woned);
        btn_losted = (Button) findViewById(R.id.btn_losted);
        image_back1 = (ImageView) findViewById(R.id.img_back1);
        edit_icon1= (ImageView) findViewById(R.id.edit_icon1);
        email= (ImageView) findViewById(R.id.email_icon);
        plus= (ImageView) findViewById(R.id.plus);
        rel_profile = (RelativeLayout) findViewById(R.id.rel_profile);
        text_lead_name= (TextView) findViewById(R.id.text_lead_name);
        met_curr_stage = (MaterialEditText) findViewById(R.id.met_stage);
        met_created = (MaterialEditText) findViewById(R.id.met_created);
        met_close = (MaterialEditText) findViewById(R.id.met_exp_closedate);
        met_assign_to = (MaterialEditText) findViewById(R.id.met_assign_to);

        btn_eon= (Button) findViewById(R.id.btn_won);
        btn_lost= (Button) findViewById(R.id.btn_lost);
        text_oppertunity=(TextView)findViewById(R.id.text_oppertunity);
        text_amount=(TextView)findViewById(R.id.text_amount);
        simple_expandable_listview = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
        floating_actions_btn = (FloatingActionsMenu) findViewById(R.id.floating_actions_btn);

        btn_lead_info.setOnClickListener(this);
        btn_notes_details.setOnClickListener(this);
        btn_tasks_details.setOnClickListener(this);
        btn_address_details.setOnClickListener(this);
        edit_icon.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lead_info:
                // Collapses the floating menu so it does not stay open over the newly shown tab.
                floating_actions_btn.collapse();
                info_layout.setVisibility(View.VISIBLE);
                rel_second_layout.setVisibility(View.GONE);
                simple_expandable_listview.setVisibility(View.GONE);
                mPresenter.show_info();
                break;
            case R.id.btn_notes_details:
                floating_actions_btn.collapse();
                info_layout.setVisibility(View.GONE);
                rel_second_layout.setVisibility(View.VISIBLE);
                simple_expandable_listview.setVisibility(View.GONE);
                mPresenter.show_details("notes");
                break;
            case R.id.btn_tasks_details:
                floating_actions_btn.collapse();
                info_layout.setVisibility(View.GONE);
                rel_second_layout.setVisibility(View.VISIBLE);
                simple_expandable_listview.setVisibility(View.GONE);
                mPresenter.show_details("task");
                break;


            // This button shows the expandable list and loads "activity" content, not addresses.
            case R.id.btn_address_details:
                floating_actions_btn.collapse();
                info_layout.setVisibility(View.GONE);
                rel_second_layout.setVisibility(View.GONE);
                simple_expandable_listview.setVisibility(View.VISIBLE);
                mPresenter.show_details("activity");
                break;

            case R.id.edit_icon:
                mPresenter.move_to_edit(lead_id);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }
    // Get default value from server
    public void get_default_value() {
        // Not cancellable, so it stays up until one of the callbacks below dismisses it.
        final Dialog dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        final String token = "YOUR_API_TOKEN";
        // The request carries the user id from preferences and the token.
        ApiAddLeadDefault data = new ApiAddLeadDefault(id, token);

        apiService.getaddleaddefult(data).enqueue(new Callback<ApiAddLeadDefault>() {

            @Override
            public void onResponse(Call<ApiAddLeadDefault> call, Response<ApiAddLeadDefault> response) {

                // isSuccessful only means an HTTP 2xx reply; the body's status string is read but
                // does not change what happens next.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    // The lead itself is requested only here, so a failed defaults request leaves
                    // the screen without lead data.
                    mPresenter.get_lead_details(getIntent().getStringExtra("lead_id"));
                    String status = response.body().getStatus();
                    arr_stages = response.body().getStages_arrayList();
                    arr_assign_to = response.body().getAssign_to_arrayList();
                    arr_reason_value = response.body().getReason_arrayList();
                    // Each helper rebuilds its name list from the returned records; after this
                    // point the pickers are no longer null and can open.
                    getsreason_values(arr_reason_value);
                    getstages_values(arr_stages);
                    get_assign_to(arr_assign_to);

                } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<ApiAddLeadDefault> call, Throwable t) {
                // A network failure closes the dialog and says so; no lead data is loaded.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Stores the server list as the detail list and builds a name list in the same order. For
     * example, records A with id 3 and B with id 7 give names ["A", "B"], and picking position 1
     * later reads id 7. A null or empty list leaves the name list empty, not null.
     */
    public void getstages_values(ArrayList<ModelLeadDefault> arr_stages) {
        arr_stages_value = new ArrayList<>();
        arr_stages_details = new ArrayList<>();
        this.arr_stages_details = arr_stages;
        if (arr_stages != null && arr_stages.size() > 0) {
            for (int i = 0; i < arr_stages.size(); i++) {
                String stage_name = arr_stages.get(i).getStage_name();
                arr_stages_value.add(stage_name);
            }


        }
    }

    /**
     * Same as getstages_values for lost reasons: the record list is kept and reason texts are
     * copied in the same order.
     */
    public void getsreason_values(ArrayList<ModelLeadDefault> arr_reason_list) {
        arr_reason = new ArrayList<>();
        arr_reason_details = new ArrayList<>();
        this.arr_reason_details = arr_reason_list;
        if (arr_reason_list != null && arr_reason_list.size() > 0) {
            for (int i = 0; i < arr_reason_list.size(); i++) {
                String reason = arr_reason_list.get(i).getReason();
                arr_reason.add(reason);
            }


        }
    }

    /**
     * Same as getstages_values for assignees: the record list is kept and assignee names are
     * copied in the same order.
     */
    public void get_assign_to(ArrayList<ModelLeadDefault> arr_assign_to) {
        arr_assign = new ArrayList<>();
        arr_assign_to_details = new ArrayList<>();
        this.arr_assign_to_details = arr_assign_to;
        if (arr_assign_to != null && arr_assign_to.size() > 0) {
            for (int i = 0; i < arr_assign_to.size(); i++) {
                String name = arr_assign_to.get(i).getAssign_name();
                arr_assign.add(name);
            }


        }
    }

    public void assignedTo() {
        // No picker opens while the defaults have not loaded (offline or a failed request).
        if (arr_assign == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = "Assigned to";
        builder.setTitle(title);

        // The dialog shows the names in list order, so the clicked position is also a valid index
        // into arr_assign_to_details.
        final String[] stringItems = arr_assign.toArray(new String[0]);

        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String selectedText = stringItems[item];
                String assign_id = arr_assign_to_details.get(item).getAssign_id();
                met_assign_to.setText(selectedText);
                // The field shows the new name before the request is sent; a failed request does
                // not change it back.
                send_lead_update("assigned_to",assign_id);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Opens only from the reason field inside lost_dialog, which must have run first because
     * met_reason and rel_custom are assigned there.
     */
    public void reason() {
        if (arr_reason == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = "Reasons";
        builder.setTitle(title);

        final String[] stringItems = arr_reason.toArray(new String[0]);
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String selectedText = stringItems[item];
                String assign_id = arr_reason_details.get(item).getAssign_id();
                met_reason.setText(selectedText);
                // Picking "custom reason", in any letter case, shows the custom-reason row; any
                // other pick hides it again.
                if(selectedText.equalsIgnoreCase("custom reason")){
                rel_custom.setVisibility(View.VISIBLE);}else{
                    rel_custom.setVisibility(View.GONE);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the date picker that Apputility builds; choosing a date fills the close-date field and
     * sends it at once.
     */
    public void selectDate() {
        final Apputility apputility = new Apputility(this);
        DatePickerDialog datePickerDialog = apputility.show_dob_datepicker();
        datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month counts from zero, so 1 is added: dayOfMonth 5 with
                // monthOfYear 2 gives "5/3/" followed by the year, which Apputility then
                // reformats.
                String dateString = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                String formatted_dob = apputility.show_date_format(dateString);
                met_close.setText(formatted_dob);
                send_lead_update("close_date",formatted_dob);
            }
        });
        // Cancelling leaves the field as it was and sends nothing.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    public void currentState() {
        if (arr_stages_value == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = "Current state";
        builder.setTitle(title);

        // Positions in this array match arr_stages_details, so the clicked index picks the stage
        // id.
        final String[] stringItems = arr_stages_value.toArray(new String[0]);

        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String selectedText = stringItems[item];
                String stage_id = arr_stages_details.get(item).getStage_id();
                met_curr_stage.setText(selectedText);
                // The stage name is shown before the server answers, as with the other pickers.
                send_lead_update("stage",stage_id);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts one field change for this lead. Callers pass "won", "stage", "assigned_to" or
     * "close_date" as the action and the new id or date as the value.
     */
    public void send_lead_update(final String action,String value) {
        final Dialog dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog blocks further taps until a callback dismisses it, so updates cannot overlap
        // from this screen.
        dialog.setCancelable(false);

        final String token = "YOUR_API_TOKEN";
        Leadupadate data;
        // For "won" the value is not sent; the request carries only the action, lead id, token and
        // organisation id.
        if(action.equalsIgnoreCase("won")){
         data = new Leadupadate(action, lead_id, token, org_id);

        }else {
             data = new Leadupadate(action, value, lead_id, token, org_id);
        }
        // Every update and the lost update go through the same getaddleaddefult1 endpoint with a
        // Leadupadate body.
        apiService.getaddleaddefult1(data).enqueue(new Callback<Leadupadate>() {

            @Override
            public void onResponse(Call<Leadupadate> call, Response<Leadupadate> response) {

                // Both status branches show the server message. A non-success status is only
                // reported to the user, and the field text set before the call is left as it is.
                // Won turns into its won style, and lost goes grey, only on success.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    if(status.equalsIgnoreCase("success")){
                        if(action.equalsIgnoreCase("won")){
                            btn_eon.setBackground(getResources().getDrawable(R.drawable.owned_back));
                            btn_eon.setTextColor(getResources().getColor(R.color.won_color));
                            btn_lost.setBackground(getResources().getDrawable(R.drawable.back_grey));
                            btn_lost.setTextColor(getResources().getColor(R.color.white));
                        }
                        Toast.makeText(getApplicationContext(), response.body().getMessage().toString(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), response.body().getMessage().toString(), Toast.LENGTH_LONG).show();

                    }


                } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<Leadupadate> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Builds a full-screen dialog that collects a lost reason, an optional custom reason and a
     * comment, then hands them to send_lost_update.
     */
    public void lost_dialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.lost_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView back = (ImageView) dialog.findViewById(R.id.back);
        Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // Each opening rebinds met_reason and rel_custom to this dialog's views, so reason()
        // always writes into the dialog currently shown.
        met_reason=(MaterialEditText) dialog.findViewById(R.id.met_created);
        rel_custom=(RelativeLayout)dialog.findViewById(R.id.rel_custom);
        final MaterialEditText met_creason = (MaterialEditText) dialog.findViewById(R.id.met_creason);
        final MaterialEditText met_coment = (MaterialEditText) dialog.findViewById(R.id.met_coment);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping the reason field opens the reason picker, which fills this field and toggles the
        // custom row.
        met_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save sends whatever the fields hold, an empty reason included.
                dialog.dismiss();
                // A "custom reason" pick sends the flag "true" with the custom text; any other
                // reason sends "false" and an empty custom text.
                if(met_reason.getText().toString().equalsIgnoreCase("custom reason")){
                    send_lost_update("lost",met_reason.getText().toString(),"true",met_coment.getText().toString(),met_creason.getText().toString());
                }else {
                    send_lost_update("lost",met_reason.getText().toString(),"false",met_coment.getText().toString(),"");

                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Tapping outside, back or cancel closes the dialog without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Arguments are reordered into the request: action, lead id, token and organisation id first,
     * then the custom flag, the reason, the comment and the custom reason text.
     */
    public void send_lost_update(String action,String reason,String custom_reason,String comment,String cuustom_resason) {
        final Dialog dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        final String token = "YOUR_API_TOKEN";
        Leadupadate data=new Leadupadate(action,lead_id,token,org_id,custom_reason,reason,comment,cuustom_resason);
        apiService.getaddleaddefult1(data).enqueue(new Callback<Leadupadate>() {

            @Override
            public void onResponse(Call<Leadupadate> call, Response<Leadupadate> response) {

                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    // On a "success" status, in any letter case, lost takes its lost style and won
                    // is greyed, the mirror of the won branch in send_lead_update; any other
                    // status only shows the server's message.
                    if(status.equalsIgnoreCase("success")){
                        btn_lost.setBackground(getResources().getDrawable(R.drawable.losted_back));
                        btn_lost.setTextColor(getResources().getColor(R.color.lost_color));
                        btn_eon.setBackground(getResources().getDrawable(R.drawable.back_grey));
                        btn_eon.setTextColor(getResources().getColor(R.color.white));
                        Toast.makeText(getApplicationContext(), response.body().getMessage().toString(), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), response.body().getMessage().toString(), Toast.LENGTH_LONG).show();

                    }


                } else {
                    // A non-2xx reply or a network failure leaves both buttons styled as they
                    // were.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(Call<Leadupadate> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

}
