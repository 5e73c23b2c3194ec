/*
 * Hosts the add/edit organization form. On create it binds the views, copies the logged-in user's
 * details from shared preferences into static fields, and wires clicks to the presenter. If
 * online, it also fetches the country and company-size defaults, which the presenter turns into
 * pickers. An intent extra from=organisation switches it to edit mode: the static flag what
 * becomes "update", comp_id comes from the intent, and the form is prefilled from
 * OrganizationDetailActivity's loaded record. The presenter reads these static fields when it
 * sends the save request.
 */
package com.ralmetra.wakeupsales.NewOrganization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.OragnizationDetail.OrganizationDetailActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements only the outer NewOrganizationInterface, which declares no methods of its own; the
 * form logic lives in NewOrganizationPresenter.
 */
public class NewOrganization extends AppCompatActivity implements NewOrganizationInterface {

    ImageView cross_icon;
    TextView new_organization;
    MaterialEditText tv_billing_country, tv_billing_state, met_organization, met_phone, met_website, met_email, met_city_bill, met_organization_size;
    ImageView tick;

    NewOrganizationPresenter presenter;

    ApiInteface apiService;

    ProgressDialog dialog;
    ConnectionDetector connectionDetector;

    /**
     * "update" makes the presenter call the update request; any other value, including the
     * default, adds a new organization.
     */
    public static String what = "";
    /**
     * These are static so the presenter can read the user id, comp_id and org_id without a
     * reference to this activity; each keeps its last value until written again.
     */
    public static String id, user_first_name, user_last_name, email, org_name, org_id, comp_id;

    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_organization);
        StatusBar.changeStatusBarColor(NewOrganization.this);
        init();
        get_sharedpreference_value();
        put_click_function();
        // Without a connection no defaults are requested, so the country and company-size pickers
        // open with no items.
        if (connectionDetector.isConnectingToInternet()) {
            get_default_value();
        } else {
            Toast.makeText(this, "Please check your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // The defaults callback is delivered later on the main thread, after onCreate returns. The
        // presenter created here therefore already exists when get_company_strength and
        // get_country_details are called on it.
        presenter = new NewOrganizationPresenter(NewOrganization.this, tv_billing_country, tv_billing_state, met_organization, met_phone, met_website, met_email, met_city_bill, met_organization_size);

        // Static mode flag outlives the activity, so reset it for a new organisation
        what = "";
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("organisation")) {
            what = "update";
            comp_id = getIntent().getStringExtra("comp_id");
            // In edit mode, the prefilled country and size text must match names in the server
            // lists so that saving can find their ids.
            setdata();
        }
    }

    /**
     * Taps cannot reach these listeners before onCreate finishes, so they may be registered before
     * the presenter is assigned.
     */
    public void put_click_function() {
        tv_billing_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.forBillingCountry();
            }
        });
        tv_billing_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.forBillingState();
            }
        });
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        met_organization_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.forShowcompany_size();
            }
        });
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.isValid();
            }
        });
    }


    /**
     * Requires OrganizationDetailActivity.organizationInfo to be loaded. Each form field takes the
     * matching value from that record, and the title text marks edit mode.
     */
    public void setdata() {
        tv_billing_country.setText(OrganizationDetailActivity.organizationInfo.getCountry());
        tv_billing_state.setText(OrganizationDetailActivity.organizationInfo.getState());
        met_organization.setText(OrganizationDetailActivity.organizationInfo.getName());
        met_phone.setText(OrganizationDetailActivity.organizationInfo.getPh_no());
        met_website.setText(OrganizationDetailActivity.organizationInfo.getWebsite());
        met_email.setText(OrganizationDetailActivity.organizationInfo.getEmail());
        met_city_bill.setText(OrganizationDetailActivity.organizationInfo.getCity());
        met_organization_size.setText(OrganizationDetailActivity.organizationInfo.getCompany_strength());
        new_organization.setText("Edit Organisation");

    }

    private void init() {
        tv_billing_country = findViewById(R.id.tv_billing_country);
        tv_billing_state = findViewById(R.id.tv_billing_state);
        met_organization = findViewById(R.id.met_organization);
        met_phone = findViewById(R.id.met_phone);
        met_website = findViewById(R.id.met_website);
        met_email = findViewById(R.id.met_email);
        met_city_bill = findViewById(R.id.met_city_bill);
        met_organization_size = findViewById(R.id.met_organization_size);
        cross_icon = findViewById(R.id.cross_icon);
        tick = findViewById(R.id.tick);
        new_organization = findViewById(R.id.new_organization);

        apiService = APIclient.getClient().create(ApiInteface.class);
        connectionDetector = new ConnectionDetector(this);

    }

    /**
     * Missing keys yield empty strings rather than null.
     */
    public void get_sharedpreference_value() {
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");

    }


    /**
     * The progress dialog cannot be cancelled and blocks the form until the request ends; every
     * callback branch dismisses it before acting.
     */
    public void get_default_value() {


        dialog = ProgressDialog.show(NewOrganization.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);


        // Sends the stored user id with a fixed token string, and the reply is parsed into the
        // same class.
        apiService.get_org_default(new ApiaddDefaultVlaue(id, "YOUR_API_TOKEN")).enqueue(new retrofit2.Callback<ApiaddDefaultVlaue>() {
            @Override
            public void onResponse(Call<ApiaddDefaultVlaue> call, Response<ApiaddDefaultVlaue> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    response.body().getStatus();

                    // Both lists go to the presenter, which rebuilds its picker labels from them
                    // in the same order.
                    presenter.get_company_strength(response.body().getCmp_strengths_arrayList());
                    presenter.get_country_details(response.body().getCountry_arrayList());

                } else {
                    // On a non-success HTTP status, the pickers keep whatever lists they had,
                    // which are empty on first load.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network or parsing failure is handled the same way as a bad status.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
            }

        });

    }

}
