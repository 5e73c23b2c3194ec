/*
 * Runs the contact details screen: it fetches one contact from the server, caches the result in
 * fields and fills views that the constructor received. get_contact_details starts the request;
 * its callback stores every part of the response and then opens either the info tab (show_info,
 * which fills the header through set_info_details) or the task tab. show_info and show_details
 * switch between four tabs that share one plain list and two expandable lists. active_call,
 * custom_dialog and stop_service handle dialling, with an optional recording service whose intent
 * and running flag are static. Until a response arrives, the cached fields are null, so the tabs
 * show "No record found" and the call picker does nothing.
 */
package com.ralmetra.wakeupsales.ContactDetails;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.Adapter.AdapterContactDetails;
import com.ralmetra.wakeupsales.Adapter.AdapterContactDetailsTaskList;
import com.ralmetra.wakeupsales.Adapter.ContactDetail_ExpandableAdapter;
import com.ralmetra.wakeupsales.Adapter.ContactDetail_Opportunity_ExpandableAdapter;
import com.ralmetra.wakeupsales.AddNewContact.AddNewContact;
import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.NewOpportunities.NewOpportunities;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.CallRecordingService;
import com.ralmetra.wakeupsales.Utility.NonScrollListView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no data of its own at first; every cached field stays null until the first successful
 * response, and each later response overwrites all of them.
 */
public class ContactDetailsPresenter implements ContactDetailsView.Presenter {

    /**
     * A new Retrofit service is created on each get_contact_details call.
     */
    ApiInteface apiService;
    /**
     * Shown when a fetch starts and dismissed only in the response and failure callbacks.
     */
    ProgressDialog dialog;
    TextView tv_opportunity_name,tv_usd,tv_email_value,tv_contact_value,tv_company_name_value,tv_website_value,tv_address_value,tv_sh_name;
    ImageView img_linkedin,img_facebook,img_twitter,img_skype,loader_image;
    /**
     * Raw values from the last response; set_info_details and the intent builders read them and
     * tolerate null in most places.
     */
    String conatct_usd,country,contact_amount,contact_email,contact_facebook,contact_linkedin,contact_twitter,
            conatct_skype,conatct_company,contact_website,img_url;
    /**
     * Static and public, so it holds the name from the most recent response of any presenter
     * instance; set_info_details also copies it into APIclient.contact_titel.
     */
    public static String contat_titel;
    /**
     * Phone entries; the first entry feeds the intents, the first two feed the header text, and
     * all of them feed the call picker.
     */
    ArrayList<ModelContactDetailsList> arr_phone;
    Context context;
    NonScrollListView contact_details_list;
    /**
     * Each list is replaced as a whole by a response and may be null; each tab checks for null and
     * for empty before using its list.
     */
    ArrayList<ModelContactDetails> arr_notes,arr_task,arr_act,arr_oppertunity;
    ContactDetail_ExpandableAdapter adapter;
    /**
     * child, header and list_activity are scratch state for setItemInExpandablelistView and are
     * rebuilt on each call.
     */
    List<String> child;
    ArrayList<String> header;
    ArrayList<ModelContactDetailsList> list_activity;
    CircleImageView image_view;
    RelativeLayout rel_name_layout;
    /**
     * Scratch state for setItemInOppertunityExpandableList, rebuilt on each call.
     */
    List<String> opportunitychild;
    ArrayList<String> opportunityheader;
    ContactDetail_Opportunity_ExpandableAdapter  opportunity_adapter;
    NonScrollListView oppertunity_list;
    ExpandableListView oppertunity_expandable_listview,simple_expandable_listview;
    Button btn_lead_info,btn_notes_details,btn_tasks_details,btn_address_details;
    FloatingActionButton add_lead,add_task,add_notes;
    FloatingActionsMenu floating_actions_btn;
    RelativeLayout rel_oportunity;
    /**
     * Used only by the opportunity group click listener to resize the list.
     */
    ContactDetailsView.Views mViews;
    // Static, because ContactDetailsActivity builds a new presenter on every resume (also after
    // the dialer) and stop_service must still find the service that custom_dialog started.
    static Intent intent_service;
    /**
     * Set true only by the YES branch of custom_dialog, so stop_service acts only after a
     * recording service was started and then resets it.
     */
    static Boolean service_running=false;

