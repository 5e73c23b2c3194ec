/*
 * Backs a form for adding or editing an opportunity (lead) record and sends it to the server
 * through Retrofit. The view hands in the form fields, then passes default data to the get_
 * methods, which build display-name lists that match the detail lists index by index. The stage,
 * country, assignee and currency pickers show those names and store the matching ids in fields, so
 * those get_ methods must run before the pickers can open. isValid reads the fields, checks two
 * names, and calls add or update depending on a label. On a "success" reply it finishes the
 * screen, so the context must be an Activity.
 */
package com.ralmetra.wakeupsales.NewOpportunities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.Apputility;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type New opportunities presenter.
 */
public class NewOpportunitiesPresenter implements NewOpportunitiesInterface.Views, NewOpportunitiesInterface.Presenter {

    /**
     * The Context.
     */
    Context context;


    /**
     * Progress dialog shown while a request runs; goToNext and update replace it, and their
     * callbacks dismiss whichever one is current.
     */
    ProgressDialog dialog;


    /**
     * Built again from APIclient on each add or update request.
     */
    ApiInteface apiService;
    MaterialEditText met_name, met_state, met_closedate, met_lead_email, met_assigned, met_bid_amount, met_currency, met_bid_type, met_category, met_description, met_names, met_lead_ph;
    AutoCompleteTextView met_lead_name;
    MaterialEditText met_addTags;
    MaterialEditText met_visibility;
    /**
     * Sent as is in both requests; only get_public replaces it.
     */
    String is_public = "true";
    TextView textView;
    /**
     * Read from NewOpportunities.id when the presenter is built, so that value is sent unless
     * assign or the assignee picker replaces it.
     */
    String assign_id = NewOpportunities.id;


    /**
     * The Country id.
     */
    String country_id, contact_id, contact_type, deal_status_id;

    /**
     * The S visiblity.
     */
    String sVisiblity, sName, sState, sClosedate, sEmail, sAssigned, sBidamount, sCurrency, sBidtype, sCatagory, sDescription, sAddtags, sNames, sPhone;
    String[] state = new String[]{"Open", "Win", "Loss", "Suspended"};
    String[] date = new String[]{"02/02/2018", "01/05/2017", "18/01/2018"};
    String[] category = new String[]{"category1", "category2"};
    String[] assigned = new String[]{"Any", "Me", "John", "Harry"};
    String[] currency = new String[]{"USD", "INR", "SGD", "DZD", "GBP"};
    /**
     * Items for bidType; the picked text only fills the field, while both requests pass the
     * literal "Fixed bid".
     */
    String[] bid = new String[]{"Fixed Bid", "Per year", "Per month", "Per week", "Per day"};
    String[] names = new String[]{"None", "Opportunity pipeline"};
    String[] visibility = new String[]{"Every one", "Owner", "Individual"};
    /**
     * Display names for the assignee, currency and country pickers; null until the matching get_
     * method runs, and each index lines up with the same index in its detail list.
     */
    ArrayList<String> arr_assign, arr_currency, arrcountry;
    /**
     * Detail lists hold the ids behind each display name; a picker click at index i reads element
     * i here.
     */
    ArrayList<ModelLeadDefault> arr_assign_to_details = new ArrayList<>();
    ArrayList<ModelLeadDefault> arr_country_details = new ArrayList<>();
    ArrayList<ModelLeadDefault> arr_stages_details = new ArrayList<>();
    ArrayList<String> arr_stages_value;
    ArrayList<ModelLeadDefault> arr_currencies_details = new ArrayList<>();

    ArrayList<String> arrlead;
    ArrayList<ModelLeadDefault> arr_lead_details = new ArrayList<>();

    /**
     * Holds the chosen currency's value, not the name shown in the field.
     */
    String currency_type;



    /**
     * Created again on each selectDate call; the date callback uses it to format the picked date.
     */
    Apputility apputility;


    /**
     * Keeps the form fields that getTextString reads, and the label whose text decides between add
     * and update in isValid.
     */
    public NewOpportunitiesPresenter(Context context, MaterialEditText met_name, MaterialEditText met_state, MaterialEditText met_closedate, MaterialEditText met_assigned, MaterialEditText met_bid_amount, MaterialEditText met_currency, AutoCompleteTextView met_lead_name, MaterialEditText met_lead_email, MaterialEditText met_lead_ph, TextView textView) {
        this.context = context;
        this.met_name = met_name;
        this.met_state = met_state;
        this.met_closedate = met_closedate;
        this.met_lead_name = met_lead_name;
        this.met_assigned = met_assigned;
        this.met_bid_amount = met_bid_amount;
        this.met_currency = met_currency;
        this.met_lead_email = met_lead_email;
        this.met_lead_ph = met_lead_ph;
        met_names = met_names;
        met_addTags = met_addTags;
        met_visibility = met_visibility;
        this.textView = textView;


    }

