/*
 * Shows the signed-in user's profile. onCreate binds the views, reads the stored identity values
 * from the "MyPrefs" preferences and starts a notification-count request. When a connection is
 * detected it also starts a profile-details request, and the two run in parallel. The profile
 * response caches scalar fields and three lists (tasks, activities, opportunities); set_info fills
 * the header card from them, and the three tab buttons later rebuild list adapters from the same
 * cached lists. The avatar opens a camera/gallery chooser whose result returns through
 * onActivityResult and is loaded with Picasso. init must run before the preferences are read, and
 * id must be set before either request is built.
 */
package com.ralmetra.wakeupsales.ProfilePage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Adapter.Profile_Activity_ExpandableAdapter;
import com.ralmetra.wakeupsales.Adapter.profile_lead_adapter;
import com.ralmetra.wakeupsales.Adapter.profile_task_adapter;
import com.ralmetra.wakeupsales.ForgotPassword.Forgotpassword;
import com.ralmetra.wakeupsales.Notification.Apinotification;
import com.ralmetra.wakeupsales.Notification.Apinotificationitem;
import com.ralmetra.wakeupsales.Notification.NotificationActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.NonScrollListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    CircleImageView image_view;
    ImageView img_back;
    TextView tv_opportunity_name, tv_user_type_value, tv_organization_value;
    Button btn_task_details, btn_activity_details, btn_leads_details;
    RelativeLayout rel_second_layout;
    ImageView load_image;
    ExpandableListView simple_expandable_listview;
    NonScrollListView contact_details_list;
    String user_name, phone_no, org_name, profile_url, type, email, website;
    ProgressDialog dialog;
    SharedPreferences shared;
    /**
     * Filled only by a successful profile response and null until then, which is why every tab
     * handler checks them before building an adapter.
     */
    ArrayList<ModelProfileDetails> arr_task_list, arr_activity, arr_opportunities;
    /**
     * Scratch reference reused by setItemInExpandablelistView for the activities of the date
     * currently being grouped.
     */
    ArrayList<ModelProfileActivity> list_activity;
    View view_task, view_activity, view_lead;
    CardView company_card;
    ConnectionDetector connectionDetector;
    ApiInteface apiService;
    Profile_Activity_ExpandableAdapter adapter;
    /**
     * Reassigned to a fresh list per date inside setItemInExpandablelistView, so each header gets
     * its own child list.
     */
    List<String> child;
    ArrayList<String> header;
    ArrayList<String> activity_titel;
    ArrayList<String> activity_description;
    TextView text_user_type;
    /**
     * Static, so one copy is shared by every instance of the activity; get_shared_preference_value
     * overwrites them, and id is the user key sent with both requests.
     */
    public static String user_first_name, user_last_name, image_url, phone, user_type, id;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * The chooser dialog sets camera to true or false, and onActivityResult reads it to decide
     * whether the result carries a bitmap or content URIs. Because these flags are static, their
     * values outlive a single instance.
     */
    static Boolean camera = false;
    static Boolean gallery = false;
    ImageView imageView;
    /**
     * The camera and gallery intents use this same request code, so onActivityResult cannot tell
     * them apart by code and relies on the camera flag instead.
     */
    int PICK_IMAGE_MULTIPLE = 1;

    ArrayList<Apinotificationitem> arrayList;
    TextView tv_notification_Count;
    int notification_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_layout_profile);
        changeStatusBarColor(ProfileActivity.this);
        init();
        get_shared_preference_value();
        // Runs whether or not a connection is detected, unlike the profile request below.
        get_notification_count();
        put_click_function();
        if (connectionDetector.isConnectingToInternet()) {
            // Stays visible until set_info hides it, so a failed or unsuccessful profile call
            // leaves the loader showing.
            load_image.setVisibility(View.VISIBLE);
            get_profile_details();
        } else {
            Toast.makeText(ProfileActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Missing keys fall back to "", so with no stored login id is empty and both requests are
     * still sent with it.
     */
    public void get_shared_preference_value() {
        shared = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = (shared.getString("id", ""));
        user_first_name = (shared.getString("first_name", ""));
        user_last_name = (shared.getString("last_name", ""));
        email = (shared.getString("email", ""));
        image_url = (shared.getString("profile_pic_url", ""));
        phone = (shared.getString("phone", ""));
        user_type = (shared.getString("user_type", ""));
    }

    public void init() {

        image_view = (CircleImageView) findViewById(R.id.image_view);
        img_back = (ImageView) findViewById(R.id.img_back);
        load_image = (ImageView) findViewById(R.id.load_image);
        company_card = (CardView) findViewById(R.id.company_card);

        tv_opportunity_name = (TextView) findViewById(R.id.tv_opportunity_name);
        tv_user_type_value = (TextView) findViewById(R.id.tv_user_type_value);
        tv_organization_value = (TextView) findViewById(R.id.tv_organization_value);
        text_user_type = (TextView) findViewById(R.id.text_user_type);

        btn_task_details = (Button) findViewById(R.id.btn_task_details);
        btn_activity_details = (Button) findViewById(R.id.btn_activity_details);
        btn_leads_details = (Button) findViewById(R.id.btn_leads_details);
        tv_notification_Count = (TextView) findViewById(R.id.tv_notification_Count);

        view_task = findViewById(R.id.view_task);
        imageView = (ImageView) findViewById(R.id.notify);

        view_activity = findViewById(R.id.view_activity);
        view_lead = findViewById(R.id.view_lead);
        rel_second_layout = (RelativeLayout) findViewById(R.id.rel_second_layout);

        simple_expandable_listview = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
        contact_details_list = (NonScrollListView) findViewById(R.id.contact_details_list);
        // Built from the application context, so the detector does not hold a reference to this
        // activity.
        connectionDetector = new ConnectionDetector(getApplicationContext());

        // get_notification_count creates its own service again, so either call leaves a usable
        // apiService for get_profile_details.
        apiService = APIclient.getClient().create(ApiInteface.class);
    }


    public void put_click_function() {

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Tasks and leads share contact_details_list and swap its adapter; activities use the
        // expandable list, so each tab toggles which of the two lists is visible and which
        // underline view shows.
        btn_task_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_task.setVisibility(View.VISIBLE);
                view_activity.setVisibility(View.GONE);
                view_lead.setVisibility(View.GONE);
                simple_expandable_listview.setVisibility(View.GONE);
                contact_details_list.setVisibility(View.VISIBLE);

                // A new adapter is attached only when tasks exist; with no tasks, whatever adapter
                // the list already holds stays attached.
                if (arr_task_list != null && arr_task_list.size() > 0) {
                    profile_task_adapter adapter = new profile_task_adapter(ProfileActivity.this, arr_task_list);
                    contact_details_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        btn_activity_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_task.setVisibility(View.GONE);
                view_activity.setVisibility(View.VISIBLE);
                view_lead.setVisibility(View.GONE);
                simple_expandable_listview.setVisibility(View.VISIBLE);
                contact_details_list.setVisibility(View.GONE);
                // Before the profile arrives (or offline) there are no activities to list yet.
                if (arr_activity != null) {
                    setItemInExpandablelistView();
                }
            }
        });

        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_image_pic_dialog();
            }
        });

        findViewById(R.id.tv_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, Forgotpassword.class));
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ProfileActivity.this, NotificationActivity.class);
                startActivity(intent);
            }

        });

        btn_leads_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_task.setVisibility(View.GONE);
                view_activity.setVisibility(View.GONE);
                view_lead.setVisibility(View.VISIBLE);
                simple_expandable_listview.setVisibility(View.GONE);
                contact_details_list.setVisibility(View.VISIBLE);
                if (arr_opportunities != null && arr_opportunities.size() > 0) {
                    profile_lead_adapter adapter = new profile_lead_adapter(ProfileActivity.this, arr_opportunities);
                    contact_details_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Turns each dated activity group into a header (its date) and a list of child strings keyed
     * by that date, then attaches a new expandable adapter. Each child is "status type" joined to
     * a description by "###".
     */
    public void setItemInExpandablelistView() {
        header = new ArrayList<>();
        HashMap<String, List<String>> childList = new HashMap<>();
        activity_titel = new ArrayList<>();
        activity_description = new ArrayList<>();

        for (int i = 0; i < arr_activity.size(); i++) {
            list_activity = arr_activity.get(i).getArr_activities_details();
            header.add(arr_activity.get(i).getDate());

            child = new ArrayList<>();

            // desc is reset once per date but only overwritten by a non-empty description. An
            // activity without one therefore repeats the previous description from the same date:
            // "Done"/"Call"/"x" then "Open"/"Meeting"/"" yield "Done Call###x" and "Open
            // Meeting###x".
            String desc = "";
            for (int j = 0; j < list_activity.size(); j++) {
                // matches("") matches only the empty string, so this is an emptiness test.
                if (list_activity.get(j).getActivity_desc() != null && !list_activity.get(j).getActivity_desc().matches("")) {
                    desc = list_activity.get(j).getActivity_desc();
                }
                child.add(list_activity.get(j).getActivity_status() + " " + list_activity.get(j).getActivity_type() + "###" + desc);
            }
            // Keyed by date: when two groups share a date, the later put replaces the earlier
            // list, while header still lists the date twice.
            childList.put(header.get(i), child);
        }

        adapter = new Profile_Activity_ExpandableAdapter(this, header, childList);
        simple_expandable_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    public void show_image_pic_dialog() {
        final Dialog disable_dialog = new Dialog(this);
        disable_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        disable_dialog.setContentView(R.layout.pic_images_dialog);
        final ImageView camera_icon = (ImageView) disable_dialog
                .findViewById(R.id.camera_icon);

        ImageView gallery_icon = (ImageView) disable_dialog
                .findViewById(R.id.gallery_icon);

        gallery_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gallery = true;
                camera = false;
                // The intent is built as ACTION_PICK on the external images URI, then its action
                // is switched to ACTION_GET_CONTENT, so GET_CONTENT is sent with that data URI.
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(gallery, PICK_IMAGE_MULTIPLE);
                disable_dialog.dismiss();
            }
        });

        camera_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the camera permission the dialog stays open and only a request is made;
                // the user has to tap the camera icon again once it is granted.
                if (ActivityCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    camera = true;
                    // With no output extra, the capture app returns a small thumbnail bitmap in
                    // the "data" extra, which onActivityResult reads.
                    Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, PICK_IMAGE_MULTIPLE);
                    disable_dialog.dismiss();
                }

            }
        });

        disable_dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // A cancelled pick or a null intent falls through to the toast.
            if (requestCode == PICK_IMAGE_MULTIPLE && resultCode == Activity.RESULT_OK
                    && null != data) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};


                // Camera results hold only a bitmap, so it is first stored in the media store to
                // get a URI that Picasso can load.
                if (camera == true) {
                    Uri url = getImageUri(this, (Bitmap) data.getExtras().get("data"));
                    set_images(url);
                } else {

                    // A multi-select result carries ClipData: each selected item is loaded into
                    // the same avatar view, so the last one stays visible. A single pick comes as
                    // the result's data.
                    if (data.getClipData() != null) {
                        ClipData mClipData = data.getClipData();
                        ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            mArrayUri.add(uri);
                            set_images(uri);
                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            cursor.close();
                        }
                        Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
                    } else if (data.getData() != null) {
                        set_images(data.getData());
                    }


                }


            } else {
                Toast.makeText(this, "You haven't picked Image",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
                    .show();
        }

        // Runs after every path, including after the catch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap into the device's media store as a new image titled "Title" and returns
     * the URI of that entry, so each camera shot adds one more image there. insertImage returns
     * null when the insert fails, and parsing null throws, which the caller's catch absorbs.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Null URIs are ignored. While the image loads, and if it fails, the default profile image is
     * shown.
     */
    public void set_images(Uri url) {
        if (url != null) {
            Picasso.with(ProfileActivity.this)
                    .load(url)
                    .placeholder(R.mipmap.profile_image)
                    .error(R.mipmap.profile_image)
                    .into(image_view);

        }
    }

    public void get_profile_details() {

        // This dialog is kept in a field, separate from the local one in get_notification_count(),
        // so the two parallel requests each dismiss their own. It is non-cancelable and is
        // dismissed on every callback path.
        dialog = ProgressDialog.show(ProfileActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // The request carries the user id from preferences and a fixed token string.
        Call<ApiProfiledetails> call = apiService.get_profile_details(new ApiProfiledetails(id, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiProfiledetails>() {
            @Override
            public void onResponse(Call<ApiProfiledetails> call, Response<ApiProfiledetails> response) {
                if (response != null && response.isSuccessful()) {

                    // A successful response overwrites every cached field, including email, which
                    // was first read from preferences.
                    user_name = response.body().getName();
                    profile_url = response.body().getProfile_url();
                    email = response.body().getEmail();
                    type = response.body().getType();
                    website = response.body().getWebsite();
                    phone_no = response.body().getPhone_no();
                    org_name = response.body().getOrg_name();
                    arr_opportunities = response.body().getArr_opportunities();
                    arr_task_list = response.body().getArr_tasks();
                    arr_activity = response.body().getArr_activities();
                    // set_info runs before the dialog is dismissed, so the card is filled while
                    // the dialog still blocks input.
                    set_info();
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    Toast.makeText(ProfileActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // No message and no set_info on failure, so the loader stays visible and the lists
                // stay null.
                dialog.dismiss();
            }

        });

    }

    /**
     * Fills the header card from the cached response fields. Each text is replaced only when its
     * value is non-empty, so the layout's text stays for missing data. It then shows tasks as the
     * default list, hides the loader and reveals the card.
     */
    public void set_info() {

        if (arr_task_list != null && arr_task_list.size() > 0) {
            profile_task_adapter adapter = new profile_task_adapter(ProfileActivity.this, arr_task_list);
            contact_details_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


        if (user_name != null && !user_name.matches("")) {
            tv_opportunity_name.setText(user_name);
        }

        if (org_name != null && !org_name.matches("")) {
            tv_organization_value.setText(org_name);
        }

        if (profile_url != null && !profile_url.matches("")) {
            Uri url = Uri.parse(profile_url);
            Picasso.with(ProfileActivity.this)
                    .load(url)
                    .placeholder(R.mipmap.profile_image)
                    .error(R.mipmap.profile_image)
                    .into(image_view);
        }

        // Writes to the same view as org_name, so when both are present the email wins: org "X"
        // and email "y" leave "y" shown.
        if (email != null && !email.matches("")) {
            tv_organization_value.setText(email);
        }

        if (phone_no != null && !phone_no.matches("")) {
            // The phone number goes into the view named for user type, while the user type itself
            // goes to text_user_type below.
            tv_user_type_value.setText(phone_no);
        }
        // Set without the empty check and taken from preferences rather than the response, so an
        // empty stored value clears the text.
        text_user_type.setText(user_type);

        load_image.setVisibility(View.GONE);
        company_card.setVisibility(View.VISIBLE);
    }

    /**
     * Only on API 21+, where setStatusBarColor exists. It takes effect only when the window draws
     * system bar backgrounds and the translucent status flag is cleared.
     */
    public static void changeStatusBarColor(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(mActivity.getResources().getColor(R.color.wus_dark_color));
        }
    }

    /**
     * Fetches the user's notifications and shows how many came back. The dialog is local and final
     * so this callback dismisses its own dialog, not the profile one. The count changes only when
     * the status equals "success" ignoring case and the list is non-null; otherwise the badge
     * keeps its previous text.
     */
    public void get_notification_count() {
      /*
          retrofit
          update notification count set into text view
      */
        apiService = APIclient.getClient().create(ApiInteface.class);
        final ProgressDialog dialog = ProgressDialog.show(ProfileActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        Call<Apinotification> call = apiService.getnotification(new Apinotification(id, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<Apinotification>() {
            @Override
            public void onResponse(Call<Apinotification> call, Response<Apinotification> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    arrayList = response.body().getArrayList2();

                    if (status.equalsIgnoreCase("success")) {
                        if (arrayList != null) {
                            // The badge shows the number of items returned, for example 3 items
                            // show "3".
                            notification_count = arrayList.size();
                            tv_notification_Count.setText(String.valueOf(notification_count));
                        }
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(ProfileActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

}
