/*
 * Collects a note title and description, checks that neither is blank, and posts them through the
 * add_note call along with the saved user id, the caller's type and the referenced record id. The
 * reply's message is shown in a toast, and the screen closes only when the status reads success. A
 * transport failure only removes the progress dialog.
 */
package com.ralmetra.wakeupsales.Notes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add-note screen, opened from lead details (from=lead, lead_id) and contact details
 * (from=contact, contact_id). On success it closes, and the details screen shows the note when it
 * reloads.
 */
public class NotesActivity extends AppCompatActivity {

    MaterialEditText edit_note_title,edit_note_desc;
    Button btn_save;
    ImageView img_back;
    ProgressDialog dialog;
    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * id is the signed-in user read from shared preferences, or an empty string when none is
     * saved; type is the raw from extra; ref_id is the lead or contact id, chosen by type.
     */
    String id,type,ref_id;
    ApiInteface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        edit_note_title=(MaterialEditText) findViewById(R.id.edit_note_title);
        edit_note_desc=(MaterialEditText) findViewById(R.id.edit_note_desc);
        btn_save=(Button) findViewById(R.id.btn_save);
        img_back=(ImageView) findViewById(R.id.img_back);
        apiService = APIclient.getClient().create(ApiInteface.class);

        shared=getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        id=shared.getString("id","");
        type=getIntent().getStringExtra("from");
        // matches needs the whole of type to equal contact, because the pattern has no special
        // characters; any other value, including a missing extra, falls through to lead_id.
        if(type!=null&&type.matches("contact")){
            ref_id=getIntent().getStringExtra("contact_id");
        }else {
            ref_id=getIntent().getStringExtra("lead_id");
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is checked before the description, so with both blank only the title
                // gets an error; the text is trimmed first, so whitespace alone is rejected.
                if(edit_note_title.getText().toString().trim().isEmpty()){
                    edit_note_title.setError("Please enter title");
                }else if(edit_note_desc.getText().toString().trim().isEmpty()){
                    edit_note_desc.setError("Please enter description");
                }else {
                    add_note();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void add_note(){
        dialog = ProgressDialog.show(NotesActivity.this,"", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Because the dialog cannot be cancelled, the user cannot press save again while the
        // request is in flight.
        dialog.setCancelable(false);

        Call<ApiAddNote> call = apiService.add_note(new ApiAddNote(id,type,ref_id,edit_note_title.getText().toString().trim(),edit_note_desc.getText().toString().trim(),"YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiAddNote>() {
            @Override
            public void onResponse(Call<ApiAddNote> call, Response<ApiAddNote> response) {
                dialog.dismiss();
                // The message is shown for any HTTP success, whatever the status says; for a
                // non-success status the screen stays open so the user can try again.
                if (response != null && response.isSuccessful()){
                    Toast.makeText(NotesActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                    if(response.body().getStatus()!=null&&response.body().getStatus().matches("success")){
                        finish();
                    }
                }else {
                    Toast.makeText(NotesActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });
    }
}
