/*
 * Shows the form for creating or editing a lead and hands most of the work to
 * NewOpportunitiesPresenter. onCreate binds the views and loads the signed-in user's values from
 * shared preferences into static fields. It then builds the presenter around the form fields and
 * registers this activity as click listener for the pickers, radio buttons and toolbar icons. If
 * online, it requests default lists whose callback feeds stages, assignees, currencies, countries
 * and leads to the presenter. Intent extras then prefill the fields, and in edit mode also pass
 * ids to presenter.assign.
 */
package com.ralmetra.wakeupsales.NewOpportunities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOpportunities extends AppCompatActivity implements NewOpportunitiesInterface,View.OnClickListener {

    NewOpportunitiesPresenter presenter;
    MaterialEditText met_name,met_state,met_closedate,met_assigned,met_bid_amount,met_currency,met_country,met_lead_email,met_lead_ph;
    AutoCompleteTextView met_lead_name;
    RadioButton rd_public,rd_private;
    /**
     * Static, so these values outlive this instance; id goes into the default-data request and
     * lead_id holds the edited lead's id in edit mode.
     */
    public static String id,user_first_name,user_last_name,email,org_name,org_id,lead_id;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences shared;
    ImageView tick,cross_image;
    TextView text_title;
    ApiInteface apiService;
    ProgressDialog dialog;
    /**
     * Filled from the server response and passed to the presenter; they stay null if the request
     * fails or is never sent.
     */
    ArrayList<ModelLeadDefault>arr_stages,arr_assign_to,arr_currencies,arr_country,arr_lead;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_opportunities);
        StatusBar.changeStatusBarColor(this);
        // Must run before the presenter is built, because it receives these views, and before
        // connectionDetector is used below.
        findView();
        // Must precede get_default_value, which sends the loaded id.
        get_sharedpreference_value();

        presenter = new NewOpportunitiesPresenter(this,met_name,met_state,met_closedate,met_assigned,met_bid_amount,met_currency
        ,met_lead_name,met_lead_email,met_lead_ph,text_title);

        met_state.setOnClickListener(this);
        met_closedate.setOnClickListener(this);
        met_country.setOnClickListener(this);
        met_assigned.setOnClickListener(this);
        met_currency.setOnClickListener(this);

        rd_public.setOnClickListener(this);
        rd_private.setOnClickListener(this);
        tick.setOnClickListener(this);
        cross_image.setOnClickListener(this);


        //retrofit call for default data
        apiService = APIclient.getClient().create(ApiInteface.class);

        // When offline, no request or dialog is started, so the presenter never receives the
        // default lists on this screen.
        if(connectionDetector.isConnectingToInternet()){
           get_default_value();
        } else
            Toast.makeText(this,"Please check your internet connection",Toast.LENGTH_LONG).show();

        // Runs straight after the request is enqueued, so prefill and presenter.assign happen
        // before the response callback, which is delivered after onCreate returns.
        get_intent();
    }

    void findView(){
        met_name=(MaterialEditText)findViewById(R.id.met_name);
        met_state=(MaterialEditText)findViewById(R.id.met_state);
        met_closedate=(MaterialEditText)findViewById(R.id.met_closedate);
        met_lead_email=(MaterialEditText)findViewById(R.id.met_lead_email);
        met_assigned=(MaterialEditText)findViewById(R.id.met_assigned);
        met_bid_amount=(MaterialEditText)findViewById(R.id.met_bid_amount);
        met_currency=(MaterialEditText)findViewById(R.id.met_currency);
        met_country=(MaterialEditText)findViewById(R.id.met_country);
        met_lead_name=(AutoCompleteTextView) findViewById(R.id.met_lead_name);
        rd_public=(RadioButton)findViewById(R.id.rd_public);
        rd_private=(RadioButton)findViewById(R.id.rd_private);
        met_lead_ph=(MaterialEditText)findViewById(R.id.met_lead_ph);
        text_title=(TextView)findViewById(R.id.new_opportunities);
        tick=(ImageView)findViewById(R.id.tick_icon);
        cross_image=(ImageView)findViewById(R.id.cross_image);
        connectionDetector=new ConnectionDetector(this);


        // The filter field is set at declaration, so it is non-null by the time findView runs.
        met_bid_amount.setFilters(new InputFilter[] {filter});
    }

    // Limits the bid amount to 25 digits before and 2 digits after the decimal point
    InputFilter filter = new InputFilter() {
        final int maxDigitsBeforeDecimalPoint=25;
        final int maxDigitsAfterDecimalPoint=2;


        // Accepts an edit only if the resulting text matches the number pattern. With "12.3",
        // typing "4" gives "12.34", which matches, so null keeps the input. Typing "5" gives
        // "12.345", which fails, so "" drops it.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rebuilds the text as it would look after the edit, so the pattern checks the whole
            // value, not just the typed characters.
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source
                    .subSequence(start, end).toString());
            // Integer part must start with 1-9, followed by at most 24 digits; an optional "."
            // then 0-2 digits. "", ".5" and "7." pass; "0.5" and "05" fail.
            if (!builder.toString().matches(
                    "(([1-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"
            )) {

                // An empty source is a deletion; returning the removed text undoes it. Deleting
                // "1" from "10" would leave "0", which fails, so the "1" stays.
                if(source.length()==0)
                    return dest.subSequence(dstart, dend);
                return "";
            }

            return null;
        }
    };

    /**
     * Two independent modes chosen by marker extras; both blocks run if both markers are present.
     * Contact mode reads the phone from "lead_ph", edit mode from "lead_phone".
     */
    public void get_intent(){


      if(getIntent().getStringExtra("contact_details")!=null
              && getIntent().getStringExtra("contact_details").matches("contact_details"))
      {
          if(getIntent().getStringExtra("lead_name")!=null ) {
              met_lead_name.setText(getIntent().getStringExtra("lead_name"));
          }
          if(getIntent().getStringExtra("lead_email")!=null) {
              met_lead_email.setText(getIntent().getStringExtra("lead_email"));
          }
          if(getIntent().hasExtra("lead_ph")&&getIntent().getStringExtra("lead_ph")!=null){
              met_lead_ph.setText(getIntent().getStringExtra("lead_ph"));
          }
      }

        if(getIntent().getStringExtra("edit_lead")!=null
                && getIntent().getStringExtra("edit_lead").matches("edit_lead"))
        {

            text_title.setText("Edit Lead");
            // Ids are passed as read; any missing extra arrives as null.
            presenter.assign(getIntent().getStringExtra("deal_status_id"),getIntent().getStringExtra("contact_id"),getIntent().getStringExtra("assigned_id"),getIntent().getStringExtra("country_id"));
            lead_id=getIntent().getStringExtra("lead_id");
            if(getIntent().getStringExtra("lead_title")!=null)
                met_name.setText(getIntent().getStringExtra("lead_title"));

            if(getIntent().getStringExtra("current_stage")!=null)
                met_state.setText(getIntent().getStringExtra("current_stage"));

            if(getIntent().getStringExtra("lead_name")!=null) {
                met_lead_name.setText(getIntent().getStringExtra("lead_name"));
            }
            if(getIntent().getStringExtra("lead_email")!=null) {
                met_lead_email.setText(getIntent().getStringExtra("lead_email"));
            }
            if(getIntent().getStringExtra("lead_phone")!=null) {
                met_lead_ph.setText(getIntent().getStringExtra("lead_phone"));
            }
            if(getIntent().getStringExtra("assign_to")!=null)
                met_assigned.setText(getIntent().getStringExtra("assign_to"));

            if(getIntent().getStringExtra("exp_close")!=null)
                 met_closedate.setText(getIntent().getStringExtra("exp_close"));

            // setText also passes through the bid filter, so a value like "1,250.50" would be
            // rejected outright; stripping commas gives "1250.50", which passes.
            if(getIntent().getStringExtra("amount")!=null){
                String amount=getIntent().getStringExtra("amount");
                String bid_amount = null;
                if (amount.contains(",")) {
                     bid_amount = amount.replace(",", "");
                }
                else {
                     bid_amount = amount;
                }
                 met_bid_amount.setText(bid_amount);
            }

            if(getIntent().getStringExtra("currency")!=null) {
                met_currency.setText(getIntent().getStringExtra("currency"));
            }
            // Any value other than "Private" checks the public button; get_public then sends the
            // flag, since setChecked does not trigger onClick.
            if(getIntent().getStringExtra("visible")!=null) {
                if (getIntent().getStringExtra("visible").matches("Private")) {
                    rd_private.setChecked(true);
                } else {
                    rd_public.setChecked(true);
                }
                get_public();
            }
        }

    }

    /**
     * Picker fields delegate to the presenter with their own view; the tick triggers validation
     * and the cross closes the screen without saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.met_state:
                presenter.currentState(met_state);
                break;
            case R.id.met_closedate:
                presenter.selectDate(met_closedate);
                break;
            case R.id.met_assigned:
                presenter.assignedTo(met_assigned);
                break;
            case R.id.met_currency:
                presenter.currency(met_currency);
                break;
            case R.id.met_country:
                presenter.country(met_country);
                break;
            case R.id.tick_icon:
                presenter.isValid();
                break;
            // Both radio buttons recompute the flag from the current checked states rather than
            // from the button clicked.
            case  R.id.rd_public:
                get_public();
                break;
            case R.id.rd_private:
                get_public();
                break;
            case R.id.cross_image:
                finish();
                break;

        }
    }

    /**
     * Calls presenter.get_public twice. The second call depends only on rd_private: "false" when
     * private is checked, otherwise "true".
     */
    public void get_public()
    {
        if(rd_public.isChecked())
        {
            presenter.get_public("true");
        }
        else {
            presenter.get_public("false");
        }
        if(rd_private.isChecked())
        {
            presenter.get_public("false");
        }
        else {
            presenter.get_public("true");
        }
    }

    /**
     * Missing keys fall back to the given defaults; values are read once per onCreate.
     */
    public void get_sharedpreference_value()
    {
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id=shared.getString("id","");
        user_first_name=shared.getString("first_name","");
        user_last_name=shared.getString("last_name","");
        email=shared.getString("email","");
        org_name=shared.getString("org_name","");
        org_id=shared.getString("org_id","");
    }

    /**
     * Shows a blocking progress dialog, then asynchronously fetches the default lists for the lead
     * form.
     */
    public void get_default_value()
    {
        dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so the form cannot be used until the response or failure dismisses it.
        dialog.setCancelable(false);

        String organizationID="YOUR_ORGANIZATION_TOKEN";

        // The request body pairs the user id from preferences with the organization token.
        Call<ApiAddLeadDefault> call = apiService.getaddleaddefult(new ApiAddLeadDefault(id,organizationID));
        call.enqueue(new Callback<ApiAddLeadDefault>() {
            @Override
            public void onResponse(Call<ApiAddLeadDefault> call, Response<ApiAddLeadDefault> response) {
                // The dialog is dismissed on success, on an unsuccessful response and in
                // onFailure, so every outcome clears it.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    response.body().getStatus();
                    arr_stages=response.body().getStages_arrayList();
                    arr_assign_to=response.body().getAssign_to_arrayList();
                    arr_currencies=response.body().getCurrencies_arrayList();
                    arr_country=response.body().getCountry_arrayList();
                    arr_lead=response.body().getLeads_arrayList();

                    // Each list goes to its own presenter setter; the presenter fills its pickers
                    // from these.
                    presenter.getstages_values(arr_stages);
                    presenter.get_assign_to(arr_assign_to);
                    presenter.get_currency(arr_currencies);
                    presenter.get_country(arr_country);
                    presenter.get_lead_name(arr_lead);

            } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
            }
        }



            @Override
            public void onFailure(Call call, Throwable t) {

                t.fillInStackTrace();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();

        }
    });


}

}
