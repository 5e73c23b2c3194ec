/*
 * Lists the phone contacts held in ContactFragment.StoreContacts, lets the user tick all of them
 * at once, and posts the ticked ones to the server. onCreate clears the selection, binds the
 * views, reads the user and organisation ids from the MyPrefs preferences, fills the list, and
 * then wires the three click handlers. The selection lives in the public static fields
 * arr_selected_contact and is_checked, so it outlives this screen and other classes can reach it.
 * Pressing the tick joins the selection into one string and sends it with the ids. A reply of
 * exactly "success" closes this screen and opens BaseActivity.
 */
package com.ralmetra.wakeupsales.AddressBook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Adapter.AdapterAddressBook;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Contact.ContactFragment;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressBookListActivity extends AppCompatActivity {
    ListView address_list;
    ImageView cross_icon, tick;
    /**
     * Static, so the check box can be reached from outside the activity; init reassigns it each
     * time the screen is created.
     */
    public static CheckBox check_all;
    AdapterAddressBook adapterAddressBook;
    /**
     * first_name and last_name are scratch fields that the select-all loops overwrite for each
     * contact; seleceted_data holds the joined string that sync_data builds.
     */
    String id, org_name, org_id, user_first_name, user_last_name, email, first_name, last_name, seleceted_data;
    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Holds the select-all state; the check-all handler updates it just before each
     * notifyDataSetChanged call.
     */
    public static Boolean is_checked = false;
    /**
     * Each entry has the form first,last,phone| with one entry per contact; sync_data joins the
     * entries into the request body.
     */
    public static ArrayList<String> arr_selected_contact = new ArrayList<>();
    ProgressDialog dialog;
    ApiInteface apiService;

    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_list);
        // Ticks of an earlier visit are not shown, so they are not sent either.
        arr_selected_contact = new ArrayList<>();
        init();
        get_sharedpreference_value();
        set_contact_list();
        put_click_function();
    }

    public void init() {
        address_list = (ListView) findViewById(R.id.address_list);
        check_all = (CheckBox) findViewById(R.id.check_all);
        tick = (ImageView) findViewById(R.id.tick);
        cross_icon = (ImageView) findViewById(R.id.cross_icon);
        apiService = APIclient.getClient().create(ApiInteface.class);
        connectionDetector = new ConnectionDetector(getApplicationContext());
    }

    /*****************************
     * method  contains discription about set contact list
     * *****************************/
    public void set_contact_list() {
        // With no stored contacts no adapter is created, so adapterAddressBook stays null and the
        // list shows nothing.
        if (ContactFragment.StoreContacts != null && ContactFragment.StoreContacts.size() > 0) {
            adapterAddressBook = new AdapterAddressBook(getApplicationContext(), ContactFragment.StoreContacts);
            address_list.setAdapter(adapterAddressBook);
            adapterAddressBook.notifyDataSetChanged();
        }
    }

    /*****************************
     * method  contains discription about get shared preference value
     * *****************************/
    public void get_sharedpreference_value() {
        // A missing key reads as an empty string.
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
    }

    /*****************************
     * method  contains discription about event on click listener
     * *****************************/

    public void put_click_function() {
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown and nothing is sent.
                if (connectionDetector.isConnectingToInternet()) {
                    sync_data();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is rebuilt from scratch on every click, so ticking select-all
                // replaces any earlier entries instead of adding duplicates.
                arr_selected_contact = new ArrayList<>();
                if (check_all.isChecked()) {
                    if (ContactFragment.StoreContacts != null && ContactFragment.StoreContacts.size() > 0) {
                        is_checked = true;
                        adapterAddressBook.notifyDataSetChanged();
                        for (int i = 0; i < ContactFragment.StoreContacts.size(); i++) {
                            String full_name = ContactFragment.StoreContacts.get(i).getContact_name();
                            // The trimmed name is split on runs of spaces and only the first two
                            // words are kept. For example, "A B C" gives first "A" and last "B",
                            // and "A " gives first "A" and an empty last name.
                            if (full_name.contains(" ")) {
                                String[] arr = full_name.trim().split("\\s+");
                                first_name = String.valueOf(arr[0]);
                                last_name = arr.length > 1 ? String.valueOf(arr[1]) : "";

                            } else {
                                first_name = full_name;
                                last_name = "";
                            }
                            // Example: the name "Ann Lee" with the number 123 gives the entry
                            // "Ann,Lee,123|".
                            String phone_number = ContactFragment.StoreContacts.get(i).getPh_number();
                            String selected_data = first_name + "," + last_name + "," + phone_number + "|";
                            arr_selected_contact.add(selected_data);
                        }
                    }
                } else {
                    // Unticking sets is_checked back to false and redraws the list; the entries
                    // are rebuilt exactly as above so that remove can match them by string
                    // equality.
                    if (ContactFragment.StoreContacts != null && ContactFragment.StoreContacts.size() > 0) {
                        is_checked = false;
                        adapterAddressBook.notifyDataSetChanged();
                        for (int i = 0; i < ContactFragment.StoreContacts.size(); i++) {
                            String full_name = ContactFragment.StoreContacts.get(i).getContact_name();
                            if (full_name.contains(" ")) {
                                String[] arr = full_name.trim().split("\\s+");
                                first_name = String.valueOf(arr[0]);
                                last_name = arr.length > 1 ? String.valueOf(arr[1]) : "";

                            } else {
                                first_name = full_name;
                                last_name = "";
                            }
                            String phone_number = ContactFragment.StoreContacts.get(i).getPh_number();
                            String selected_data = first_name + "," + last_name + "," + phone_number + "|";
                            arr_selected_contact.remove(selected_data);
                        }
                    }

                }

            }
        });
    }


    /*****************************
     * method  contains discription about sync data api
     * *****************************/

    public void sync_data() {
        // The dialog cannot be cancelled by the user, so it stays up until one of the callbacks
        // dismisses it.
        dialog = ProgressDialog.show(AddressBookListActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);


        // ArrayList.toString always wraps the entries in brackets, as in "[a|, b|]", so this first
        // branch always sets seleceted_data. Removing the brackets and turning "|, " into "|" then
        // gives "a|b|". For example, "[Ann,Lee,123|, Bo,,45|]" becomes "Ann,Lee,123|Bo,,45|", and
        // an empty selection "[]" becomes an empty string.
        if (arr_selected_contact.toString().contains("[")) {
            seleceted_data = arr_selected_contact.toString().replace("[", "");
        }
        if (arr_selected_contact.toString().contains("]")) {
            seleceted_data = seleceted_data.replace("]", "");
        }
        if (arr_selected_contact.toString().contains("|, ")) {
            seleceted_data = seleceted_data.replace("|, ", "|");
        }

        // The request carries the ids read from preferences and the joined selection; Retrofit
        // runs it in the background and delivers the callbacks on the main thread.
        Call<ApisyncContact> call = apiService.sync_contact(new ApisyncContact(id, org_id, seleceted_data, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApisyncContact>() {
            @Override
            public void onResponse(Call<ApisyncContact> call, Response<ApisyncContact> response) {

                // An HTTP reply outside the success range falls to the else branch and shows a
                // generic toast.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    // matches treats its argument as a regular expression over the whole string,
                    // so only a status exactly equal to "success" moves on to BaseActivity with
                    // the extra status set to "contact". Any other status is only shown in the
                    // toast, and the screen stays open.
                    if (status != null && status.matches("success")) {
                        finish();
                        Intent i = new Intent(AddressBookListActivity.this, BaseActivity.class);
                        i.putExtra("status", "contact");
                        startActivity(i);

                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network or parsing failure only closes the dialog and shows no message to the
                // user.
                dialog.dismiss();
            }
        });
    }
}
