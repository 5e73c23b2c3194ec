/*
 * Fetches the user's notifications once, when the screen is created, and shows each as a two-line
 * row with the text above the date. The request carries the user id from shared preferences. An
 * empty or missing list produces a toast instead of an adapter. The tapped position is never read,
 * so every row leads to the same place.
 */
package com.ralmetra.wakeupsales.Notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's notifications, newest first, each with its text and date. Opened from the
 * profile's bell and from BaseActivity (from=push); a tap opens the task list (BaseActivity with
 * from=notification).
 */
public class NotificationActivity extends AppCompatActivity {

    ListView notification_list;
    ImageView img_back;
    ProgressDialog dialog;
    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs" ;
    String id;
    ApiInteface apiService;
    /**
     * Holds the last fetched list; it backs the adapter, so each row reads its item from it
     * through getItem.
     */
    ArrayList<Apinotificationitem> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notification_list=(ListView) findViewById(R.id.notification_list);
        img_back=(ImageView) findViewById(R.id.img_back);
        apiService = APIclient.getClient().create(ApiInteface.class);
        shared=getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        // An empty string results when no id is saved, and that empty string is still sent as the
        // user id.
        id=shared.getString("id","");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        notification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent=new Intent(NotificationActivity.this, BaseActivity.class);
                intent.putExtra("from","notification");
                startActivity(intent);
            }
        });
        // Loading starts from onCreate, not onResume, so coming back from the opened screen shows
        // the list as it was, without a new fetch.
        get_notification();
    }

    public void get_notification(){
        dialog = ProgressDialog.show(NotificationActivity.this,"", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        Call<Apinotification> call = apiService.getnotification(new Apinotification(id, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<Apinotification>() {
            @Override
            public void onResponse(Call<Apinotification> call, Response<Apinotification> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful()) {
                    arrayList = response.body().getArrayList2();
                    // A null list and an empty list are treated alike: both end in the No record
                    // found toast and leave the list with no adapter.
                    if (arrayList != null && arrayList.size() > 0) {
                        // simple_list_item_2 holds two text views; passing text1 as the resource
                        // id makes the default getView fill text1 from toString, which the
                        // override then replaces.
                        notification_list.setAdapter(new ArrayAdapter<Apinotificationitem>(NotificationActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, arrayList) {
                            @Override
                            public View getView(int position, View view, ViewGroup parent) {
                                // Calling super first reuses or inflates the row and fills text1;
                                // the next two lines overwrite text1 with the notification text
                                // and put the date in text2.
                                View row = super.getView(position, view, parent);
                                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getNotification());
                                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getDate());
                                return row;
                            }
                        });
                    } else {
                        Toast.makeText(NotificationActivity.this, "No record found", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(NotificationActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });
    }
}
