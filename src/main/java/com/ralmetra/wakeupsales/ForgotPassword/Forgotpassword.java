/*
 * Lets the signed-in user set a new password. The two fields must be non-empty and equal after
 * trimming; the password is then encrypted with AESCrypt and posted with the saved user id. A
 * "success" status clears every saved key and replaces this screen with the login screen, passing
 * "from" as "forgot_password". Any other status shows the server's message.
 */
package com.ralmetra.wakeupsales.ForgotPassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.AESCrypt;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forgotpassword extends AppCompatActivity {
    Button btn_submit;
    ConnectionDetector connectionDetector;
    ProgressDialog dialog;
    String id,user_first_name,user_last_name,email,image_url,user_type,org_name,org_id;
    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs" ;
    ApiInteface apiService;

    MaterialEditText edit_password,edit_con_password;
    /**
     * str_password first holds the trimmed plain text, then is overwritten with the encrypted form
     * before the request.
     */
    String str_password,status,mesaage;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        // Views and the API service must exist before the listener below can run validation and
        // the request.
        get_reference();
        get_sharedpreference_value();


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                put_validation();
            }
        });
    }
    public void get_sharedpreference_value(){
        shared=getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // Absent keys read as "", so a screen opened without a saved login sends an empty user id.
        id=shared.getString("id","");
        user_first_name=shared.getString("first_name","");
        user_last_name=shared.getString("last_name","");
        email=shared.getString("email","");
        org_name=shared.getString("org_name","");
        org_id=shared.getString("org_id","");

        image_url=shared.getString("profile_pic_url","");
        user_type=shared.getString("user_type","");
    }

    public void get_reference(){
        btn_submit=(Button) findViewById(R.id.btn_submit);
        connectionDetector=new ConnectionDetector(Forgotpassword.this);
        apiService = APIclient.getClient().create(ApiInteface.class);
        edit_password=(MaterialEditText) findViewById(R.id.edit_password);
        edit_con_password=(MaterialEditText) findViewById(R.id.edit_con_password);
    }

    public void put_validation(){
        // The checks run in order and stop at the first failure, so only one error shows at a
        // time; "abc" and "abc " count as equal because both are trimmed.
        if(edit_password.getText().toString().trim().isEmpty()){
            edit_password.setError("Please enter new password");
        }else if(edit_con_password.getText().toString().trim().isEmpty()){
            edit_con_password.setError("Please enter confirm password");
        }else if(!edit_password.getText().toString().trim().equals(edit_con_password.getText().toString().trim())){
            edit_con_password.setError("Please enter correct password");
        }else{
            str_password=edit_password.getText().toString().trim();
            put_forgot_password();
        }
    }
    public void put_forgot_password(){
        dialog = ProgressDialog.show(Forgotpassword.this,"", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // The password is read from the field again and trimmed, so it matches the value
        // put_validation accepted.
        try {
                str_password = AESCrypt.encrypt("YOUR_AES_KEY", edit_password.getText().toString().trim());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String api_key="YOUR_API_TOKEN";
        // The body pairs the saved user id with the encrypted password, and the reply is read as
        // the same ApiChangePassword type.
        Call<ApiChangePassword> change_Password= apiService.post_forgot_login(new ApiChangePassword(id,str_password,api_key));
        change_Password.enqueue(new Callback<ApiChangePassword>() {
            @Override
            public void onResponse(Call<ApiChangePassword> call, Response<ApiChangePassword> response) {
                // Every callback path dismisses the dialog first, so it is closed before any toast
                // or navigation.
                if (response != null && response.isSuccessful()){
                    dialog.dismiss();
                    mesaage=response.body().getMsg();

                    status=response.body().getStatus();
                    // matches() needs the whole status to be "success", so "Success" or "success "
                    // fall through to the message toast.
                    if(status!=null&&status.matches("success")){

                        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        editor = sharedpreferences.edit();
                        // commit() writes synchronously, so the login screen starts with none of
                        // the saved session values.
                        editor.clear();
                        editor.commit();

                        // Finishing before starting the login screen keeps this screen out of the
                        // back stack.
                        finish();
                        Intent intent=new Intent(Forgotpassword.this,LoginActivity.class);
                        intent.putExtra("from","forgot_password");
                        startActivity(intent);

                    }else {
                        Toast.makeText(Forgotpassword.this,mesaage,Toast.LENGTH_LONG).show();
                    }
                }else {
                    dialog.dismiss();
                    Toast.makeText(Forgotpassword.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network or parsing failure only closes the dialog, with no message, and leaves
                // the fields as typed.
                dialog.dismiss();
            }
        });



    }
}
