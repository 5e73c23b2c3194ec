/*
 * Loads one lead from the server and renders it into views passed in by the screen, or hands it to
 * the edit screen instead. get_lead_details posts the lead id and copies the reply's info fields
 * into instance fields and its notes, tasks and activity lists into arrays. It then either renders
 * through show_info and show_new_data or, when move_to_edit has set the stat flag first, starts
 * NewOpportunities with those fields as extras. show_details switches tabs later using the cached
 * arrays, so before a successful load it finds them null and reports no records. lead_title,
 * lead_email and contact_id are static, so all instances share the last values loaded.
 */
package com.ralmetra.wakeupsales.LeadDetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Adapter.AdapterLeadDetailsTaskView;
import com.ralmetra.wakeupsales.Adapter.Adapter_lead_details;
import com.ralmetra.wakeupsales.Adapter.Lead_Detail_ExpandableAdapter;
import com.ralmetra.wakeupsales.NewOpportunities.NewOpportunities;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.NonScrollListView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns no views of its own: every widget arrives through the constructor, and the methods only set
 * text, visibility and styles on them.
 */
public class LeadDetailsPresenter implements LeadDetailsView.Presenter {
    Context context;
    private LeadDetailsView.Views mView;
    TextView tv_opportunity_name,tv_usd,usd_description,tv_current_stage_value,tv_last_activity_value,
            tv_assigned_to_value,tv_visibility_value,tv_close_value,tv_name,tv_lead_name,tv_email_value,
            tv_phone_value,tv_created_on_value,tv_website_value,tv_organization_value;
    Button btn_lead_info,btn_notes_details,btn_tasks_details,btn_address_details;
    RelativeLayout rel_current_stage,rel_activity,rel_assign,rel_visible,rel_close_date,rel_email,
            rel_phone,rel_created_on,rel_priority,rel_organization;
    ImageView loader_image;
    /**
     * These cache the last response's info fields. stat is the edit flag: move_to_edit sets it,
     * and it is cleared after each completed edit load or failed load.
     */
    String lead_id,usd_amount,billing_info,current_stage,assign_to,visible,exp_close,lead_name,lead_phone,
            created_on,amount,currency,stat,deal_status_id,assigned_id,country_id,is_own,expected_close_date,priority;
    /**
     * Static, so any instance's load overwrites the value, and it stays readable through the class
     * after this presenter is gone.
     */
    public static String contact_id;
    public static String lead_email,lead_title;
    ApiInteface apiService;
    TextView text_oppertunity,text_amount;
    MaterialEditText met_curr_stage,met_created,met_close,met_assign_to;
    RelativeLayout rel_profile,rel_ownlost,rel_owned;
    ImageView imageView;
    TextView text_lead_name;
    Button btn_owned,btn_losted,btn_own,btn_lost;

    Lead_Detail_ExpandableAdapter adapter;
    /**
     * Notes, tasks and activity groups from the last successful response. show_details reads them,
     * and they stay null until a load fills them.
     */
    ArrayList<ModelLeadDetails> arr_task,arr_notes,arr_act;
    ExpandableListView simple_expandable_listview;
    /**
     * Working state for setItemInExpandablelistView, rebuilt on every call.
     */
    ArrayList<ModelAllActivities> list_activity;
    ArrayList<String> header;
    List<String> child;
    NonScrollListView lead_details_list;
    FloatingActionsMenu floating_actions_btn;
    FloatingActionButton fab_get_address,fab;
    ModelLeadDetails modelLeadDetails;
    ProgressDialog dialog;