    /**
     * Only stores the view references and loads nothing; get_contact_details must finish before
     * the tab methods have data to show.
     */
    public ContactDetailsPresenter(ContactDetailsView.Views views,Context context,Button btn_lead_info,Button btn_notes_details,
                            Button btn_tasks_details,Button btn_address_details,TextView tv_opportunity_name,
                            TextView tv_usd,TextView tv_email_value,TextView tv_contact_value,TextView tv_company_name_value,
                            TextView tv_website_value,TextView tv_address_value,
                            NonScrollListView contact_details_list,ImageView img_linkedin,ImageView img_facebook,ImageView img_twitter,
                            ImageView img_skype,CircleImageView image_view,RelativeLayout rel_name_layout,TextView tv_sh_name,
                            NonScrollListView oppertunity_list,RelativeLayout rel_oportunity,ImageView loader_image, ExpandableListView oppertunity_expandable_listview,ExpandableListView simple_expandable_listview,FloatingActionButton add_lead,FloatingActionButton add_task,FloatingActionButton add_notes,FloatingActionsMenu floating_actions_btn)
    {
        this.context = context;
        this.btn_lead_info = btn_lead_info;
        this.btn_notes_details = btn_notes_details;
        this.btn_tasks_details = btn_tasks_details;
        this.btn_address_details = btn_address_details;
        this.tv_opportunity_name =tv_opportunity_name;
        this.tv_usd= tv_usd;
        this.tv_email_value = tv_email_value;
        this.tv_contact_value = tv_contact_value ;
        this.tv_company_name_value =tv_company_name_value;
        this.tv_website_value =tv_website_value;
        this.tv_address_value = tv_address_value;
        this.contact_details_list =contact_details_list;
        this.img_linkedin = img_linkedin;
        this.img_facebook = img_facebook;
        this.img_twitter = img_twitter;
        this.img_skype = img_skype;
        this.loader_image = loader_image;
        this.image_view = image_view;
        this.rel_name_layout =rel_name_layout;
        this.tv_sh_name = tv_sh_name;
        this.oppertunity_list = oppertunity_list;
        this.rel_oportunity = rel_oportunity;
        this.simple_expandable_listview = simple_expandable_listview;
        this.oppertunity_expandable_listview = oppertunity_expandable_listview;
        this.add_lead = add_lead;
        this.add_task = add_task;
        this.add_notes = add_notes;
        this.floating_actions_btn = floating_actions_btn;
        this.mViews = views;
    }

    @Override
    public void show_info() {
        //show the opportunity list and hide the activity list
        simple_expandable_listview.setVisibility(View.GONE);
        oppertunity_expandable_listview.setVisibility(View.VISIBLE);
        floating_actions_btn.setVisibility(View.VISIBLE);
        add_lead.setVisibility(View.VISIBLE);add_task.setVisibility(View.GONE);add_notes.setVisibility(View.GONE);

        // The selected tab gets the filled drawable and white text, and the other three get the
        // outline drawable and the primary colour; every branch of show_details repeats this
        // pattern for its own button.
        btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
        btn_lead_info.setTextColor(context.getResources().getColor(R.color.white));
        btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
        btn_notes_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
        btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
        btn_tasks_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
        btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
        btn_address_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

        //set layout of views
        set_info_details();
    }

