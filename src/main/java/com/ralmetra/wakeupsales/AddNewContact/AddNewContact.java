/*
 * Shows the form for adding a contact and connects it to AddNewContactPresenter, which validates
 * and submits it. On create it reads the signed-in user's values from shared preferences into
 * static fields, then, if online, fetches the organization, company-size and country lists and
 * hands them to the presenter. Launch extras choose a mode. "from" = "organisation" prefills and
 * locks the company fields and sets comp_id. "edit_contact" prefills the name, email, phone,
 * company and website. The tick runs presenter.isValid, the cross closes the form, and the size,
 * country and state fields open the presenter's pickers.
 */
package com.ralmetra.wakeupsales.AddNewContact;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.OragnizationDetail.OrganizationDetailActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewContact extends AppCompatActivity implements AddNewContactInterface,View.OnClickListener{
    /**
     * Taps on companys, countrys and states open the presenter's pickers, which write the chosen
     * text into these fields.
     */
    MaterialEditText met_firstname,met_lastname,met_email,met_phone,met_website,met_city,companys,countrys,states,met_description;
     AutoCompleteTextView met_company;
    AddNewContactPresenter presenter;
    ImageView cross,tick;
    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs";
    ProgressDialog dialog;
    ApiInteface apiService;
    /**
     * These are static so the presenter can read id and comp_id through the class. comp_id is
     * reset to "" when the form opens and is set only when it is opened from "organisation".
     */
    public static String id, user_first_name, user_last_name, email, org_name, org_id,comp_id="";
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_contact);
        // The static comp_id outlives this screen, so it is cleared on each opening. Without this,
        // an organization id from an earlier "organisation" launch would be sent with a contact
        // added from elsewhere.
        comp_id = "";
        StatusBar.changeStatusBarColor(this);
        init();
        // Must run before get_default_value, because that request sends the id read here.
        get_sharedpreference_value();
        if (connectionDetector.isConnectingToInternet()) {
            get_default_value();
        } else {
            Toast.makeText(this, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The presenter is created after the request is enqueued. Retrofit delivers the callback
        // on the main thread, which cannot run it until onCreate returns, so the presenter exists
        // when the lists arrive.
        presenter=new AddNewContactPresenter(AddNewContact.this,met_firstname,met_lastname,met_email,met_phone,met_company,met_website,met_city,companys,countrys,states,met_description);

        cross.setOnClickListener(this);
        tick.setOnClickListener(this);
        companys.setOnClickListener(this);
        countrys.setOnClickListener(this);
        states.setOnClickListener(this);

        // Reads the static OrganizationDetailActivity.organizationInfo, so that screen must have
        // set it. The copied fields are disabled so the contact keeps that organization's details.
        // The presenter sends comp_id when no company is picked from the suggestions.
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").matches("organisation")) {
            comp_id = getIntent().getStringExtra("comp_id");
            met_website.setText(OrganizationDetailActivity.organizationInfo.getWebsite());
            met_city.setText(OrganizationDetailActivity.organizationInfo.getCity());
            met_company.setText(OrganizationDetailActivity.organizationInfo.getName());

            companys.setText(OrganizationDetailActivity.organizationInfo.getCompany_strength());
            countrys.setText(OrganizationDetailActivity.organizationInfo.getCountry());
            states.setText(OrganizationDetailActivity.organizationInfo.getState());
            met_website.setEnabled(false);
            met_city.setEnabled(false);
            met_company.setEnabled(false);
            companys.setEnabled(false);
            countrys.setEnabled(false);
            states.setEnabled(false);
        }
        // Opened by the pencil on contact details: the form starts with that contact's values,
        // and saving it updates the contact with this email.
        if (getIntent().hasExtra("edit_contact")) {
            String titel = getIntent().getStringExtra("contat_titel");
            // Splits at the first space: "Ana Maria Ruiz" gives first name "Ana" and last name
            // "Maria Ruiz". A title with no space goes whole into the first name.
            if (titel != null && titel.contains(" ")) {
                met_firstname.setText(titel.substring(0, titel.indexOf(" ")));
                met_lastname.setText(titel.substring(titel.indexOf(" ") + 1));
            } else {
                met_firstname.setText(titel);
            }
            met_email.setText(getIntent().getStringExtra("contact_email"));
            met_phone.setText(getIntent().getStringExtra("contact_ph"));
            met_company.setText(getIntent().getStringExtra("conatct_company"));
            met_website.setText(getIntent().getStringExtra("contact_website"));
        }

    }

    /**
     * Must run before get_default_value and before the presenter is built, since both use the
     * views, apiService and connectionDetector set here.
     */
    public void init(){
        met_firstname=(MaterialEditText)findViewById(R.id.met_firstname);
        met_lastname=(MaterialEditText)findViewById(R.id.met_lastname);
        met_email=(MaterialEditText)findViewById(R.id.met_email);
        met_phone=(MaterialEditText)findViewById(R.id.met_phone);
        met_company=(AutoCompleteTextView)findViewById(R.id.met_company);
        met_website=(MaterialEditText)findViewById(R.id.met_website);
        met_city=(MaterialEditText)findViewById(R.id.met_city);
        companys=(MaterialEditText)findViewById(R.id.tv_companySize);
        countrys=(MaterialEditText)findViewById(R.id.tv_country);
        states=(MaterialEditText)findViewById(R.id.tv_state);
        met_description=(MaterialEditText)findViewById(R.id.met_description);
        cross=(ImageView)findViewById(R.id.cross);
        tick=(ImageView)findViewById(R.id.tick);

        apiService = APIclient.getClient().create(ApiInteface.class);
        connectionDetector = new ConnectionDetector(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cross:
                finish();
                break;
            case R.id.tick:
                presenter.isValid();
                break;
            case R.id.tv_companySize:
                presenter.forCompany(companys);
                break;
            case R.id.tv_country:

                presenter.forCounrty(countrys);
                break;
            case R.id.tv_state:
                presenter.forState(states);
                break;

        }
    }

    public void get_sharedpreference_value() {
        shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

        // A missing key yields "" rather than an error, so an empty id can reach both server
        // requests.
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");

    }

    public void get_default_value() {

        // The dialog cannot be cancelled and blocks the form until the request ends. Every branch
        // of the callback dismisses it.
        dialog = ProgressDialog.show(AddNewContact.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        String token = "YOUR_API_TOKEN";

        apiService.getContact_default(new ApiGetContactDefault(id,token)).enqueue(new Callback<ApiGetContactDefault>() {
            @Override
            public void onResponse(Call<ApiGetContactDefault> call, Response<ApiGetContactDefault> response) {
                // On success the three lists go to the presenter, which turns them into the
                // suggestion and picker entries.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    presenter.get_company_name(response.body().getOrganizations_arrayList());
                    presenter.get_company_strength(response.body().getCmp_strengths_arrayList());
                    presenter.get_country_details(response.body().getCountry_arrayList());
                }
                else{
                    // The presenter's lists stay empty here, so the pickers open with no entries.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiGetContactDefault> call, Throwable t) {
                // On a network failure the picker lists stay empty, and the user is told.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
            }
        });

    }
}