    /**
     * Only stores the references. Nothing is read or styled until a load or a tab call.
     */
    public LeadDetailsPresenter(LeadDetailsView.Views mView, Context context, TextView tv_opportunity_name,
                                TextView tv_usd, TextView usd_description, TextView tv_current_stage_value,
                                TextView tv_last_activity_value, TextView tv_assigned_to_value,
                                TextView tv_visibility_value, TextView tv_close_value, TextView tv_name,
                                TextView tv_lead_name, TextView tv_email_value, TextView tv_phone_value,
                                TextView tv_created_on_value, TextView tv_website_value, TextView tv_organization_value,
                                Button btn_lead_info, Button btn_notes_details, Button btn_tasks_details,
                                Button btn_address_details, NonScrollListView lead_details_list,
                                RelativeLayout rel_current_stage, RelativeLayout rel_activity,
                                RelativeLayout rel_assign, RelativeLayout rel_visible, RelativeLayout rel_close_date,
                                RelativeLayout rel_email, RelativeLayout rel_phone, RelativeLayout rel_created_on,
                                RelativeLayout rel_priority, RelativeLayout rel_organization, ImageView loader_image,
                                MaterialEditText met_curr_stage, MaterialEditText met_created,
                                MaterialEditText met_close, MaterialEditText met_assign_to, TextView text_oppertunity,
                                TextView text_amount, RelativeLayout rel_profile, ImageView imageView,
                                RelativeLayout rel_ownlost, TextView text_lead_name,RelativeLayout rel_owned,
                                Button btn_owned, Button btn_losted, Button btn_own, Button btn_lost,
                                ExpandableListView simple_expandable_listview, FloatingActionsMenu floating_actions_btn,
                                FloatingActionButton fab_get_address, FloatingActionButton fab) {
        this.mView = mView;
        this.context = context;
        this.tv_opportunity_name = tv_opportunity_name;
        this.tv_usd = tv_usd;
        this.usd_description = usd_description;
        this.tv_current_stage_value = tv_current_stage_value;
        this.tv_last_activity_value = tv_last_activity_value;
        this.tv_assigned_to_value = tv_assigned_to_value;
        this.tv_visibility_value = tv_visibility_value;
        this.tv_close_value = tv_close_value;
        this.tv_name = tv_name;
        this.tv_lead_name = tv_lead_name;
        this.tv_email_value = tv_email_value;
        this.tv_phone_value = tv_phone_value;
        this.tv_created_on_value = tv_created_on_value;
        this.tv_website_value = tv_website_value;
        this.tv_organization_value = tv_organization_value;
        this.btn_lead_info = btn_lead_info;
        this.btn_notes_details = btn_notes_details;
        this.btn_tasks_details = btn_tasks_details;
        this.btn_address_details = btn_address_details;
        this.lead_details_list = lead_details_list;
        this.rel_current_stage = rel_current_stage;
        this.rel_activity = rel_activity;
        this.rel_assign = rel_assign;
        this.rel_visible = rel_visible;
        this.rel_close_date = rel_close_date;
        this.rel_email = rel_email;
        this.rel_phone = rel_phone;
        this.rel_created_on = rel_created_on;
        this.rel_priority = rel_priority;
        this.rel_organization = rel_organization;
        this.loader_image = loader_image;
        this.met_curr_stage = met_curr_stage;
        this.met_created = met_created;
        this.met_close = met_close;
        this.met_assign_to = met_assign_to;
        this.text_amount = text_amount;
        this.text_oppertunity = text_oppertunity;
        this.rel_profile = rel_profile;
        this.imageView = imageView;
        this.rel_ownlost = rel_ownlost;
        this.text_lead_name = text_lead_name;
        this.rel_owned = rel_owned;
        this.btn_owned = btn_owned;
        this.btn_losted = btn_losted;
        this.btn_own = btn_own;
        this.btn_lost = btn_lost;
        this.simple_expandable_listview = simple_expandable_listview;
        this.floating_actions_btn = floating_actions_btn;
        this.fab_get_address = fab_get_address;
        this.fab = fab;
    }

