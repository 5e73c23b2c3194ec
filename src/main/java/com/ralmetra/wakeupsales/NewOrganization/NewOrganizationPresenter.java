/*
 * Holds the form's state and logic for adding or editing an organization. The activity hands it
 * the form fields and, once the defaults arrive, the country and company-strength lists. From
 * these it builds name lists in the same order, which feed the pickers, and a country pick loads
 * that country's states for the state picker. On submit, isValid reads every field, rejects
 * blanks, maps the chosen country and size names back to their server ids by list position, and
 * checks phone and email. goToNext then sends an add or update request, chosen by
 * NewOrganization.what.
 */
package com.ralmetra.wakeupsales.NewOrganization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrganizationPresenter implements NewOrganizationInterface.Views, NewOrganizationInterface.Presenter {
    Call call;
    Context context;
    ProgressDialog dialog;

    /**
     * Holds text read from the form by getToString, plus country_id and company_strength_id, which
     * isValid derives from the selected names before goToNext sends them.
     */
    String bill_country, bill_state, ship_country, ship_state, organization, phone, website, email, city_bill, city_ship, company_strngth = "",company_strength_id, postal_bill, facebook, twitter, linkedin, postal_ship, fax, country_id, street_bill, street_ship;
    MaterialEditText tv_billing_country, tv_billing_state, met_organization, met_phone, met_website, met_email, met_city_bill, met_organization_size, met_city_ship;
    ApiInteface apiService;

    /**
     * These label lists run parallel to the model lists below: position i in arr_country_name or
     * arr_compny_Strngth is entry i of the matching model list. That is how a picked name is
     * turned back into an id.
     */
    ArrayList<String> arr_compny_Strngth = new ArrayList<>();
    ArrayList<String> arr_country_name = new ArrayList<>();
    /**
     * Holds the states of the most recently picked country; it is empty until a country is chosen.
     */
    ArrayList<String> arr_state_name = new ArrayList<>();

    ArrayList<ModelOrganizationDefault> arrayList_country_details = new ArrayList<>();
    ArrayList<ModelOrganizationDefault> arrayList_strangth_details = new ArrayList<>();

    public NewOrganizationPresenter(Context context, MaterialEditText tv_billing_country, MaterialEditText tv_billing_state, MaterialEditText met_organization, MaterialEditText met_phone, MaterialEditText met_website, MaterialEditText met_email, MaterialEditText met_city_bill, MaterialEditText met_organization_size) {
        this.context = context;
        this.tv_billing_country = tv_billing_country;
        this.tv_billing_state = tv_billing_state;
        this.met_organization = met_organization;
        this.met_phone = met_phone;
        this.met_website = met_website;
        this.met_email = met_email;
        this.met_city_bill = met_city_bill;
        this.met_organization_size = met_organization_size;

    }


    @Override
    public void forBillingState() {

        // The list is null when the chosen country's entry had no states key, and empty before any
        // country is picked; in both cases tapping does nothing.
        if (arr_state_name != null && arr_state_name.size() > 0) {
            final String[] stringItems = arr_state_name.toArray(new String[arr_state_name.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select State");

            builder.setItems(stringItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String selected = stringItems[i];

                    tv_billing_state.setText(selected);

                }
            });
            builder.create().show();
        }
    }


    @Override
    public void goToNext() {
        apiService = APIclient.getClient().create(ApiInteface.class);


        // The dialog cannot be cancelled, so the form cannot be submitted again while the request
        // runs.
        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // The update request adds comp_id from the intent and org_id from shared preferences. Both
        // requests send country_id and company_strength_id rather than the shown names.
        if(NewOrganization.what.equalsIgnoreCase("update")){
            call = apiService.update_org(new ApiaddNewOrganization(NewOrganization.id, organization, email, website, phone, country_id, bill_state, city_bill, company_strength_id, "YOUR_API_TOKEN",NewOrganization.comp_id,NewOrganization.org_id));

        }else {
            call = apiService.add_new_org(new ApiaddNewOrganization(NewOrganization.id, organization, email, website, phone, country_id, bill_state, city_bill, company_strength_id, "YOUR_API_TOKEN"));

        }
        call.enqueue(new Callback<ApiaddNewOrganization>() {
            @Override
            public void onResponse(Call<ApiaddNewOrganization> call, Response<ApiaddNewOrganization> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    String message = response.body().getMessage();
                    // matches requires the whole status to equal "success", case-sensitively. On
                    // success the activity closes, which requires context to be an Activity.
                    if (status != null && status.matches("success")) {
                        ((Activity) context).finish();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }

                } else {
                    dialog.dismiss();
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }

        });


    }

    @Override
    public void forBillingCountry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Country");
        // The item list is built when the picker opens, so it shows whatever countries have
        // loaded; with no defaults yet, the dialog has no items.
        final String[] stringItems = arr_country_name.toArray(new String[arr_country_name.size()]);

        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String selected = stringItems[i];
                tv_billing_country.setText(selected);
                // Example: with countries A at index 0 and B at index 1, picking B gives index 1
                // and loads entry 1's states. With duplicate names, indexOf returns the first
                // match, so that entry's states are used.
                int index = arr_country_name.indexOf(selected);
                arr_state_name = arrayList_country_details.get(index).getStates_arrayList();
            }
        });
        builder.create().show();
    }


    @Override
    public void forShowcompany_size() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Company size");
        final String[] stringItems = arr_compny_Strngth.toArray(new String[arr_compny_Strngth.size()]);

        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String selected = stringItems[i];
                // Only the range text is stored; isValid looks up its st_id later.
                met_organization_size.setText(selected);

            }
        });
        builder.create().show();
    }


    @Override
    public boolean isValidEmail(CharSequence target) {

        // TextUtils.isEmpty is true for null as well as an empty sequence, so null input returns
        // false without reaching the matcher.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

    }

    @Override
    public boolean isValidPhone(CharSequence target) {

        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // Patterns.PHONE accepts an optional + prefix and a bracketed area code, followed by
            // digits separated by spaces, dots or dashes; the whole string must match.
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }

    @Override
    public void isValid() {
        // Refreshes all field values first, trimmed, so the checks below see the current text and
        // treat whitespace-only input as blank.
        getToString();
        if (organization.matches("") || phone.matches("") || website.matches("") || email.matches("") || city_bill.matches("") || company_strngth.matches("") || bill_country.matches("") || bill_state.matches("")) {
            Toast.makeText(context, "Please insert data in fields", Toast.LENGTH_SHORT).show();
        } else {

            if (bill_country != null) {
                // The country text must be one of the loaded names, since its position picks the
                // model entry. For example, "B" at index 1 yields entry 1's country_id.
                int index = arr_country_name.indexOf(bill_country);
                country_id = arrayList_country_details.get(index).getCountry_id();
            }
            if (company_strngth != null && !company_strngth.matches("")) {
                // Uses the same positional lookup for the size label; for example, the second
                // range label yields the second strength entry's st_id.
                int index = arr_compny_Strngth.indexOf(company_strngth);
                company_strength_id = arrayList_strangth_details.get(index).getSt_id();
            }


            // Both checks must pass. When both fail, only the email error is shown, because that
            // branch is tested first.
            if (isValidPhone(phone) && isValidEmail(email)) {

                if (NewOrganization.what.equalsIgnoreCase("update")) {
                    int index = arr_country_name.indexOf(bill_country);
                    country_id = arrayList_country_details.get(index).getCountry_id();

                    int i = arr_compny_Strngth.indexOf(company_strngth);
                    company_strength_id = arrayList_strangth_details.get(i).getSt_id();
                    goToNext();
                } else {
                    goToNext();
                }

            } else {

                if (!isValidEmail(email)) {
                    met_email.setError("Input a valid email");
                } else {
                    met_phone.setError("Input a valid phone number");
                }
            }

        }
    }

    /**
     * Reads trimmed text from all eight bound fields into the string fields used by isValid and
     * goToNext.
     */
    private void getToString() {
        bill_country = tv_billing_country.getText().toString().trim();
        bill_state = tv_billing_state.getText().toString().trim();
        organization = met_organization.getText().toString().trim();
        phone = met_phone.getText().toString().trim();
        website = met_website.getText().toString().trim();
        email = met_email.getText().toString().trim();
        city_bill = met_city_bill.getText().toString().trim();
        company_strngth = met_organization_size.getText().toString().trim();
    }

    @Override
    public void get_company_strength(ArrayList<ModelOrganizationDefault> arrayList_strangth_details) {
        // Replaces the labels instead of appending to them, so a repeated defaults load adds no
        // duplicates; a null or empty list leaves no labels.
        arr_compny_Strngth = new ArrayList<>();
        this.arrayList_strangth_details = new ArrayList<>();
        this.arrayList_strangth_details = arrayList_strangth_details;

        if (arrayList_strangth_details != null && arrayList_strangth_details.size() > 0) {
            for (int i = 0; i < arrayList_strangth_details.size(); i++) {
                String range = arrayList_strangth_details.get(i).getRange();
                // Labels keep the server order, so their positions match
                // arrayList_strangth_details.
                arr_compny_Strngth.add(range);

            }
        }
    }

    @Override
    public void get_country_details(ArrayList<ModelOrganizationDefault> arrayList_country_details) {
        // Works the same way as the strength rebuild, keeping country names in server order; a
        // null list leaves the country picker empty.
        arr_country_name = new ArrayList<>();

        this.arrayList_country_details = new ArrayList<>();
        this.arrayList_country_details = arrayList_country_details;

        if (arrayList_country_details != null && arrayList_country_details.size() > 0) {
            for (int i = 0; i < arrayList_country_details.size(); i++) {
                String country_name = arrayList_country_details.get(i).getCountry_name();
                arr_country_name.add(country_name);
            }
        }

    }


}
