/*
 * Shows one of two blocking panels depending on the "type" extra. An exact "Expired" shows the
 * expired panel, whose text comes from the "expired_txt" extra; any other value, including none,
 * shows the deactivated panel. From here the user can open the trial-extension screen, which opens
 * on top of this one, or log out. Logging out wipes every key in the "MyPrefs" store and replaces
 * this screen with the login screen. logout_dialog builds a title-less dialog that closes on
 * either of its two texts without further action.
 */
package com.ralmetra.wakeupsales.Deactive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.ExtendTrial.ExtendTrialActivity;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.R;

public class DeactiveActivity extends AppCompatActivity {
    RelativeLayout rel_expired,rel_deactivated;
    TextView tv_message,tv_email_type;
    Button btn_logout;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * The other screens here read the same store name, so clearing it here also removes the id,
     * org_id and other values they load.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactive);

        tv_message=(TextView) findViewById(R.id.tv_message);
        rel_expired=(RelativeLayout) findViewById(R.id.rel_expired);
        rel_deactivated=(RelativeLayout) findViewById(R.id.rel_deactivated);
        btn_logout=(Button) findViewById(R.id.btn_logout);
         tv_email_type=(TextView) findViewById(R.id.tv_email_type);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        Intent intent=getIntent();
        String type=intent.getStringExtra("type");
        // matches() tests the whole string, so only the exact text "Expired" selects the expired
        // panel, and a null extra falls to the deactivated branch.
        if(type!=null&&type.matches("Expired")){
            rel_expired.setVisibility(View.VISIBLE);
            rel_deactivated.setVisibility(View.GONE);
            String message=intent.getStringExtra("expired_txt");
            tv_email_type.setText(message);
        }else{
            rel_expired.setVisibility(View.GONE);
            rel_deactivated.setVisibility(View.VISIBLE);

        }

        findViewById(R.id.btn_extend_trial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so backing out of the extension screen returns
                // to it.
                startActivity(new Intent(DeactiveActivity.this, ExtendTrialActivity.class));
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor = sharedpreferences.edit();
                // commit() writes synchronously, so the saved session values are gone before the
                // login screen starts.
                editor.clear();
                editor.commit();

                // Finishing before starting the login screen keeps this screen out of the back
                // stack.
                finish();
                Intent intent=new Intent(DeactiveActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Both the submit and cancel texts only dismiss the dialog; header_text is looked up but left
     * as the layout sets it.
     */
    public void  logout_dialog(){
        final Dialog disable_dialog= new Dialog(this);
        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disable_dialog.setContentView(R.layout.logout_dialog);

        TextView submit_text=(TextView) disable_dialog.findViewById(R.id.submit_text);
        TextView cancel_text=(TextView)disable_dialog.findViewById(R.id.cancel_text);
        TextView header_text=(TextView)disable_dialog.findViewById(R.id.header_text);


        submit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable_dialog.dismiss();
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disable_dialog.dismiss();
            }
        });

        disable_dialog.show();
    }
}