    /**
     * String.matches takes a regex that must cover the whole string, so each plain word here
     * matches only that exact text; null or any other value, such as "Notes", changes nothing.
     */
    @Override
    public void show_details(String layout_type) {

        //set floating action button for add notes and tasks
        if(layout_type!= null && layout_type.matches("notes"))
        {
            simple_expandable_listview.setVisibility(View.GONE); oppertunity_expandable_listview.setVisibility(View.GONE); floating_actions_btn.setVisibility(View.VISIBLE);
            add_lead.setVisibility(View.GONE); add_task.setVisibility(View.GONE); add_notes.setVisibility(View.VISIBLE);

            btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
            btn_notes_details.setTextColor(context.getResources().getColor(R.color.white));
            btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_lead_info.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
            btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_tasks_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
            btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_address_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            // On a null or empty list the shared list view is hidden and a toast is shown; its old
            // adapter stays attached but is not visible.
            if (arr_notes != null && arr_notes.size() > 0) {
                contact_details_list.setVisibility(View.VISIBLE);
                // contact_details_list is shared by notes and tasks, so each tab switch attaches a
                // fresh adapter built from its own list.
                AdapterContactDetails adapter_notes = new AdapterContactDetails(context, arr_notes, "notes");
                contact_details_list.setAdapter(adapter_notes);
                adapter_notes.notifyDataSetChanged();

            } else  {

                contact_details_list.setVisibility(View.GONE);
                Toast.makeText(context, "No record found", Toast.LENGTH_SHORT).show();
            }

        } else if(layout_type!= null && layout_type.matches("task")){

            // The task tab shows only the add-task button of the floating menu.
            simple_expandable_listview.setVisibility(View.GONE); oppertunity_expandable_listview.setVisibility(View.GONE); floating_actions_btn.setVisibility(View.VISIBLE);
            add_lead.setVisibility(View.GONE); add_task.setVisibility(View.VISIBLE); add_notes.setVisibility(View.GONE);

            btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
            btn_tasks_details.setTextColor(context.getResources().getColor(R.color.white));
            btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_lead_info.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
            btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_notes_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
            btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_address_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));



