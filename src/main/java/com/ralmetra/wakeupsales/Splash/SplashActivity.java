/*
 * Launch screen that asks the server for the newest app build and then routes the user by saved
 * session state. When the device is online, onCreate sends the version request. A forced update
 * opens AppUpdateActivity, an optional one shows update_dialog, and an up-to-date build hands off
 * to SplashPresenter.handler_view. After one second the presenter calls
 * get_sharedpreference_value, which loads the saved profile into fields, and then loginIntent,
 * which reads those fields to pick the login, deactivated or main screen. When offline, only a
 * toast is shown.
 */
package com.ralmetra.wakeupsales.Splash;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.AppUpdate.Api_app_update;
import com.ralmetra.wakeupsales.AppUpdate.AppUpdateActivity;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Deactive.DeactiveActivity;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.facebook.stetho.Stetho;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements SplashView.View
{
    private SplashView.Presenter mPresenter;
    /**
     * Progress dialog for the version request; every callback path dismisses it before acting.
     */
    ProgressDialog dialog;
    ApiInteface apiService;
    /**
     * This build's version code, compared with the server's version_code in get_update.
     */
    int verCode;
    /**
     * Installed versionName, filled by get_app_update; it stays null if the package lookup throws.
     */
    String version_old;
    /**
     * Name of the preferences file that get_sharedpreference_value reads the saved profile from.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Saved profile values loaded by get_sharedpreference_value; only is_active and org_plan,
     * together with id, drive routing in loginIntent.
     */
    String user_first_name,user_last_name,email,org_name,org_id,is_active,org_plan;
    SharedPreferences shared;
    /**
     * Saved user id; an empty value means no stored login and sends loginIntent to LoginActivity.
     */
    String id;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        changeStatusBarColor(SplashActivity.this);
        // These flags let the layout extend under the status and navigation bars while the bars
        // stay visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_splash);

         // Retrofit service built once here and reused by get_update.
         apiService= APIclient.getClient().create(ApiInteface.class);

        // The presenter keeps this activity as its View and later calls back into
        // get_sharedpreference_value and loginIntent.
        mPresenter=new SplashPresenter(this);

        // add code for intrnet connection
        connectionDetector=new ConnectionDetector(getApplicationContext());

        verCode = 17;//ALways Update the LatestVersion with Release Code

        // get installed app version name
        get_app_update();

        //show progress dialog
        if(connectionDetector.isConnectingToInternet())
        {
            // Routing starts only from this request's callback, either directly or through
            // update_dialog.
            get_update();
        }
        else
        {
            // Only a toast is shown on this path; neither the request nor the presenter is called.
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Create an InitializerBuilder
        Stetho.InitializerBuilder initializerBuilder =
                Stetho.newInitializerBuilder(this);

        // Enable Chrome DevTools
        initializerBuilder.enableWebKitInspector(
                Stetho.defaultInspectorModulesProvider(this));

        // Enable command line interface
        initializerBuilder.enableDumpapp(
                Stetho.defaultDumperPluginsProvider(this));

        // Use the InitializerBuilder to generate an Initializer
        Stetho.Initializer initializer = initializerBuilder.build();

        // Initialize Stetho with the Initializer
        Stetho.initialize(initializer);

    }

    /**
     * Chooses the next screen from fields set by get_sharedpreference_value, so it must run after
     * that method, as SplashPresenter's handler arranges. A stored id with is_active exactly
     * "true" leads to BaseActivity unless org_plan contains "Expired". Any other is_active value
     * leads to DeactiveActivity, and an empty id leads to LoginActivity.
     */
    @Override
    public void loginIntent()
    {
        String logoutcheck;
        SharedPreferences gettoken;
        gettoken = getSharedPreferences("logout", Context.MODE_PRIVATE) ;
        logoutcheck=gettoken.getString("logout",null);

        // matches("") is true only for the empty string, which is the default
        // get_sharedpreference_value uses for a missing key.
        if(id!=null && !id.matches(""))
        {
            // matches("true") is an exact, case-sensitive match, so "True" or "1" take the
            // DeactiveActivity branch.
            if(is_active!=null && is_active.matches("true"))
            {
                // contains is a case-sensitive substring test, so any plan text that includes
                // "Expired" counts.
                if(org_plan!=null && org_plan.contains("Expired"))
                {
                    finish();
                    Intent intent=new Intent(SplashActivity.this,DeactiveActivity.class);
                    // The "Expired" type is passed only here; the inactive branch below starts
                    // DeactiveActivity with no type extra.
                    intent.putExtra("type","Expired");
                    startActivity(intent);
                }
                else
                {
                    finish();
                    Intent intent = new Intent(SplashActivity.this, BaseActivity.class);
                    // A "from" extra equal to "push" in any case is forwarded as "push"; other
                    // values are not forwarded.
                    if (getIntent().hasExtra("from"))
                    {
                        if (getIntent().getStringExtra("from").equalsIgnoreCase("push"))
                        {
                            intent.putExtra("from", "push");
                        }
                    }
                    intent.putExtra("type","is_active");
                    startActivity(intent);
                }
            }
            else
            {
                finish();
                Intent intent=new Intent(SplashActivity.this,DeactiveActivity.class);
                startActivity(intent);
            }
        }
        else
        {
            Intent intent  =new Intent(SplashActivity.this, LoginActivity.class);
            if (getIntent().hasExtra("from"))
            {
                if (getIntent().getStringExtra("from").equalsIgnoreCase("push"))
                {
                    intent.putExtra("from", "push");
                }
            }
            startActivity(intent);
            finish();
        }

    }
    /**
     * getString returns "" for an absent key, so after this runs the routing fields hold "" rather
     * than null when nothing is saved.
     */
    @Override
    public void get_sharedpreference_value()
    {

        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        id=shared.getString("id","");
        user_first_name=shared.getString("first_name","");
        user_last_name=shared.getString("last_name","");
        email=shared.getString("email","");
        org_name=shared.getString("org_name","");
        org_id=shared.getString("org_id","");
        is_active=shared.getString("is_active","");
        org_plan=shared.getString("org_plan","");
        if(id!=null && !id.matches(""))
        {

        }

    }
    /**
     * Takes any Activity. Below API 21 (Lollipop) it does nothing, since setStatusBarColor first
     * exists at that level.
     */
    public static void changeStatusBarColor(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // System bar background drawing must be on and translucent status off, or
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.wus_primary_color));
        }
    }

    ///// Function for fetch api data
    public void get_update()
    {
        // The non-cancelable progress dialog stays up until the request answers.
        dialog = ProgressDialog.show(SplashActivity.this, "", "Please wait...");

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        String key = "cTVsSFJNS1llTHBjY0RUTWZmc3k0cVFFSWM2WlZIM053dGkwdEw3ZysraEU0VmhDcFpMbTBnZm9Lcnl3N1ZPb0FRRVNuQUR4M1hsczd2MU1CeGxQN1E9PS0takRGM2hmVHQzV1ZuYTlLWkVwTmFmdz09--020a4081472674f33d193b1101fba82d6e0b3219";

        // The request object is built from the key string alone; the reply fills the same class's
        // status, message and app_version.
        Api_app_update mData=new Api_app_update(key);

        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the dialog, toast and activity calls here run on the UI
        // thread.
        apiService.get_app_update(mData).enqueue(new Callback<Api_app_update>()
        {
            @Override
            public void onResponse(Call<Api_app_update> call, Response<Api_app_update> response)
            {
                // isSuccessful means an HTTP 2xx code. The body is then read without a null
                // check, and its app_version only for a "success" status, which carries one.
                if (response != null && response.isSuccessful())
                {
                    dialog.dismiss();

                    String sts=response.body().getStatus();
                    String msn=response.body().getMessage();

                    if(sts!=null && sts.matches("success"))
                    {
                        String versionname=response.body().getApp_version().getVersion();
                        int versioncode=response.body().getApp_version().getVersion_code();
                        String is_forcible=response.body().getApp_version().getIs_forcible();
                        String description=response.body().getApp_version().getDescription();

                        // Example: a server version_code of 18 against verCode 17 enters the
                        // update branch, while 17 or lower goes straight on to routing.
                        if(verCode<versioncode)
                        {
                            // is_forcible is compared ignoring case, so "TRUE" also forces the
                            // update; null or any other text gives the optional dialog.
                            if(is_forcible!=null && is_forcible.equalsIgnoreCase("true"))
                            {
                                // On the forced path the splash finishes without reaching the
                                // presenter, so no routing by saved session takes place.
                                Intent go = new Intent(SplashActivity.this, AppUpdateActivity.class);
                                startActivity(go);
                                finish();

                            }
                            else
                            {
                                // The dialog decides what happens next: update leaves for the
                                // store, and cancel resumes routing.
                                update_dialog();
                            }
                        }
                        else
                        {
                            // Up-to-date build: the presenter waits one second, then loads
                            // preferences and routes.
                            mPresenter.handler_view();
                        }
                    }
                }
                else
                    {
                    dialog.dismiss();
                    Toast.makeText(SplashActivity.this,"server data not found",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                // Reached on network errors or when the call cannot be made or its reply cannot be
                // read; as with a non-2xx reply, only a toast follows.
                dialog.dismiss();
                Toast.makeText(SplashActivity.this,"server data not found",Toast.LENGTH_LONG).show();
            }
        });
    }
    // get app version name from app
    public void get_app_update()
    {
        // Looks up this app's own package. The checked NameNotFoundException is caught together
        // with every other exception and only logged, which leaves version_old null.
        try
        {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version_old = info.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    // show update dialog
    public void update_dialog()
    {
        // Optional-update prompt. Its text views act as buttons: update leaves for the store, and
        // cancel continues to routing.
        final Dialog disable_dialog = new Dialog(SplashActivity.this);
        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disable_dialog.setContentView(R.layout.app_update_dialog);

        TextView text_header=(TextView) disable_dialog.findViewById(R.id.text_header);
        TextView update_text=(TextView) disable_dialog.findViewById(R.id.update_text);
        TextView cancel_text=(TextView) disable_dialog.findViewById(R.id.cancel_text);

        update_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                disable_dialog.dismiss();
                // finish removes the splash from the back stack before the store opens.
                finish();

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                disable_dialog.dismiss();
                // Cancel continues the same way an up-to-date build does, through the presenter's
                // delayed routing.
                mPresenter.handler_view();
            }
        });
        disable_dialog.show();
    }
}