    /**
     * The reply arrives asynchronously, so every cached field keeps its previous value until the
     * callback fires.
     */
    @Override
    public void get_lead_details(final String lead_id) {
        // The service object is recreated on every load and kept in apiService.
        apiService = APIclient.getClient().create(ApiInteface.class);
        // The request body is an ApiLeadDetails holding only the id and the token. On Android,
        // Retrofit delivers the callback on the main thread, which the view updates below rely on.
        apiService.get_lead_details(new ApiLeadDetails(lead_id,"YOUR_API_TOKEN")).enqueue(new Callback<ApiLeadDetails>() {
            @Override
            public void onResponse(Call<ApiLeadDetails> call, Response<ApiLeadDetails> response) {
                // isSuccessful covers only HTTP 200 to 299, so an error status lands in the else
                // branch. Only transport or conversion errors reach onFailure.
                if (response != null && response.isSuccessful()){
                    response.body().getStatus();
                    lead_title = response.body().getInfo().getLead_title();
                    billing_info = response.body().getInfo().getBilling_info();
                    amount = response.body().getInfo().getAmount();
                    currency = response.body().getInfo().getCurrency();
                    // e.g. currency "USD" and amount "250" give "USD 250". Without an amount it is
                    // null, so the row is hidden; without a currency it is the amount alone.
                    usd_amount = amount == null ? null : currency == null ? amount : currency + " " + amount;
                    current_stage = response.body().getInfo().getLead_stage();
                    assign_to = response.body().getInfo().getAssigned_to();
                    visible = response.body().getInfo().getVisibility();
                    // exp_close fills the info tab. expected_close_date, read separately below,
                    // fills the summary field and the edit extras.
                    exp_close = response.body().getInfo().getExpected_close_date_date();
                    lead_name = response.body().getInfo().getLead_name();
                    lead_email = response.body().getInfo().getLead_email();
                    lead_phone = response.body().getInfo().getLead_phone();
                    created_on = response.body().getInfo().getCreated_date();
                    deal_status_id = response.body().getInfo().getDeal_status_id();
                    contact_id = response.body().getInfo().getContact_id();
                    assigned_id = response.body().getInfo().getAssigned_id();
                    country_id = response.body().getInfo().getCountry_id();
                    // is_own holds whatever string isIs_won returns. show_new_data compares it
                    // against "true" and "false".
                    is_own  = response.body().getInfo().isIs_won();
                    expected_close_date = response.body().getInfo().getExpected_close_date();
                    priority = response.body().getInfo().getPriority();
                    // Each list replaces the previous one wholesale. A missing key leaves null,
                    // which show_details treats as no records.
                    arr_notes = response.body().getArr_notes();
                    arr_task = response.body().getArr_tasks();
                    arr_act = response.body().getArr_acts();

                    // Set only by move_to_edit. With it set, the reply opens the edit screen
                    // instead of rendering, and clearing it makes the next load render normally.
                    if (stat != null && stat.equalsIgnoreCase("true")){
                        passintent(lead_id);
                        stat = null;
                    }else {
                        // show_info styles the tabs and fills the info rows through
                        // set_info_details. show_new_data then fills the summary header.
                        show_info();
                        show_new_data();
                    }
                }else {
                    // A failed load clears the edit flag too, so a later plain load renders.
                    stat = null;
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or conversion failures leave every cached field from the previous load
                // untouched.
                stat = null;
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the summary fields from the cached values and styles the won/lost buttons. A null
     * value leaves a field empty, since setText(null) shows no text.
     */
    public void show_new_data() {
        rel_profile.setVisibility(View.GONE);
        text_oppertunity.setText(lead_title);
        text_amount.setText(usd_amount);
        text_lead_name.setText(lead_name);

        met_curr_stage.setText(current_stage);
        met_assign_to.setText(assign_to);
        met_created.setText(created_on);
        met_close.setText(expected_close_date);
        // The icon shows only for a date that is present but empty: "" shows it, while null or any
        // text such as a real date hides it.
        if (expected_close_date != null && expected_close_date.equalsIgnoreCase("")){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }

        // Three states. "true" highlights own and greys lost. "false" does the reverse. Any other
        // value, or none, leaves both button styles as they were and shows rel_ownlost.
        if ("true".equalsIgnoreCase(is_own)){
            btn_own.setBackground(context.getResources().getDrawable(R.drawable.owned_back));
            btn_own.setTextColor(context.getResources().getColor(R.color.won_color));
            btn_lost.setBackground(context.getResources().getDrawable(R.drawable.back_grey));
            btn_lost.setTextColor(context.getResources().getColor(R.color.white));
        }else if ("false".equalsIgnoreCase(is_own)){
            btn_lost.setBackground(context.getResources().getDrawable(R.drawable.losted_back));
            btn_lost.setTextColor(context.getResources().getColor(R.color.lost_color));
            btn_own.setBackground(context.getResources().getDrawable(R.drawable.back_grey));
            btn_own.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            rel_ownlost.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A value with text is written into its view, while null or "" hides the view or its whole
     * row. matches("") is a regex test that is true only for the empty string, so a value made
     * only of spaces counts as text and is shown.
     */
    @Override
    public void set_info_details() {
        rel_profile.setVisibility(View.GONE);
        if (lead_title != null && !lead_title.matches("")){
            tv_opportunity_name.setText(lead_title);
        }else {
            tv_opportunity_name.setVisibility(View.GONE);
        }

        if (usd_amount != null && !usd_amount.matches("")){
            tv_usd.setText(usd_amount);
        }else {
            tv_usd.setVisibility(View.GONE);
        }

        if (billing_info != null && !billing_info.matches("")){
            usd_description.setText(billing_info);
        }else {
            usd_description.setVisibility(View.GONE);
        }

        if (current_stage != null && !current_stage.matches("")){
            tv_current_stage_value.setText(current_stage);
        }else {
            rel_current_stage.setVisibility(View.GONE);
        }

        // The last-activity row is always hidden, and tv_last_activity_value is never filled.
        rel_activity.setVisibility(View.GONE);
        if (assign_to != null && !assign_to.matches("")){
            tv_assigned_to_value.setText(assign_to);
        }else {
            rel_assign.setVisibility(View.GONE);
        }

        if (visible != null && !visible.matches("")){
            tv_visibility_value.setText(visible);
        }else {
            rel_visible.setVisibility(View.GONE);
        }

        if (exp_close != null && !exp_close.matches("")){
            tv_close_value.setText(exp_close);
        }else {
            rel_close_date.setVisibility(View.GONE);
        }

        if (lead_name != null && !lead_name.matches("")){
            tv_lead_name.setText(lead_name);
            // Only the first character goes into tv_name, e.g. "delta" gives "d". The non-empty
            // check above keeps substring(0,1) from throwing.
            tv_name.setText(lead_name.substring(0,1));
        }else {
            tv_lead_name.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        }

        if (lead_email != null && !lead_email.matches("")){
            tv_email_value.setText(lead_email);
        }else {
            rel_email.setVisibility(View.GONE);
        }

        if (lead_phone != null && !lead_phone.matches("")){
            tv_phone_value.setText(lead_phone);
        }else {
            rel_phone.setVisibility(View.GONE);
        }

        if (created_on != null && !created_on.matches("")){
            tv_created_on_value.setText(created_on);
        }else {
            rel_created_on.setVisibility(View.GONE);
        }

        if (priority != null && !priority.matches("")){
            // Priority is written into tv_website_value, while rel_priority is the row that gets
            // hidden.
            tv_website_value.setText(priority);
        }else {
            rel_priority.setVisibility(View.GONE);
        }
        // The organization row is always hidden. The loader image is hidden last, once every row
        // has been set.
        rel_organization.setVisibility(View.GONE);
        loader_image.setVisibility(View.GONE);
    }

    /**
     * Marks the info tab active with the filled drawable and white text and gives the other three
     * tabs the outline style. It also hides the action menu, then fills the rows.
     */
    @Override
    public void show_info() {
        floating_actions_btn.setVisibility(View.GONE);
        btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
        btn_lead_info.setTextColor(context.getResources().getColor(R.color.white));

        btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
        btn_notes_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

        btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
        btn_tasks_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

        btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
        btn_address_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

        set_info_details();
    }

    /**
     * type must equal "notes", "task" or "activity" exactly, case included, because matches tests
     * the whole string against these plain patterns. Any other value, or null, changes nothing.
     */
    @Override
    public void show_details(String type) {
        // The notes tab shows the action menu with only fab_get_address, puts the notes tab in the
        // filled style, and lists arr_notes through Adapter_lead_details.
        if (type != null && type.matches("notes")){
            floating_actions_btn.setVisibility(View.VISIBLE);
            fab_get_address.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            rel_profile.setVisibility(View.VISIBLE);
            btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
            btn_notes_details.setTextColor(context.getResources().getColor(R.color.white));

            btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_lead_info.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_tasks_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_address_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            // An empty or missing list hides the list view and shows a toast, so the previous
            // tab's rows are not left on screen.
            if (arr_notes != null && arr_notes.size() > 0){
                lead_details_list.setVisibility(View.VISIBLE);
                Adapter_lead_details adapter_lead_detail = new Adapter_lead_details(context, arr_notes,"notes");
                lead_details_list.setAdapter(adapter_lead_detail);
                adapter_lead_detail.notifyDataSetChanged();
            }else {
                lead_details_list.setVisibility(View.GONE);
                Toast.makeText(context, "No record found", Toast.LENGTH_SHORT).show();
            }

        }else if (type != null && type.matches("task")){
            // The tasks tab mirrors the notes tab: fab shows while fab_get_address hides, and the
            // list uses AdapterLeadDetailsTaskView.
            floating_actions_btn.setVisibility(View.VISIBLE);
            fab_get_address.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            rel_profile.setVisibility(View.VISIBLE);
            btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
            btn_tasks_details.setTextColor(context.getResources().getColor(R.color.white));

            btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_lead_info.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_notes_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_address_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            if (arr_task != null && arr_task.size() > 0){
                lead_details_list.setVisibility(View.VISIBLE);
                AdapterLeadDetailsTaskView adapter_lead_detail = new AdapterLeadDetailsTaskView(context,arr_task,"task");
                lead_details_list.setAdapter(adapter_lead_detail);
                adapter_lead_detail.notifyDataSetChanged();
            }else {
                lead_details_list.setVisibility(View.GONE);
                Toast.makeText(context, "No record found", Toast.LENGTH_SHORT).show();
            }

        }else if (type != null && type.matches("activity")){
            // The activity tab hides the action menu. Its data goes into
            // simple_expandable_listview, so lead_details_list is hidden in both outcomes.
            floating_actions_btn.setVisibility(View.GONE);
            rel_profile.setVisibility(View.VISIBLE);
            btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
            btn_address_details.setTextColor(context.getResources().getColor(R.color.white));

            btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_lead_info.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_notes_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_tasks_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            if (arr_act != null && arr_act.size() > 0){
                lead_details_list.setVisibility(View.GONE);
                setItemInExpandablelistView();
            }else {
                lead_details_list.setVisibility(View.GONE);
                Toast.makeText(context, "No record found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds one group per activity entry, headed by its date, with each child as a
     * "status###desc" string. For example, status "Call" and description "sent quote" give
     * "Call###sent quote". Lead_Detail_ExpandableAdapter receives the header list and the
     * date-to-children map.
     */
    private void setItemInExpandablelistView() {
        header = new ArrayList<String>();
        // A fresh map on every call, so groups from an earlier build never carry over.
        HashMap hashMap = new HashMap<>();
        for (int i=0;i < arr_act.size();i++){
            list_activity = arr_act.get(i).getArr_all_activities();
            header.add(arr_act.get(i).getDate());
            child = new ArrayList<>();
            for (int j = 0; j < list_activity.size(); j++) {
                child.add(list_activity.get(j).getActivity_status() + "###" + list_activity.get(j).getActivity_desc());
            }
            // The map is keyed by date. When two entries share a date, the later children list
            // replaces the earlier one, and both headers then map to that later list.
            hashMap.put(header.get(i),child);
        }
        adapter = new Lead_Detail_ExpandableAdapter(context, header, hashMap);
        simple_expandable_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the edit flag and reloads, so the fresh response goes to passintent instead of being
     * rendered.
     */
    @Override
    public void move_to_edit(String lead_id) {
        stat = "true";
        get_lead_details(lead_id);
    }

    /**
     * Starts NewOpportunities with the cached values as extras, and the edit_lead extra marks edit
     * mode. Fields that are null are put as null extras.
     */
    public void passintent(String lead_id) {
        Intent intent_move = new Intent(context, NewOpportunities.class);
        intent_move.putExtra("edit_lead","edit_lead");
        intent_move.putExtra("lead_title",lead_title);
        intent_move.putExtra("lead_id",lead_id);
        intent_move.putExtra("current_stage",current_stage);
        intent_move.putExtra("lead_name",lead_name);
        intent_move.putExtra("lead_email",lead_email);
        intent_move.putExtra("lead_phone",lead_phone);
        intent_move.putExtra("assign_to",assign_to);
        // The exp_close extra carries expected_close_date, not the exp_close field shown in the
        // info tab.
        intent_move.putExtra("exp_close",expected_close_date);
        intent_move.putExtra("deal_status_id",deal_status_id);
        intent_move.putExtra("contact_id",contact_id);
        intent_move.putExtra("assigned_id",assigned_id);
        intent_move.putExtra("country_id",country_id);
        intent_move.putExtra("amount",amount);
        intent_move.putExtra("currency",currency);
        intent_move.putExtra("visible",visible);
        intent_move.putExtra("priority",priority);
        // Launched from the stored context. Nothing here closes the current screen.
        context.startActivity(intent_move);
    }
}
