/*
 * Lets the signed-in user request more trial days. On creation it binds the form, builds the
 * Retrofit service, loads the user's saved details from "MyPrefs" and prefills email, organisation
 * and phone. Pressing send checks the duration and, when online, posts the organisation id, user
 * id, message and duration in an api_extend_trial body. The server's status text is then shown as
 * a toast.
 */
package com.ralmetra.wakeupsales.ExtendTrial;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExtendTrialActivity extends AppCompatActivity {

    MaterialEditText edit_email,edit_org,edit_phn,edit_duration,edit_message;
    Button btn_send_message;
    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * These fields are static, so they are shared by every instance and keep the last loaded
     * values after this screen closes.
     */
    public static String id,user_first_name,user_last_name,email,image_url,phone,org_name,org_id;
    ConnectionDetector connectionDetector;
    ProgressDialog dialog;

   ApiInteface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_trial);

        // init must run first, because the prefill and the click listener both use the views and
        // service it sets up.
        init();
        get_shared_preference_value();
        click_function();
    }
    public void init(){
        edit_email=(MaterialEditText) findViewById(R.id.edit_email);
        edit_org=(MaterialEditText)findViewById(R.id.edit_org);
        edit_phn=(MaterialEditText)findViewById(R.id.edit_phn);
        edit_duration=(MaterialEditText) findViewById(R.id.edit_duration);
        edit_message=(MaterialEditText) findViewById(R.id.edit_message);
        btn_send_message=(Button) findViewById(R.id.btn_send_message);

        connectionDetector=new ConnectionDetector(ExtendTrialActivity.this);
        apiService = APIclient.getClient().create(ApiInteface.class);
    }

    public void get_shared_preference_value(){
        shared=getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // Missing keys read as an empty string, so with nothing saved the form starts blank and
        // the request carries empty ids.
        id=shared.getString("id","");
        user_first_name=shared.getString("first_name","");
        user_last_name=shared.getString("last_name","");
        email=shared.getString("email","");
        image_url=shared.getString("profile_pic_url","");
        phone=shared.getString("phone","");
        org_name=shared.getString("org_name","");
        org_id=shared.getString("org_id","");

        // Only these three values reach the form; of the rest, only id and org_id go into the
        // request.
        edit_email.setText(email);
        edit_org.setText(org_name);
        edit_phn.setText(phone);
    }

    public void click_function(){
        btn_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or non-numeric duration is asked for again, like one above 15.
                int duration;
                try {
                    duration=Integer.parseInt(edit_duration.getText().toString());
                } catch (NumberFormatException e) {
                    edit_duration.setError("Please enter duration");
                    return;
                }
                // Only the upper bound is checked here, so "0" or "-3" pass and are sent as typed.
                if(duration>15){
                    edit_duration.setError("Maximum duration 15 days");
                }
                else {
                    // When there is no connection, nothing is sent and no message is shown.
                    if(connectionDetector.isConnectingToInternet()){
                        send_message();
                    }
                }

            }
        });
    }

    public void send_message(){

        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it.
        dialog = ProgressDialog.show(ExtendTrialActivity.this,"", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        String api_key="YOUR_API_TOKEN";
        // The duration is sent as the field's trimmed text, not as the parsed int; for example,
        // "07" passes as 7 but is sent as "07".
        Call<api_extend_trial> get_trial = apiService.get_trial(new api_extend_trial(api_key,org_id,id,edit_message.getText().toString().trim(),edit_duration.getText().toString().trim()));
        // enqueue runs the call in the background and delivers both callbacks on the main thread,
        // so they can touch the dialog and show toasts directly.
        get_trial.enqueue(new Callback<api_extend_trial>() {
            @Override
            public void onResponse(Call<api_extend_trial> call, Response<api_extend_trial> response) {

                // isSuccessful means a 2xx status; any other code shows the generic toast.
                if (response != null && response.isSuccessful()){

                    dialog.dismiss();
                    // The toast shows whatever text the server put in status.
                    String message=response.body().getStatus();
                    Toast.makeText(ExtendTrialActivity.this,message,Toast.LENGTH_LONG).show();


                }else {
                    dialog.dismiss();
                    Toast.makeText(ExtendTrialActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network or parsing failure the dialog closes and the user gets no message.
                dialog.dismiss();
            }
        });


    }

}
