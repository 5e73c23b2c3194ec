/*
 * Shows one organization's name, contact details, size and location, and reloads them from the
 * server each time the screen resumes with a connection present. The ids come from the launching
 * intent and go out with every request. On a success status the whole reply is kept in the static
 * organizationInfo, and only then are the text views filled. The edit icon and the two add buttons
 * each open a form with from=organisation and comp_id; the task form also receives the
 * organization name taken from the stored reply.
 */
package com.ralmetra.wakeupsales.OragnizationDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.AddNewContact.AddNewContact;
import com.ralmetra.wakeupsales.NewOrganization.NewOrganization;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.StatusBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Organization detail screen, opened from a list row with comp_id (the organization) and org_id
 * (the account). The details are fetched again on every resume, so an edit shows on return.
 */
public class OrganizationDetailActivity extends AppCompatActivity {
    /**
     * The details last shown here; the edit forms (NewOrganization, AddNewContact) prefill from it.
     */
    public static ApiOrganizationDetail organizationInfo;

    /**
     * Read once from the intent in onCreate, then reused for every reload and for every screen
     * opened from here.
     */
    String comp_id, org_id;
    TextView tv_name, tv_email, tv_phone, tv_website, tv_size, tv_country, tv_state, tv_city;
    ImageView img_back, edit_image;
    Button btn_add_contact, btn_add_task;
    ApiInteface apiService;
    ProgressDialog dialog;
    /**
     * Checked before each reload, so a resume while offline only shows a toast and leaves the
     * values already on screen in place.
     */
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_detail);
        StatusBar.changeStatusBarColor(OrganizationDetailActivity.this);
        comp_id = getIntent().getStringExtra("comp_id");
        org_id = getIntent().getStringExtra("org_id");

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_website = (TextView) findViewById(R.id.tv_website);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_city = (TextView) findViewById(R.id.tv_city);
        img_back = (ImageView) findViewById(R.id.img_back);
        edit_image = (ImageView) findViewById(R.id.edit_image);
        btn_add_contact = (Button) findViewById(R.id.btn_add_contact);
        btn_add_task = (Button) findViewById(R.id.btn_add_task);
        apiService = APIclient.getClient().create(ApiInteface.class);
        connectionDetector = new ConnectionDetector(this);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrganizationDetailActivity.this, NewOrganization.class);
                // All three launched screens get from=organisation plus comp_id; the edit form and
                // the contact form receive nothing else from here.
                intent.putExtra("from", "organisation");
                intent.putExtra("comp_id", comp_id);
                startActivity(intent);
            }
        });
        btn_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrganizationDetailActivity.this, AddNewContact.class);
                intent.putExtra("from", "organisation");
                intent.putExtra("comp_id", comp_id);
                startActivity(intent);
            }
        });
        btn_add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrganizationDetailActivity.this, AddTaskActivity.class);
                intent.putExtra("from", "organisation");
                // The title comes from organizationInfo, the reply last stored by
                // get_organization_details, rather than from the text view.
                intent.putExtra("org_title", organizationInfo.getName());
                intent.putExtra("comp_id", comp_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate means the first open and each return from an
        // edit or add screen all send a request.
        if (connectionDetector.isConnectingToInternet()) {
            get_organization_details();
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a modal wait dialog and posts comp_id and org_id; every reply dismisses the dialog
     * first, so each branch below runs with it gone.
     */
    public void get_organization_details() {
        dialog = ProgressDialog.show(OrganizationDetailActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        Call<ApiOrganizationDetail> call = apiService.get_org_details(new ApiOrganizationDetail(comp_id, org_id, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiOrganizationDetail>() {
            @Override
            public void onResponse(Call<ApiOrganizationDetail> call, Response<ApiOrganizationDetail> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful()) {
                    String status = response.body().getStatus();
                    // With the literal success, matches needs the whole status to equal success;
                    // any other non-null value, such as an error word from the server, becomes the
                    // toast text.
                    if (status != null && status.matches("success")) {
                        // The reply object itself is stored, so other screens reading
                        // organizationInfo see exactly these values until the next successful load
                        // replaces them.
                        organizationInfo = response.body();
                        tv_name.setText(organizationInfo.getName());
                        tv_email.setText(organizationInfo.getEmail());
                        tv_phone.setText(organizationInfo.getPh_no());
                        tv_website.setText(organizationInfo.getWebsite());
                        tv_size.setText(organizationInfo.getCompany_strength());
                        tv_country.setText(organizationInfo.getCountry());
                        tv_state.setText(organizationInfo.getState());
                        tv_city.setText(organizationInfo.getCity());
                    } else {
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached for any HTTP status outside 200 to 299; a transport failure goes to
                    // onFailure instead, which only closes the dialog.
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });
    }
}