            if (arr_task != null && arr_task.size() > 0) {
                contact_details_list.setVisibility(View.VISIBLE);
                AdapterContactDetailsTaskList adapter_task = new AdapterContactDetailsTaskList(context, arr_task,"task");
                contact_details_list.setAdapter(adapter_task);
                adapter_task.notifyDataSetChanged();
            } else  {
                contact_details_list.setVisibility(View.GONE);
                Toast.makeText(context, "No record found", Toast.LENGTH_SHORT).show();
            }

        }else if(layout_type!= null && layout_type.matches("activity")) {


            // The activity tab uses the date-grouped expandable list and hides the whole floating
            // menu, so nothing can be added from it.
            simple_expandable_listview.setVisibility(View.VISIBLE); oppertunity_expandable_listview.setVisibility(View.GONE); floating_actions_btn.setVisibility(View.GONE);
            add_lead.setVisibility(View.GONE); add_task.setVisibility(View.GONE); add_notes.setVisibility(View.GONE);

            // The activity tab is marked by btn_address_details.
            btn_address_details.setBackground(context.getResources().getDrawable(R.drawable.google_plus_btn));
            btn_address_details.setTextColor(context.getResources().getColor(R.color.white));
            btn_lead_info.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_lead_info.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
            btn_notes_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_notes_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));
            btn_tasks_details.setBackground(context.getResources().getDrawable(R.drawable.linear_button));
            btn_tasks_details.setTextColor(context.getResources().getColor(R.color.wus_primary_color));

            if (arr_act != null && arr_act.size() > 0) {
                // The plain list is hidden because activities are shown in
                // simple_expandable_listview instead.
                contact_details_list.setVisibility(View.GONE);
                setItemInExpandablelistView();

            } else  {

                contact_details_list.setVisibility(View.GONE);
                Toast.makeText(context, "No record found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Groups activities by date: each arr_act entry gives one header (its date) and a list of
     * child strings, which the adapter receives together with the headers.
     */
    private void setItemInExpandablelistView() {

        // initialize the Arraylist of String as Header Title
        header = new ArrayList<String>();
        HashMap<String, List<String>> activities_by_date = new HashMap<String, List<String>>();
        // header grows in step with i, so header.get(i) below is the date just added for arr_act
        // entry i.
        for (int i = 0; i < arr_act.size(); i++) {
            list_activity = arr_act.get(i).getArr_all_activities();
            header.add(arr_act.get(i).getDate());
            child = new ArrayList<String>();
            for (int j = 0; j < list_activity.size(); j++) {
                    String act_desc;
                    // A null description becomes empty text, so status "Done" and type "Call" with
                    // no description give "Done Call###".
                    if (list_activity.get(j).getActivity_desc() != null) {
                        act_desc = list_activity.get(j).getActivity_desc();
                    } else {
                        act_desc = "";
                    }
                    // The "###" separates the status-and-type text from the description within a
                    // single string.
                    child.add(list_activity.get(j).getActivity_status() + " " + list_activity.get(j).getActivity_type() + "###" + act_desc);
            }
            activities_by_date.put(header.get(i), child);
        }
        // A new adapter is built on each call and replaces the one attached before.
        adapter = new ContactDetail_ExpandableAdapter(context, header, activities_by_date);
        simple_expandable_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Asynchronous: it returns at once, and the screen is filled later in the Retrofit callback,
     * which runs on the main thread.
     */
    @Override
    public void get_contact_details(String account_id,final  String type) {

        // The account id is stored statically on APIclient before the client is built.
        APIclient.contact_id = account_id;
        apiService = APIclient.getClient().create(ApiInteface.class);

        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so the user waits until one of the callbacks dismisses it.
        dialog.setCancelable(false);
        Call<ApiContactDetails> call = apiService.get_contact_details(new ApiContactDetails(account_id, "YOUR_SESSION_TOKEN"));
        call.enqueue(new Callback<ApiContactDetails>() {
            @Override
            public void onResponse(Call<ApiContactDetails> call, Response<ApiContactDetails> response) {

                // isSuccessful means an HTTP status from 200 to 299; any other status takes the
                // else branch and the cached fields keep their earlier values.
                if (response != null && response.isSuccessful()) {

                    response.body().getStatus();
                    // get all contacts information
                    img_url = response.body().getInfo().getImg_url();
                    contat_titel = response.body().getInfo().getName();
                    conatct_usd =  response.body().getInfo().getCurrency();
                    country =  response.body().getInfo().getCountry();
                    contact_amount =  response.body().getInfo().getTotal_amount();
                    contact_email =  response.body().getInfo().getEmail();
                    contact_facebook =  response.body().getSocial_info().getFacebook();
                    contact_linkedin =  response.body().getSocial_info().getLinkedin();
                    contact_twitter =  response.body().getSocial_info().getTwitter();
                    conatct_skype =  response.body().getSocial_info().getSkype();
                    conatct_company =  response.body().getInfo().getOrg_name();
                    contact_website =  response.body().getInfo().getWebsite();
                    arr_phone = response.body().getInfo().getArr_phone();
                    arr_notes =response.body().getArr_notes();
                    //task
                    arr_task = response.body().getArr_task();
                    //activity
                    arr_act = response.body().getArr_acts();
                    arr_oppertunity = response.body().getArr_opportunities();
                    // Only an empty type leads to show_info; any non-empty value, for example
                    // "notes", still opens the task tab.
                    if(!type.matches("")){

                        //show the task list when a type is given
                        ContactDetailsPresenter.this.show_details("task");
                        // show_details does not hide the loader, so this branch hides it here; the
                        // show_info branch hides it in set_info_details.
                        loader_image.setVisibility(View.GONE);

                    }else{
                        //set the value in views
                        show_info();
                    }

                    // Dismissed only after the views are filled, so the user cannot act on
                    // half-set views.
                    dialog.dismiss();
                } else {

                    // On a non-2xx status the loader image stays visible, just as it does on
                    // failure.
                    dialog.dismiss();
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            // On failure the progress dialog is closed and the user is told; the loader image
            // stays visible.
            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Needs a cached email; an empty string still passes the null check and opens an empty
     * recipient.
     */
    @Override
    public void send_email(String type) {

        if(contact_email!=null) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact_email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            try {
                // Without any matching app, startActivity throws ActivityNotFoundException, which
                // is caught here and turned into a toast.
                context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, "contact email not found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void active_call() {

        // With no phone entries nothing happens and no message is shown.
        if (arr_phone != null && arr_phone.size() > 0) {

           ArrayList<String> arr_ph = new ArrayList<>();
           for(int i=0;i<arr_phone.size();i++){

               arr_ph.add(arr_phone.get(i).getPhone_no());
           }


            // The array is built from the phone entries in order, so a tapped index points to the
            // same entry.
            String[] stringItems = arr_ph.toArray(new String[0]);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select the number");
            builder.setItems(stringItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped row, so this is the same as
                    // stringItems[which].
                    String selectedText = Arrays.asList(stringItems).get(which);

                    custom_dialog(selectedText);
                    // Closes the picker; the recording question from custom_dialog is a separate
                    // dialog and stays open.
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }
    }

    //set the values in text view
    @Override
    public void set_info_details() {

        // The opportunity section appears only when there is at least one opportunity.
        if(arr_oppertunity!= null && arr_oppertunity.size()>0){

            rel_oportunity.setVisibility(View.VISIBLE);
            setItemInOppertunityExpandableList();
        }else{
            rel_oportunity.setVisibility(View.GONE);
        }

        String char_of_image="";
        String second_word="";
        String first="";
        // "Not Available" contains no regex metacharacters, so matches here is an exact comparison
        // with that text.
        if(img_url!= null && !img_url.matches("Not Available")){
            image_view.setVisibility(View.VISIBLE);
            rel_name_layout.setVisibility(View.GONE);
            // Picasso refuses an empty path, so an empty URL leaves the view blank.
            if (!img_url.isEmpty())
                Picasso.with(context).load(img_url)
                        .placeholder(R.mipmap.profile_image)
                        .error(R.mipmap.profile_image)
                        .into(image_view);
            // A recording of a call from here is stored under this title, with no initials part.
            APIclient.contact_titel = contat_titel;
        }else{
            image_view.setVisibility(View.GONE);
            rel_name_layout.setVisibility(View.VISIBLE);

            // Initials come from the first character of the whole title and of the second
            // word, words split on runs of spaces. For example "Jane Doe" gives "JD", "Mary Ann
            // Lee" gives "MA", and "Cher" or "Cher " gives "C".
            if(contat_titel!=null && contat_titel.trim().split("\\s+").length > 1) {
                    second_word = String.valueOf(contat_titel.trim().split("\\s+")[1]);
                    char_of_image = Character.toString(second_word.charAt(0)).toUpperCase();
            }

            if(contat_titel!=null) {
                 first = Character.toString(contat_titel.charAt(0)).toUpperCase();
                tv_sh_name.setText(first + char_of_image);
                // For "Jane Doe" this stores "Jane Doe##JD", the title followed by the initials
                // shown in the badge.
                APIclient.contact_titel = contat_titel + "##" + first + char_of_image;
            }

        }


        // A null or empty country leaves the address view with whatever text it already had.
        if(country!= null && !country.matches("")){

            tv_address_value.setText(country);
        }
        // Null values show as empty text in a TextView.
        tv_opportunity_name.setText(contat_titel);
        tv_usd.setText(conatct_usd + " "+contact_amount);
        tv_email_value.setText(contact_email);
        // Social icons are only switched on here; an icon made visible earlier stays visible.
        if(contact_facebook!= null && !contact_facebook.matches("")) img_facebook.setVisibility(View.VISIBLE);
        if(contact_linkedin!= null && !contact_linkedin.matches("")) img_linkedin.setVisibility(View.VISIBLE);
       if(contact_twitter!= null && !contact_twitter.matches("")) img_twitter.setVisibility(View.VISIBLE);
        if(conatct_skype!= null && !conatct_skype.matches("")) img_skype.setVisibility(View.VISIBLE);
        tv_company_name_value.setText(conatct_company);
        tv_website_value.setText(contact_website);
        // One entry shows that number; with two or more entries, the first two are joined, so
        // entries "111" and "222" show "111, 222" and the rest are ignored.
        if(arr_phone!= null && arr_phone.size()>0){
            tv_contact_value.setVisibility(View.VISIBLE);
            if(arr_phone.size()==1){
                tv_contact_value.setText(arr_phone.get(0).getPhone_no());
            }else{
                // If either of the first two numbers is null or empty the view ends up hidden,
                // because the second check only sets text and never restores visibility.
                if(arr_phone.get(0).getPhone_no()!=null && !arr_phone.get(0).getPhone_no().matches("")){
                    tv_contact_value.setText(arr_phone.get(0).getPhone_no() + ", " + arr_phone.get(1).getPhone_no());
                }else{
                    tv_contact_value.setVisibility(View.GONE);
                }
                if(arr_phone.get(1).getPhone_no()!=null && !arr_phone.get(1).getPhone_no().matches("")){

                    tv_contact_value.setText(arr_phone.get(0).getPhone_no() + ", " + arr_phone.get(1).getPhone_no());
                }else{
                    tv_contact_value.setVisibility(View.GONE);
                }
            }

        }else{
            tv_contact_value.setVisibility(View.GONE);
        }
        // The loader is hidden once the header is filled.
        loader_image.setVisibility(View.GONE);


    }

    //set list view of opportunity
    public void setItemInOppertunityExpandableList() {
        opportunityheader = new ArrayList<String>();
        HashMap<String, List<String>> deal_list = new HashMap<String, List<String>>();
        {
                opportunityheader.add("Opportunity");
                    opportunitychild = new ArrayList<String>();

                    for(int j=0;j<arr_oppertunity.size();j++){

                        opportunitychild.add(arr_oppertunity.get(j).getDeal_title()+"###"+arr_oppertunity.get(j).getDel_currency() + " " + arr_oppertunity.get(j).getDeal_amount());
                    }

                    deal_list.put(opportunityheader.get(0), opportunitychild);

        }
        opportunity_adapter = new ContactDetail_Opportunity_ExpandableAdapter(context, opportunityheader, deal_list);
        oppertunity_expandable_listview.setAdapter(opportunity_adapter);
        opportunity_adapter.notifyDataSetChanged();


        oppertunity_expandable_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // There is a single group and its children follow arr_oppertunity order, so
                // childPosition indexes the list directly.
                String deal_id = arr_oppertunity.get(childPosition).getDeal_id();
                Intent intent = new Intent(context, LeadDetailsActivity.class);
                intent.putExtra("lead_id", deal_id);
                context.startActivity(intent);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        oppertunity_expandable_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The view recalculates the list height for this group, because the list lives
                // inside a scrolling layout.
                mViews.setListViewHeight(parent, groupPosition);
                // Returning false lets the list still expand or collapse the group by default.
                return false;
            }
        });
    }

    @Override
    public void move_to_newoppt() {

        // Opens the new opportunity form with a marker extra and the contact's name, email and
        // first phone number.
        Intent intent = new Intent(context, NewOpportunities.class);
        intent.putExtra("contact_details","contact_details");
        intent.putExtra("lead_name",contat_titel);
        intent.putExtra("lead_email",contact_email);
        // With no phone entries the "lead_ph" extra is left out altogether.
        if(arr_phone!=null) {
            if(arr_phone.size()>0){
                intent.putExtra("lead_ph",arr_phone.get(0).getPhone_no());
            }
        }
        context.startActivity(intent);

    }

    @Override
    public void move_to_editoppt() {
        // Opens the contact form in edit mode, with the cached fields passed as extras; null
        // values are passed as null.
        Intent intent = new Intent(context, AddNewContact.class);
        intent.putExtra("edit_contact","edit_contact");
        intent.putExtra("contat_titel",contat_titel);
        intent.putExtra("contact_email",contact_email);
        if(arr_phone!=null && arr_phone.size()>0) {
            intent.putExtra("contact_ph",arr_phone.get(0).getPhone_no());
        }
        intent.putExtra("contact_email",contact_email);
        intent.putExtra("conatct_company",conatct_company);
        intent.putExtra("contact_website",contact_website);
        context.startActivity(intent);
    }

    /**
     * Both answers open the dialer with the number prefilled; ACTION_DIAL does not place the call
     * itself.
     */
    public void custom_dialog(final String number) {

        new MaterialDialog.Builder(context)
                .title("Call Record")
                .content("Do you want to Record the call ?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.orange)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Kept in the static field so stop_service can stop the same service
                        // later.
                        intent_service = new Intent(context,CallRecordingService.class);
                        // The recording service is started before the dialer opens.
                        context.startService(intent_service);
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + number));
                        context.startActivity(dialIntent);
                        // Set only after both starts have been issued; stop_service relies on it.
                        service_running = true;

                    }
                })  .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + number));
                        context.startActivity(dialIntent);

                    }
                }).show();
    }

    @Override
    public void stop_service() {
        // A second call does nothing, because the flag is cleared after the first stop.
        if (service_running) {
            context.stopService(intent_service);
            service_running = false;
        }
    }
}
