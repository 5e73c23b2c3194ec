/*
 * Holds references to the contact form's fields and the lists loaded from the server, and turns
 * them into a submitted contact. The get_company_name, get_company_strength and
 * get_country_details methods fill display-name lists that run parallel to the model lists. The
 * pickers write a chosen name into a field, and picking a country loads that country's states.
 * isValid reads every field, maps the size and country text back to ids by list position, checks
 * the required fields, and then gotoNext posts the contact. The lists must arrive before the
 * pickers or suggestions show anything, and a country must be picked before states are offered.
 */
package com.ralmetra.wakeupsales.AddNewContact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewContactPresenter implements AddNewContactInterface.Views, AddNewContactInterface.Presenter {
    MaterialEditText met_firstname, met_lastname, met_email, met_phone, met_website, met_city, companys, countrys, states, met_description;
    Context context;
    /**
     * arr_compny_Strngth[i] is the range of arrayList_strangth_details[i], and arr_country_name[i]
     * is the name of arrayList_country_details[i]. isValid and forCounrty rely on this shared
     * order.
     */
    ArrayList<String> arr_organizations = new ArrayList<>();
    ArrayList<String> arr_compny_Strngth = new ArrayList<>();
    ArrayList<String> arr_country_name = new ArrayList<>();
    ArrayList<ModelDefultValues> arrayList_strangth_details=new ArrayList<>();
    ArrayList<ModelDefultValues> arrayList_country_details=new ArrayList<>();
    /**
     * Holds the states of the last picked country. It is emptied each time the country picker
     * opens.
     */
    ArrayList<String> arr_state_name=new ArrayList<>();
    ApiInteface apiService;
    /**
     * The text values are filled by getTextString. company_id is set by picking an organization,
     * and companysize_id and country_id are resolved in isValid. All of them keep their values
     * between submit attempts.
     */
    String firstname, lastname, email, phone, companyname, website, companysize, companysize_id, countryvalue, statevalue, city, description_value, company_id, country_id;
    ProgressDialog dialog;

    AutoCompleteTextView met_company;
    /**
     * Details of the organization last picked from the company suggestions; only non-empty ones
     * are copied into the form.
     */
    String str_website, str_state, str_city, str_company_strength, str_country_name,strength_range;

    /**
     * The context must be an Activity, because gotoNext casts it to close the form on success.
     */
    public AddNewContactPresenter(Context context, MaterialEditText met_firstname, MaterialEditText met_lastname,
                                  MaterialEditText met_email, MaterialEditText met_phone, AutoCompleteTextView met_company,
                                  MaterialEditText met_website, MaterialEditText met_city, MaterialEditText tv_companySize,
                                  MaterialEditText tv_country, MaterialEditText tv_state, MaterialEditText met_description) {
        this.context = context;
        this.met_firstname = met_firstname;
        this.met_lastname = met_lastname;
        this.met_email = met_email;
        this.met_phone = met_phone;
        this.met_company = met_company;
        this.met_website = met_website;
        this.met_city = met_city;
        this.companys = tv_companySize;
        this.countrys = tv_country;
        this.states = tv_state;
        this.met_description = met_description;
    }

    @Override
    public void gotoNext() {
        apiService = APIclient.getClient().create(ApiInteface.class);

        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        // With no organization picked from the suggestions, the id falls back to
        // AddNewContact.comp_id. That value is "" unless the form was opened from an organization.
        if(company_id==null||company_id.matches("")){
            company_id= AddNewContact.comp_id;
        }

        String token = "YOUR_API_TOKEN";

        // Company size and country are sent as ids, while state and city are sent as typed or
        // picked text.
        apiService.add_contact(new ApiAddNewContact(AddNewContact.id, firstname, lastname, email, phone,
                companyname,
                company_id,
                website, companysize_id,
                country_id,
                city, statevalue, description_value,token)).enqueue(new Callback<ApiAddNewContact>() {
            @Override
            public void onResponse(Call<ApiAddNewContact> call, Response<ApiAddNewContact> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();


                    Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                    // Only the exact status "success" closes the form. Any other status is shown
                    // and the form stays open with its values for another attempt.
                    if (status != null && status.matches("success")) {
                        ((Activity) context).finish();
                    }

                }
                else{
                    dialog.dismiss();
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiAddNewContact> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void forCompany(TextView tv) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select company size");
        // The names are copied when the dialog opens. If the sizes have not loaded yet, the dialog
        // shows only its title.
        final String[] stringItems = arr_compny_Strngth.toArray(new String[arr_compny_Strngth.size()]);
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                String name = stringItems[position];
                tv.setText(name);

            }
        });

        builder.create().show();

    }

    @Override
    public void forCounrty(TextView tv) {

        // Cleared before the dialog shows, so a state list from an earlier country is not offered
        // if this dialog is dismissed without a pick.
        arr_state_name=new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Country");
        final String[] stringItems = arr_country_name.toArray(new String[arr_country_name.size()]);
        builder.setItems(stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                String name = stringItems[position];
                tv.setText(name);
                // The name's index finds the matching model row. For example, with
                // ["India","Nepal"], picking "Nepal" gives 1 and loads row 1's states. If a name
                // appears twice, the first match wins.
                int pos=arr_country_name.indexOf(name);
                arr_state_name=arrayList_country_details.get(pos).getStates_arrayList();

            }
        });

        builder.create().show();



    }

    @Override
    public void forState(TextView tv) {
        // An empty list only shows a toast. Otherwise the new listener takes over the field, so
        // later taps skip this check and show whatever arr_state_name holds at that time.
        if (arr_state_name!=null && arr_state_name.size()>0) {
            // Replaces the field's click listener, then runs it once so this first tap opens the
            // picker too
            states.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select State");
                    final String[] stringItems = arr_state_name.toArray(new String[arr_state_name.size()]);
                    builder.setItems(stringItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            String name = stringItems[position];
                            states.setText(name);

                        }
                    });

                    builder.create().show();
                }
            });
            states.callOnClick();
        }
        else {
            Toast.makeText(context, "State not found", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isValidEmail(CharSequence target) {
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
            // The whole text must match Patterns.PHONE, not just a part of it.
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }

    @Override
    public void isValid() {

        // The text must be read first, because the id lookups and the checks below use the values
        // it sets.
        getTextString();

        // The displayed text is mapped back to its id by position in the parallel lists. An empty
        // field, or a text the loaded list lacks (as when the lists failed to load), leaves the
        // previous id, which is null at first.
        if (companysize != null && !companysize.matches("")) {
            int pos = arr_compny_Strngth.indexOf(companysize);
            if (pos >= 0) {
                companysize_id = arrayList_strangth_details.get(pos).getSt_id();
            }
        }
        if (countryvalue != null && !countryvalue.matches("")) {
            int pos = arr_country_name.indexOf(countryvalue);
            if (pos >= 0) {
                country_id = arrayList_country_details.get(pos).getCountry_id();
            }
        }

        // The checks stop at the first failure, which puts its error on that field. Only the first
        // name and a well-formed email are required; other fields may be empty.
        if (firstname == null || firstname.matches("")) {
            met_firstname.setError("Please input first name");
        } else if (email == null || email.matches("")) {
            met_email.setError("Please input email ");
        } else if (email != null && !isValidEmail(email)) {
            met_email.setError("Input a valid email");
        } else {
            gotoNext();

        }


    }

    /**
     * Trims each value, so a field holding only spaces counts as empty in isValid.
     */
    private void getTextString() {
        firstname = met_firstname.getText().toString().trim();
        lastname = met_lastname.getText().toString().trim();
        email = met_email.getText().toString().trim();
        phone = met_phone.getText().toString().trim();
        companyname = met_company.getText().toString().trim();
        website = met_website.getText().toString().trim();
        companysize = companys.getText().toString().trim();
        countryvalue = countrys.getText().toString().trim();
        statevalue = states.getText().toString().trim();
        city = met_city.getText().toString().trim();
        description_value = met_description.getText().toString().trim();
    }


    @Override
    public void get_company_name(final ArrayList<ModelDefultValues> organizations_arrayList) {
        // The names are rebuilt on each call. A null or empty list sets no adapter, so the company
        // field then offers no suggestions.
        arr_organizations=new ArrayList<>();
        if(organizations_arrayList!=null && organizations_arrayList.size()>0){
            for (int i=0;i<organizations_arrayList.size();i++){
                String name=organizations_arrayList.get(i).getOg_name();

                arr_organizations.add(name);

                String[] arr_no_name_final = arr_organizations.toArray(new String[arr_organizations.size()]);

                ArrayAdapter<String> adapter =new ArrayAdapter<>
                        (context, android.R.layout.select_dialog_item, arr_no_name_final);
                // Suggestions appear after one typed character.
                met_company.setThreshold(1);
                met_company.setAdapter(adapter);

                met_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The picked text is looked up again in arr_organizations, whose order
                        // matches organizations_arrayList, to find the model row. company_id is
                        // set here, and gotoNext then sends it instead of comp_id.
                        String value=met_company.getText().toString().trim();
                        int pos=arr_organizations.indexOf(value);

                        str_website=organizations_arrayList.get(pos).getWebsite();
                         str_state=organizations_arrayList.get(pos).getState();
                         str_city=organizations_arrayList.get(pos).getCity();
                         str_company_strength=organizations_arrayList.get(pos).getStrength();
                         str_country_name=organizations_arrayList.get(pos).getOg_country_name();
                        strength_range=organizations_arrayList.get(pos).getStrength_range();
                        company_id=organizations_arrayList.get(pos).getOg_id();

                        if(str_website!=null&&!str_website.matches("")){
                            met_website.setText(str_website);
                        }
                        if(str_state!=null&&!str_state.matches("")){
                            states.setText(str_state);
                        }

                        if(str_city!=null&&!str_city.matches("")){
                            met_city.setText(str_city);
                        }

                        if(str_country_name!=null&&!str_country_name.matches("")){
                            countrys.setText(str_country_name);
                        }

                        // The range text is written into the size field. isValid maps it to a size
                        // id only when the same text appears in arr_compny_Strngth.
                        if(strength_range!=null&&!strength_range.matches("")){
                            companys.setText(strength_range);
                        }
                    }
                });



            }
        }


    }

    @Override
    public void get_company_strength(ArrayList<ModelDefultValues> arrayList_strangthdetails) {

          arr_compny_Strngth=new ArrayList<>();
        arrayList_strangth_details=new ArrayList<>();
        // The server's list itself is kept, and may be null, next to the ranges built in the same
        // order. With a null list the names stay empty, and isValid finds no position and sends no
        // size id.
        arrayList_strangth_details=arrayList_strangthdetails;
        if(arrayList_strangthdetails!=null && arrayList_strangthdetails.size()>0){
            for (int i=0;i<arrayList_strangthdetails.size();i++){
                String range=arrayList_strangthdetails.get(i).getRange();
                arr_compny_Strngth.add(range);
            }
        }

    }

    @Override
    public void get_country_details(ArrayList<ModelDefultValues> arrayList_countrydetails) {

        arr_country_name=new ArrayList<>();
        arrayList_country_details=new ArrayList<>();
        // The country rows are kept so forCounrty can read states by position. Their names are
        // built in the same order below.
        arrayList_country_details=arrayList_countrydetails;
        if(arrayList_countrydetails!=null && arrayList_countrydetails.size()>0){
            for (int i=0;i<arrayList_countrydetails.size();i++){
                String country_name=arrayList_countrydetails.get(i).getCountry_name();
                arr_country_name.add(country_name);
            }
        }

    }

    @Override
    public void gotoContact() {

    }
}
