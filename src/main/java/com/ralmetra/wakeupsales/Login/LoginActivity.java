/*
 * Takes an email and password and passes them to LoginPresenter for validation. It implements the
 * LoginView.View callbacks show_error, show_sucess and tasklist_view. tasklist_view encrypts the
 * password, posts an ApiLogin through Retrofit and waits behind a progress dialog. On a "success"
 * reply, the session is saved to preferences and the next screen is chosen from is_active and
 * org_plan. The "from" extra links this screen to others: "forgot_password" shows a notice on
 * arrival, and "push" is passed on to BaseActivity.
 */
package com.ralmetra.wakeupsales.Login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Deactive.DeactiveActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Signup.SignUpActivity;
import com.ralmetra.wakeupsales.Utility.AESCrypt;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the user in and stores the session in "MyPrefs" under the keys the other screens read,
 * then routes as the splash does.
 */
public class LoginActivity extends AppCompatActivity implements LoginView.View {
    MaterialEditText edit_email, edit_password;
    Button btn_login;
    TextView tv_sign_up;
    ApiInteface apiService;
    LoginView.Presenter mPresenter;
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBar.changeStatusBarColor(this);
        // Must run before the listeners below are set, because btn_login and tv_sign_up stay null
        // until it has run.
        get_reference();
        mPresenter = new LoginPresenter(this);

        // hasExtra is checked first so equalsIgnoreCase is never called on a missing extra.
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("forgot_password")) {
            Toast.makeText(this, "Your password has been changed. Please log in again.", Toast.LENGTH_LONG).show();
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed. tasklist_view trims the fields again, so what is sent
                // matches what was validated.
                mPresenter.login_validation(edit_email.getText().toString().trim(), edit_password.getText().toString().trim());
            }
        });
        tv_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });
    }

    public void get_reference() {
        edit_email = (MaterialEditText) findViewById(R.id.edit_email);
        edit_password = (MaterialEditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);
        apiService = APIclient.getClient().create(ApiInteface.class);
    }

    @Override
    public void show_error(String error, String name) {
        // matches is a whole-string regex match, so only the exact name "email" marks the email
        // field; every other name marks the password field.
        if (name.matches("email")) {
            edit_email.setError(error);
        } else {
            edit_password.setError(error);
        }
    }

    /**
     * Left empty: success needs no message here, because loginIntent moves straight to the next
     * screen.
     */
    @Override
    public void show_sucess(String sucess) {
    }

    /**
     * Sends the login call with the password encrypted as Forgotpassword sends it.
     */
    @Override
    public void tasklist_view() {
        String str_password = edit_password.getText().toString().trim();
        try {
            str_password = AESCrypt.encrypt("YOUR_AES_KEY", str_password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both onResponse and onFailure, so it closes on every outcome.
        final ProgressDialog progess = ProgressDialog.show(this, "", "Please wait...");
        Call<ApiLogin> userCall = apiService.login(new ApiLogin(edit_email.getText().toString().trim(), str_password));
        userCall.enqueue(new Callback<ApiLogin>() {
            @Override
            public void onResponse(Call<ApiLogin> call, Response<ApiLogin> response) {
                progess.dismiss();
                // A non-2xx HTTP reply and a network failure in onFailure show the same text.
                if (response.isSuccessful()) {
                    ApiLogin login = response.body();
                    if (login.getStatus().matches("success")) {
                        // The session is saved before routing, so the screen that loginIntent
                        // starts finds the values already stored.
                        store_session(login);
                        loginIntent(login);
                    } else {
                        Toast.makeText(LoginActivity.this, login.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "server data not found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiLogin> call, Throwable t) {
                progess.dismiss();
                Toast.makeText(LoginActivity.this, "server data not found", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void store_session(ApiLogin login) {
        // commit writes synchronously and returns only after the write, so these keys are in place
        // before the next activity reads "MyPrefs".
        SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString("id", login.getId());
        editor.putString("first_name", login.getFirst_name());
        editor.putString("last_name", login.getLast_name());
        editor.putString("email", login.getEmail());
        editor.putString("phone", login.getPhone());
        editor.putString("org_name", login.getOrg_name());
        editor.putString("org_id", login.getOrg_id());
        editor.putString("profile_pic_url", login.getProfile_pic_url());
        editor.putString("user_type", login.getUser_type());
        editor.putString("api_token", login.getApi_token());
        editor.putString("is_active", login.getIs_active());
        editor.putString("org_plan", login.getOrg_plan());
        editor.commit();
    }

    /**
     * Routes as SplashActivity.loginIntent does; the expired screen gets the server's message.
     */
    public void loginIntent(ApiLogin login) {
        Intent intent;
        // Example: is_active "true" with org_plan "Trial Expired" opens DeactiveActivity with type
        // "Expired" and the server message. With org_plan "Trial" it opens BaseActivity with type
        // "is_active". With is_active "false" or null it opens DeactiveActivity with no extras.
        if (login.getIs_active() != null && login.getIs_active().matches("true")) {
            if (login.getOrg_plan() != null && login.getOrg_plan().contains("Expired")) {
                intent = new Intent(this, DeactiveActivity.class);
                intent.putExtra("type", "Expired");
                intent.putExtra("expired_txt", login.getMessage());
            } else {
                intent = new Intent(this, BaseActivity.class);
                // The push origin is passed on so BaseActivity can tell this login followed a
                // notification.
                if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("push")) {
                    intent.putExtra("from", "push");
                }
                intent.putExtra("type", "is_active");
            }
        } else {
            intent = new Intent(this, DeactiveActivity.class);
        }
        // Finishing before starting removes login from the back stack, so Back from the next
        // screen does not return here.
        finish();
        startActivity(intent);
    }
}
