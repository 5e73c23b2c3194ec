/*
 * Loads the organisation's contacts from the server page by page into a scrolling list, and offers
 * buttons to add a contact or import phone numbers from the device. onResume resets the list and
 * page counter, then calls get_contact, whose callback appends each page to list_cotact, creates
 * the adapter for page 0 and only refreshes it afterwards. A scroll listener requests the next
 * page when the list rests at its bottom, next_page is "true" and the static complete flag allows
 * it. The import path checks READ_CONTACTS, copies every phone row into the public static
 * StoreContacts and opens AddressBookListActivity. is_synced is static too, and
 * CallRecordingFragment reads it.
 */
package com.ralmetra.wakeupsales.Contact;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.Adapter.Contact_adapter;
import com.ralmetra.wakeupsales.AddNewContact.AddNewContact;
import com.ralmetra.wakeupsales.AddressBook.AddressBookListActivity;
import com.ralmetra.wakeupsales.Model.ModelContact;
import com.ralmetra.wakeupsales.Model.ModelContactList;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactFragment extends Fragment {
    View rootview;
    ListView contact_listview;
    ArrayList<ModelContact> list_cotact;
    Contact_adapter contact_adapter;
    /**
     * Zero-based page index sent with each request; page 0 also shows the blocking dialog and
     * builds a new adapter.
     */
    int page_count = 0;
    /**
     * Created only when page 0 is requested; replies for later pages dismiss that same, already
     * dismissed dialog, which has no effect.
     */
    ProgressDialog dialog;
    ApiInteface apiService;
    SharedPreferences shared;
    String id, user_first_name, user_last_name, email, org_name;
    String org_id;

    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Taken from the latest reply; paging continues only while it equals "true" exactly.
     */
    String next_page;

    /**
     * Gate for paging. It is cleared just before the next page is requested and set again only
     * when a successful response leaves the list non-empty or a later page fails, so repeated
     * scroll events cannot queue the same page twice.
     */
    public static Boolean complete = false;

    View footer;
    ConnectionDetector connectionDetector;

    FloatingActionButton fab,fab_get_address;
    FloatingActionsMenu floating_actions_menu;

    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    Cursor cursor;
    String name, phonenumber ;
    /**
     * Rebuilt on each import; being public and static, it outlives this fragment instance.
     */
    public static ArrayList<ModelContactList> StoreContacts ;
    public static ModelContactList modelContactList;

    ImageView iv_filter;

    /**
     * Set to true after any successful contact-list reply, even one with no contacts.
     */
    public static boolean is_synced = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(getActivity());
        rootview = inflater.inflate(R.layout.fragment_contact, container, false);
        contact_listview = (ListView)rootview.findViewById(R.id.list);
        apiService = APIclient.getClient().create(ApiInteface.class);
        fab = (FloatingActionButton)rootview.findViewById(R.id.fab);
        floating_actions_menu = (FloatingActionsMenu)rootview.findViewById(R.id.floating_actions_btn);
        fab_get_address = (FloatingActionButton)rootview.findViewById(R.id.fab_get_address);

        connectionDetector = new ConnectionDetector(getContext());
        // Inflated without a parent because it is attached to the list only later, through
        // addFooterView.
        footer = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_bar, null, false);
        list_cotact = new ArrayList<>();

        iv_filter = (ImageView)getActivity().findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);

        get_sharedpreference_value();
        get_click_function();
        pegination();
        return rootview;
    }

    public void get_sharedpreference_value(){
        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");

        // Copies the user id into a static field of APIclient; this runs in onCreateView, before
        // onResume sends the first request.
        APIclient.user_id = id;
    }

    public void get_contact(){
        // Only the first page blocks the screen with a non-cancelable dialog; later pages rely on
        // the list footer.
        if(page_count==0){
            dialog = ProgressDialog.show(getContext(), "", "Please wait...");
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        }

        String token = "YOUR_API_TOKEN";
        // The request carries the id and org_id read from preferences, plus the current
        // page_count.
        ApiContactListModel requestModel = new ApiContactListModel(id,org_id,token,page_count);
        Call<ApiContactListModel> call = apiService.getcontact_list(requestModel);
        // The callbacks read page_count when the reply arrives, not the value that was sent.
        call.enqueue(new Callback<ApiContactListModel>() {
            @Override
            public void onResponse(Call<ApiContactListModel> call, Response<ApiContactListModel> response) {
                // Left before the reply came (another section, the screen gone): getContext() is
                // null and there is nothing to show.
                if (getContext() == null) {
                    return;
                }
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    response.body().getStatus();
                    next_page = response.body().getNext_page();
                    ArrayList<ModelContact> arrayList = response.body().getArrayList();
                    //set List
                    list_cotact.addAll(arrayList);
                    if(list_cotact!=null&&list_cotact.size()>0){
                        if(page_count == 0) {
                            contact_adapter = new Contact_adapter(getContext(),list_cotact);
                            contact_listview.setAdapter(contact_adapter);
                            contact_adapter.notifyDataSetChanged();
                            complete = true;
                        }
                        else {
                            if(list_cotact.size()>0)
                                contact_adapter.notifyDataSetChanged();
                            complete = true;
                        }
                    }else{
                        // Reached only when nothing has been loaded since the last reset; complete
                        // is not set on this path.
                        if(page_count == 0)
                            Toast.makeText(getContext(),"No Contacts found. Let's create or sync using the plus button",Toast.LENGTH_LONG).show();
                    }

                    is_synced = true;
                }
                else {
                    dialog.dismiss();
                    Toast.makeText(getContext(),"server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (getContext() == null) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
                // A later page that failed is asked for again on the next scroll to the bottom.
                if (page_count > 0) {
                    // Example: page 2 fails, so page_count goes back to 1 and complete is set to
                    // true; the next scroll to the bottom raises page_count to 2 again and retries
                    // that page.
                    page_count = page_count - 1;
                    complete = true;
                }
            }
        });
    }

    public void get_click_function(){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddNewContact.class);
                startActivity(intent);
            }
        });
        fab_get_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissionToReadUserContacts() ;
            }
        });
    }

    public void getPermissionToReadUserContacts()
    {
        // Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED) {
            // The permission is NOT already granted.
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},READ_CONTACTS_PERMISSIONS_REQUEST);
        } else {
            // Permission has already been granted
            GetContactsIntoArrayList() ;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if(requestCode==READ_CONTACTS_PERMISSIONS_REQUEST) {
            // Only one permission is requested, so a single granted entry is required; an empty
            // result array counts as denied.
            if(grantResults.length==1&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Read Contacts permission granted", Toast.LENGTH_SHORT).show();
                // Call the method to get all device contacts
                GetContactsIntoArrayList();
            } else {
                Toast.makeText(getContext(), "Read Contacts permission denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            // All other permissions-result handlers are called here
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds one entry per phone-number row, so a contact with two numbers appears twice, each
     * starting unchecked. The activity opens only when at least one number was found.
     */
    public void GetContactsIntoArrayList(){
        StoreContacts = new ArrayList<ModelContactList>();
        // With no projection, selection or sort order, every column of every phone row is returned
        // in the provider's default order.
        cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null, null);

        while (cursor.moveToNext()) {
            modelContactList = new ModelContactList();
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            phonenumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            modelContactList.setContact_name(name);
            modelContactList.setPh_number(phonenumber);
            modelContactList.setCheck(false);
            StoreContacts.add(modelContactList);
        }
        cursor.close();
        if (StoreContacts!=null&&StoreContacts.size()>0) {
            Intent intent = new Intent(getContext(), AddressBookListActivity.class);
            getContext().startActivity(intent);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the floating menu when the screen returns, for example after AddNewContact.
        floating_actions_menu.collapse();
        // Each resume reloads from page 0, so contacts added elsewhere show up; with no connection
        // the list already shown stays as it was.
        if(connectionDetector.isConnectingToInternet()){
            // A new list is used rather than clear(); page 0 then builds a new adapter around it.
            list_cotact = new ArrayList<>();
            page_count = 0;
            get_contact();
        }else {
            Toast.makeText(getContext(),"Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    public void pegination(){
        contact_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Hold the latest onScroll values so that isScrollCompleted can test them when
            // scrolling stops.
            private int currentFirstVisibleItem,totalItem,currentScrollState,currentVisibleItemCount;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
                if (contact_listview != null && contact_listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = contact_listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = contact_listview.getChildAt(0).getTop() == 0;
                    if (firstItemVisible) {
                    }
                    if (topOfFirstItemVisible) {
                    }
                }
            }
            // Loads the next page once the list is scrolled to the bottom and idle
            private void isScrollCompleted() {
                // totalItemCount counts the footer too. Example: 20 items, first visible 14, 6
                // visible gives 20 - 14 = 6, so the list is at its bottom.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE
                        && connectionDetector.isConnectingToInternet()) {
                    if(next_page!=null&&next_page.matches(("true"))){
                        if(complete){
                            complete = false;
                            // The footer shows a loading row at the end of the list while the next
                            // page is fetched. It stays until a scroll finds no further page, so
                            // it is added once.
                            footer.setVisibility(View.VISIBLE);
                            if (contact_listview.getFooterViewsCount() == 0)
                                contact_listview.addFooterView(footer);
                            // The page index rises before the request is sent; onFailure steps it
                            // back so that the same page is retried.
                            page_count = page_count+1;
                            if(connectionDetector.isConnectingToInternet()){
                                get_contact();
                            }else {
                                Toast.makeText(getContext(),"Please check your internet connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    }else {
                        // Once the server reports no further page, the loading row is hidden and
                        // detached; removing a footer that is not attached just returns false.
                        footer.setVisibility(View.GONE);
                        contact_listview.removeFooterView(footer);
                    }
                }
            }
        });
    }
}
