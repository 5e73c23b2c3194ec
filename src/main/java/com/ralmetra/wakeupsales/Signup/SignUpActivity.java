/*
 * Collects email, password and company name and hands them to the presenter when sign up is
 * clicked; the request itself is sent from show_sucess. There the password is trimmed and
 * AES-encrypted, and the email and company are trimmed, before all three go into an ApiSignUp. On
 * an HTTP success the reply's message is toasted, and the screen finishes only when the status is
 * exactly "success". show_error puts its message on the field named by its second argument.
 */
package com.ralmetra.wakeupsales.Signup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.AESCrypt;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up screen, opened from the login screen. On success it finishes, which returns to login.
 */
public class SignUpActivity extends AppCompatActivity implements signupInterface.View {
    MaterialEditText edit_email, edit_password, edit_company;
    Button btn_sign_up;
    ProgressDialog dialog;
    ApiInteface apiService;
    signupInterface.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        edit_email = (MaterialEditText) findViewById(R.id.edit_email);
        edit_password = (MaterialEditText) findViewById(R.id.edit_password);
        edit_company = (MaterialEditText) findViewById(R.id.edit_company);
        btn_sign_up = (Button) findViewById(R.id.btn_sign_up);
        // The service is built once per screen and reused for each sign-up attempt.
        apiService = APIclient.getClient().create(ApiInteface.class);
        mPresenter = new SignUpPresenter(this);

        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw, untrimmed field texts go to the presenter for checking.
                mPresenter.login_validation(edit_email.getText().toString(), edit_password.getText().toString(), edit_company.getText().toString());
            }
        });
    }

    @Override
    public void show_sucess(String massage) {
        // The dialog cannot be cancelled, so it blocks taps on sign up until the reply or the
        // failure callback dismisses it.
        dialog = ProgressDialog.show(SignUpActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // The field is read again and trimmed here, so the value the presenter checked and the
        // value sent can differ by surrounding spaces.
        String password = edit_password.getText().toString().trim();
        try {
            password = AESCrypt.encrypt("YOUR_AES_KEY", password);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Call<ApiSignUp> sign_up = apiService.sign_up(new ApiSignUp(edit_email.getText().toString().trim(), password, edit_company.getText().toString().trim()));
        sign_up.enqueue(new Callback<ApiSignUp>() {
            @Override
            public void onResponse(Call<ApiSignUp> call, Response<ApiSignUp> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful()) {
                    Toast.makeText(SignUpActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    // matches is a whole-string regex match, so only a status of exactly "success"
                    // closes the screen; any other status leaves it open with the server's message
                    // shown.
                    if (response.body().getStatus() != null && response.body().getStatus().matches("success")) {
                        finish();
                    }
                } else {
                    // Covers non-2xx replies. Network errors go to onFailure below with the same
                    // text.
                    Toast.makeText(SignUpActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(SignUpActivity.this, "server data not found", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void show_error(String massage, String str) {
        // "email" and "password" pick those fields, and any other value, including a company key,
        // marks the company field.
        if (str.matches("email")) {
            edit_email.setError(massage);
        } else if (str.matches("password")) {
            edit_password.setError(massage);
        } else {
            edit_company.setError(massage);
        }
    }

    @Override
    public void show_company_sucess() {
    }
}