    /**
     * Presets the ids the requests send; a later picker choice or lead suggestion click replaces
     * the matching one.
     */
    public void assign(String deal_status_id, String contact_id, String assign_id, String country_id) {
        this.deal_status_id = deal_status_id;
        this.contact_id = contact_id;
        this.assign_id = assign_id;
        this.country_id = country_id;

    }

    @Override
    public void currentState(final MaterialEditText met_state) {

        // Needs getstages_values to have run first, since arr_stages_value is null until then; no
        // picker opens before (offline or a failed default-data request). The same holds for the
        // country, assignee and currency pickers.
        if (arr_stages_value == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Current state");
        // The item array is built when the dialog opens, so it matches arr_stages_details as it
        // stands at that moment.
        final CharSequence[] stringItems = arr_stages_value.toArray(new String[0]);
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                String selectedText = stringItems[i].toString();
                // The index is valid here because getstages_values built the name list from
                // arr_stages_details in the same order; picking the third name stores the stage id
                // of element 2. If the stages were null, the list is empty and the dialog shows no
                // items.
                deal_status_id = arr_stages_details.get(i).getStage_id();
                met_state.setText(selectedText);
            }
        });
        builder.create();
        builder.show();


    }

    /**
     * Opens the date picker from Apputility and writes the chosen date into the close-date field;
     * nothing is saved until isValid reads the field.
     */
    @Override
    public void selectDate(final MaterialEditText met_closedate) {

        apputility = new Apputility(context);
        DatePickerDialog dobDatepickerdialog = apputility.show_dob_datepicker();

        dobDatepickerdialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {


                // The picker's month is zero-based, hence the +1, and nothing is zero-padded: day
                // 5, month index 0 gives "5/1/" followed by the year, which show_date_format then
                // turns into the text shown.
                String date = (day) + "/" + (month + 1) + "/" + (year);

                String formated_date = apputility.show_date_format(date);
                met_closedate.setText(formated_date);
            }
        });

        // Cancelling leaves the field's earlier text in place.
        dobDatepickerdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });


    }

    @Override
    public void country(final MaterialEditText met_country) {
        if (arrcountry == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Country");

        final CharSequence[] strings = arrcountry.toArray(new String[0]);
        builder.setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String text = strings[i].toString();
                met_country.setText(text);

                // Stores the id from the same index of the detail list; the field shows only the
                // name.
                country_id = arr_country_details.get(i).getCountry_id();
            }
        });
        builder.create();
        builder.show();

    }

    @Override
    public void assignedTo(final MaterialEditText met_assigned) {

        if (arr_assign == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Assigned to");

        final CharSequence[] stringItems = arr_assign.toArray(new String[0]);
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String selectedText = stringItems[i].toString();
                // Replaces the assign_id set at construction or by assign.
                assign_id = arr_assign_to_details.get(i).getAssign_id();
                met_assigned.setText(selectedText);
            }
        });
        builder.create();
        builder.show();

    }

    @Override
    public void currency(final MaterialEditText met_currency) {

        if (arr_currency == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Currency");

        final CharSequence[] stringItems = arr_currency.toArray(new String[0]);
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String selectedText = stringItems[i].toString();
                // The field shows the currency name while the request sends this value.
                currency_type = arr_currencies_details.get(i).getCurrency_value();
                met_currency.setText(selectedText);
            }
        });
        builder.create();
        builder.show();

    }

    @Override
    public void bidType(final MaterialEditText met_bid_type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Bid Type")
                .setItems(bid, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Fixed items, so this picker works before any default data arrives.
                        String text = bid[which];
                        met_bid_type.setText(text);
                    }
                });
        builder.create();
        builder.show();

    }

    @Override
    public void names(final MaterialEditText met_names) {

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("Select names")
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes to the field passed in, not to the presenter's own met_names.
                        String stext = names[which];

                        met_names.setText(stext);
                    }
                });
        b.create();
        b.show();
    }

    @Override
    public void visibility(final MaterialEditText met_visibility) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle("Visiblity")
                .setItems(visibility, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only fills the field; the is_public flag sent to the server changes only
                        // through get_public.
                        String text = visibility[which];
                        met_visibility.setText(text);
                    }
                });
        b.create();
        b.show();
    }

    /**
     * Sends a new record; it relies on getTextString having just filled the s* fields, which
     * isValid does first.
     */
    @Override
    public void goToNext() {
        apiService = APIclient.getClient().create(ApiInteface.class);

        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);


        // Ids never picked or preset go as null; sNames carries the lead name field and
        // contact_id/contact_type stay null until a lead suggestion is clicked.
        Call<ApiAddNewOpportunities> call = apiService.add_lead(new ApiAddNewOpportunities(NewOpportunities.id, NewOpportunities.org_id, sName, assign_id, country_id, deal_status_id, is_public, sClosedate, currency_type, "Fixed bid", sBidamount, sNames, sEmail, sPhone, contact_id, contact_type, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiAddNewOpportunities>() {
            @Override
            public void onResponse(Call<ApiAddNewOpportunities> call, Response<ApiAddNewOpportunities> response) {


                // Only a 2xx reply reaches this branch; any other code falls to the generic error
                // toast.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();

                    String status = response.body().getStatus();
                    Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    // matches treats "success" as a regex, but with no special characters it means
                    // an exact whole-string match, so "Success" or "success " do not finish the
                    // screen.
                    if (status != null && status.matches("success")) {
                        // Opens BaseActivity with a "lead" status extra, then finishes this
                        // screen, which needs the context to be an Activity.
                        Intent intent = new Intent(context, BaseActivity.class);
                        intent.putExtra("status", "lead");
                        context.startActivity(intent);

                        ((Activity) context).finish();

                    }

                } else {
                    // Non-2xx replies show the same message as a network failure.
                    dialog.dismiss();
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<ApiAddNewOpportunities> call, Throwable t) {
                // A network failure hides the progress dialog and says so.
                dialog.dismiss();
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void update() {
        apiService = APIclient.getClient().create(ApiInteface.class);

        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        // Same payload as goToNext plus NewOpportunities.lead_id, sent to update_lead instead of
        // add_lead.
        Call<ApiAddNewOpportunities> call = apiService.update_lead(new ApiAddNewOpportunities(NewOpportunities.id, NewOpportunities.lead_id, NewOpportunities.org_id, sName, assign_id, country_id, deal_status_id, is_public, sClosedate, currency_type, "Fixed bid", sBidamount, sNames, sEmail, sPhone, contact_id, contact_type, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiAddNewOpportunities>() {
            @Override
            public void onResponse(Call<ApiAddNewOpportunities> call, Response<ApiAddNewOpportunities> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();

                    String status = response.body().getStatus();
                    Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    // On success this only finishes the screen, returning to whatever screen
                    // opened it, with no new activity started.
                    if (status != null && status.matches("success")) {

                        ((Activity) context).finish();

                    }

                } else {
                    dialog.dismiss();
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<ApiAddNewOpportunities> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void goToOpportunity() {

    }

    /**
     * Stores the visibility flag later sent as is_public in either request.
     */
    @Override
    public void get_public(String s) {

        is_public = s;
    }

    /**
     * Runs the form's submit path: reads fields, checks the two required names in order, then
     * picks add or update.
     */
    @Override
    public void isValid() {

        getTextString();

        // Only an empty string fails; a name of spaces passes, and the first failing check stops
        // the rest, so at most one error shows per call.
        if (sName != null && sName.matches("")) {
            met_name.setError("Please Enter opportunity Name");

        } else if (sNames != null && sNames.matches("")) {

            met_lead_name.setError("Please Enter lead Name");

        } else if (textView.getText().toString().equalsIgnoreCase("edit lead")) {
            // Chosen when the label reads "edit lead" in any letter case, e.g. "Edit Lead"; every
            // other label sends a new record.
            update();

        } else {
            goToNext();
        }

    }

    /**
     * Fills the stage name list that currentState shows; called with null or empty, the list ends
     * up empty rather than null, so the picker opens with no items.
     */
    @Override
    public void getstages_values(ArrayList<ModelLeadDefault> arr_stages) {

        arr_stages_value = new ArrayList<>();
        arr_stages_details = new ArrayList<>();
        // Keeps the caller's own list, not a copy, so changes made to it later change which id a
        // click resolves to.
        arr_stages_details = arr_stages;

        if (arr_stages != null && arr_stages.size() > 0) {

            for (int i = 0; i < arr_stages.size(); i++) {

                String stage_name = arr_stages.get(i).getStage_name();
                arr_stages_value.add(stage_name);

            }
        }

    }

    /**
     * Same pattern as getstages_values for assignees: names for the picker, the caller's list for
     * the ids.
     */
    @Override
    public void get_assign_to(ArrayList<ModelLeadDefault> arrayList) {
        arr_assign = new ArrayList<>();
        arr_assign_to_details = new ArrayList<>();
        arr_assign_to_details = arrayList;

        if (arrayList != null && arrayList.size() > 0) {

            for (int i = 0; i < arrayList.size(); i++) {

                String assign_name = arrayList.get(i).getAssign_name();
                arr_assign.add(assign_name);

            }
        }

    }

    /**
     * Same pattern for currencies; the names go to the picker, the values to currency_type on a
     * click.
     */
    @Override
    public void get_currency(ArrayList<ModelLeadDefault> arrcurrency) {

        arr_currency = new ArrayList<>();
        arr_currencies_details = new ArrayList<>();
        arr_currencies_details = arrcurrency;


        if (arrcurrency != null && arrcurrency.size() > 0) {

            for (int i = 0; i < arrcurrency.size(); i++) {

                String currency_name = arrcurrency.get(i).getCurrency_name();
                arr_currency.add(currency_name);

            }
        }

    }

    /**
     * The parameter has the same name as the field, so the field is reached through this.
     */
    @Override
    public void get_country(ArrayList<ModelLeadDefault> arrcountry) {

        this.arrcountry = new ArrayList<>();
        arr_country_details = new ArrayList<>();
        arr_country_details = arrcountry;

        if (arrcountry != null && arrcountry.size() > 0) {

            for (int i = 0; i < arrcountry.size(); i++) {

                String country_name = arrcountry.get(i).getCountry_name();
                this.arrcountry.add(country_name);

            }
        }

    }

    /**
     * Fills the lead name suggestions and, on a pick, copies that lead's id, type, email and phone
     * into the form.
     */
    @Override
    public void get_lead_name(ArrayList<ModelLeadDefault> list_lead) {

        arrlead = new ArrayList<>();
        arr_lead_details = new ArrayList<>();
        arr_lead_details = list_lead;


        if (list_lead != null && list_lead.size() > 0) {

            for (int i = 0; i < list_lead.size(); i++) {

                final String con_name = list_lead.get(i).getCon_name();
                arrlead.add(con_name);

                // Each pass rebuilds the array and adapter from the names added so far, so once
                // the loop ends the adapter holds every name.
                final String strArray[] = arrlead.toArray(new String[0]);

                final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, strArray);
                // Suggestions start after one typed character.
                met_lead_name.setThreshold(1);
                met_lead_name.setAdapter(adapter);


                // Set again on each pass; only the last listener stays, and it reads the shared
                // lists, so it sees every lead.
                met_lead_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        String sSelectedlead = met_lead_name.getText().toString().trim();


                        // indexOf returns the first match, so two leads with the same name both
                        // resolve to the first one's details.
                        int pos = arrlead.indexOf(sSelectedlead);

                        // These two ids are sent by add and update; they stay null until a
                        // suggestion is clicked.
                        contact_id = arr_lead_details.get(pos).getCon_id();
                        contact_type = arr_lead_details.get(pos).getCompany_type();
                        String ph = arr_lead_details.get(pos).getPhone_no();
                        String email = arr_lead_details.get(pos).getCon_email();

                        // A non-empty email is filled in and the field locked; nothing in this
                        // presenter unlocks it again.
                        if (email != null && !email.matches("")) {
                            met_lead_email.setText(email);
                            met_lead_email.setFocusable(false);
                            met_lead_email.setEnabled(false);


                        }

                        // The phone is filled in but stays editable.
                        if (ph != null && !ph.matches("")) {

                            met_lead_ph.setText(ph);
                        }


                    }
                });
            }
        }


    }


    /**
     * Get text string.
     */
    private void getTextString() {

        // Copies the current text of each form field into the s* strings that isValid checks and
        // the requests send; sNames comes from the lead name field.
        sName = met_name.getText().toString();
        sState = met_state.getText().toString();
        sClosedate = met_closedate.getText().toString();
        sEmail = met_lead_email.getText().toString();
        sAssigned = met_assigned.getText().toString();
        sBidamount = met_bid_amount.getText().toString();
        sCurrency = met_currency.getText().toString();
        sNames = met_lead_name.getText().toString();
        sPhone = met_lead_ph.getText().toString();
    }


}
