/*
 * Shows one contact's details and leaves data loading and most actions to a
 * ContactDetailsPresenter. onCreate inflates the layout and get_reference binds every view and
 * click listener. onResume then builds a fresh presenter around those views, reads contact_id and
 * after_edit from the launching intent and, only when a connection is found, asks the presenter to
 * load the contact. The tab buttons swap between the info panel and the second panel and tell the
 * presenter which list to fill, while the floating menu opens the add-task and notes screens. The
 * activity is also the presenter's Views callback for sizing expandable lists.
 */
package com.ralmetra.wakeupsales.ContactDetails;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Notes.NotesActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.NonScrollListView;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsActivity extends AppCompatActivity implements View.OnClickListener, ContactDetailsView.Views
{

    Button                   btn_lead_info, btn_notes_details, btn_tasks_details, btn_address_details;
    LinearLayout             lin_info_layout;
    RelativeLayout           rel_second_layout, rel_name_layout, rel_oportunity;
    TextView                 tv_opportunity_name, tv_usd, tv_email_value, tv_contact_value, tv_company_name_value, tv_website_value,
                             tv_address_value, tv_sh_name;
    ImageView                img_linkedin, img_facebook, img_twitter, img_skype, img_back, loader_image, img_email, img_call, edit_image;
    ScrollView               scrollView;
    CircleImageView          image_view;
    NonScrollListView        contact_details_list, oppertunity_list;
    ConnectionDetector       connectionDetector;
    /**
     * Passed to get_contact_details on each online resume; it stays empty unless the launching
     * intent has an after_edit extra.
     */
    String                   after_edit = "";
    ExpandableListView       simple_expandable_listview, oppertunity_expandable_listview;
    /**
     * Static, so the id outlives this instance: onResume overwrites it only when the intent has a
     * contact_id extra, otherwise the last id read by any instance is used; the add-task and notes
     * listeners read it at click time.
     */
    static String            contact_id;

    /**
     * Replaced by a new presenter on every onResume, so it is null until the first resume; the
     * click handlers read it at click time.
     */
    private ContactDetailsView.Presenter mPresenter;

    //opertunity button
    FloatingActionsMenu floating_actions_btn;
    FloatingActionButton add_lead, add_task, add_notes;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_contact_details );

        StatusBar.changeStatusBarColor(ContactDetailsActivity.this);

        // Must follow setContentView, because get_reference looks views up in the inflated layout
        // and registers their listeners.
        get_reference();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume starts on the info panel; the after_edit branch below switches to the second
        // panel instead.
        lin_info_layout.setVisibility( View.VISIBLE );
        rel_second_layout.setVisibility( View.GONE );
        // The presenter is rebuilt on every resume with every view it fills, and this activity is
        // passed in its first two positions.
        mPresenter = new ContactDetailsPresenter(ContactDetailsActivity.this, ContactDetailsActivity.this,btn_lead_info, btn_notes_details,
                btn_tasks_details, btn_address_details, tv_opportunity_name, tv_usd, tv_email_value, tv_contact_value, tv_company_name_value, tv_website_value,
                tv_address_value, contact_details_list, img_linkedin, img_facebook, img_twitter, img_skype,
                image_view, rel_name_layout, tv_sh_name, oppertunity_list, rel_oportunity, loader_image,
                oppertunity_expandable_listview, simple_expandable_listview, add_lead, add_task, add_notes, floating_actions_btn);


        // Offline, a toast is shown and nothing is loaded, but the presenter built above still
        // backs the click handlers.
        if(connectionDetector.isConnectingToInternet()) {
            if (getIntent().hasExtra("contact_id")) {
                contact_id = getIntent().getStringExtra("contact_id");
            }
            // An after_edit extra opens the screen on the second panel rather than the info panel.
            if (getIntent().hasExtra("after_edit")) {

                after_edit = getIntent().getStringExtra("after_edit");
                lin_info_layout.setVisibility(View.GONE);
                rel_second_layout.setVisibility(View.VISIBLE);
            }

            mPresenter.get_contact_details(contact_id, after_edit);
        }
        else{
            Toast.makeText(ContactDetailsActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fixes an expandable list's height to the measured height of its rows, computed for the state
     * the list will have once group is toggled, not the current state.
     */
    @Override
    public void setListViewHeight(ExpandableListView listView, int group)
    {

        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured at the list's current width; before the list has been laid out that
        // width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        // Every group row counts, whether or not it is expanded.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Children count when the group ends up expanded after the toggle: an expanded group
            // other than group, or group itself while still collapsed. Example: group 0 expanded,
            // group 1 collapsed, group = 1 gives children from both; with group = 0, neither
            // contributes children.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of group rows; for example 3 groups of 60 px with a 2
        // px divider give 180 + 2 * 2 = 184 px.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // With no groups the total can be 0 or negative (0 + divider * -1), so 200 px is used
        // instead.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();


    }




    /**
     * Twelve views share this activity's onClick, while the three floating-menu buttons get their
     * own anonymous listeners; the casts assume each layout id refers to the widget type named
     * here.
     */
    public void   get_reference()
    {

        btn_lead_info           = (Button)          findViewById( R.id.btn_lead_info );
        btn_notes_details       = (Button)          findViewById( R.id.btn_notes_details );
        btn_tasks_details       = (Button)          findViewById( R.id.btn_tasks_details );
        btn_address_details     = (Button)          findViewById( R.id.btn_address_details );
        lin_info_layout         = (LinearLayout)    findViewById( R.id.lin_info_layout );
        rel_second_layout       = (RelativeLayout)  findViewById( R.id.rel_second_layout );
        rel_name_layout         = (RelativeLayout)  findViewById( R.id.rel_name_layout );
        rel_oportunity          = (RelativeLayout)  findViewById( R.id.rel_oportunity );
        tv_opportunity_name     = (TextView)        findViewById( R.id.tv_opportunity_name );
        tv_usd                  = (TextView)        findViewById( R.id.tv_usd );
        tv_email_value          = (TextView)        findViewById( R.id.tv_email_value );
        tv_contact_value        = (TextView)        findViewById( R.id.tv_contact_value );
        tv_company_name_value   = (TextView)        findViewById( R.id.tv_company_name_value );
        tv_website_value        = (TextView)        findViewById( R.id.tv_website_value );
        tv_address_value        = (TextView)        findViewById( R.id.tv_address_value );
        tv_sh_name              = (TextView)        findViewById( R.id.tv_sh_name );
        img_linkedin            = (ImageView)       findViewById( R.id.img_linkedin );
        img_facebook            = (ImageView)       findViewById( R.id.img_facebook );
        img_twitter             = (ImageView)       findViewById( R.id.img_twitter );
        img_skype               = (ImageView)       findViewById( R.id.img_skype );
        img_back                = (ImageView)       findViewById( R.id.img_back );
        loader_image            = (ImageView)       findViewById( R.id.loader_image );
        img_email               = (ImageView)       findViewById( R.id.img_email );
        img_call                = (ImageView)       findViewById( R.id.img_call );
        edit_image              = (ImageView)       findViewById( R.id.edit_image );

        floating_actions_btn    = (FloatingActionsMenu) findViewById( R.id.floating_actions_btn );
        add_lead                = (FloatingActionButton) findViewById( R.id.add_lead );
        add_task                = (FloatingActionButton)  findViewById( R.id.add_task );
        add_notes               = (FloatingActionButton)  findViewById( R.id.add_notes );


        image_view              = (CircleImageView) findViewById( R.id.image_view );

        scrollView              = (ScrollView)          findViewById( R.id.scrollView );
        contact_details_list    = (NonScrollListView)   findViewById( R.id.contact_details_list );
        oppertunity_list        = (NonScrollListView)   findViewById( R.id.oppertunity_list );

        // Kept for the connectivity check that gates loading in onResume.
        connectionDetector      = new ConnectionDetector( ContactDetailsActivity.this );

        simple_expandable_listview      = (ExpandableListView)  findViewById( R.id.simple_expandable_listview );
        oppertunity_expandable_listview = (ExpandableListView)  findViewById( R.id.oppertunity_expandable_listview );

        btn_lead_info.setOnClickListener( this );
        btn_notes_details.setOnClickListener( this );
        btn_tasks_details.setOnClickListener( this );
        btn_address_details.setOnClickListener( this );
        img_email.setOnClickListener( this );
        img_call.setOnClickListener( this );
        img_linkedin.setOnClickListener(this);
        img_twitter.setOnClickListener(this);
        img_facebook.setOnClickListener( this );
        img_skype.setOnClickListener( this );
        img_back.setOnClickListener( this );
        edit_image.setOnClickListener( this );

        add_lead.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening a new opportunity is left to the presenter, read at click time after
                // onResume has set it.
                mPresenter.move_to_newoppt();
            }
        });

        add_task.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The extras mark the launch as coming from a contact and carry the static
                // contact_id and the presenter's static contat_titel, both read when the button is
                // tapped.
                Intent intent = new Intent(ContactDetailsActivity.this, AddTaskActivity.class);
                intent.putExtra("from", "contact");
                intent.putExtra("contact_id", contact_id);
                intent.putExtra("contact_title", ContactDetailsPresenter.contat_titel );
                startActivity(intent);
            }
        });

        add_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same origin tag and id as the task screen, but no title.
                Intent intent = new Intent(ContactDetailsActivity.this, NotesActivity.class);
                intent.putExtra("from", "contact");
                intent.putExtra("contact_id", contact_id);
                startActivity(intent);
            }
        });
    }



    @Override
    public void onClick(View v)
    {

        // Tab cases collapse the floating menu and swap the two panels before the presenter fills
        // the list; the other cases go straight to the presenter or start an intent.
        switch ( v.getId() )
        {

            case R.id.btn_lead_info:

                floating_actions_btn.collapse();
                lin_info_layout.setVisibility( View.VISIBLE );
                rel_second_layout.setVisibility( View.GONE );

                mPresenter.show_info();

                break;

            case R.id.btn_notes_details:

                floating_actions_btn.collapse();
                lin_info_layout.setVisibility( View.GONE );
                rel_second_layout.setVisibility( View.VISIBLE );
                mPresenter.show_details( "notes" );

                break;

            case R.id.btn_tasks_details:

                floating_actions_btn.collapse();
                lin_info_layout.setVisibility( View.GONE );
                rel_second_layout.setVisibility( View.VISIBLE );
                mPresenter.show_details("task");
                break;



            case R.id.btn_address_details:

                floating_actions_btn.collapse();
                lin_info_layout.setVisibility( View.GONE );
                rel_second_layout.setVisibility( View.VISIBLE );
                // The address button asks the presenter for the activity list, using the same key
                // set as notes and task.
                mPresenter.show_details("activity");
                break;



            case R.id.img_back:
                // stop_service runs before finish, the same pair as onBackPressed.
                mPresenter.stop_service();
                finish();

            break;

            case R.id.img_email:

                mPresenter.send_email("email");
                break;


            case R.id.img_call:

                // checkPermissions only starts a request for permissions not yet granted;
                // active_call is called right after it in this same handler.
                checkPermissions();
                 mPresenter.active_call();
                break;


            case R.id.img_facebook:

                // Each social button starts the intent built by a static helper below, which picks
                // the app link when the app is installed and the website otherwise.
                startActivity(getOpenFacebookIntent( ContactDetailsActivity.this ) );
                break;

            case R.id.img_skype:

                startActivity( get_skype_in( ContactDetailsActivity.this ) );
                break;

            case R.id.img_linkedin:

                startActivity( get_linked_in( ContactDetailsActivity.this ) );
                break;

            case R.id.img_twitter:

                startActivity( get_twitter_in( ContactDetailsActivity.this ) );
                break;

            case  R.id.edit_image:
                mPresenter.move_to_editoppt();
                break;


            default:
                break;
        }

    }

    // this function is used for open Facebook application
    public static Intent getOpenFacebookIntent( Context context )
    {
        // getPackageInfo throws when the package is not installed, so the catch turns that case
        // into a plain web link; any other exception takes the same route.
        try
        {
            context.getPackageManager().getPackageInfo( "com.facebook.katana", 0 ); //Checks if FB is even installed.
            return new Intent( Intent.ACTION_VIEW, Uri.parse( "fb://profile/" ) ); //Trys to make intent with FB's URI

        }
        catch (Exception e) {
            return new Intent( Intent.ACTION_VIEW, Uri.parse( "https://www.facebook.com" ) ); //catches and opens a url to the desired page
        }

    }




    // this function is used for open Linkedin application
    public static Intent get_linked_in( Context context )
    {

        // Same pattern as the helper above: the package lookup throws when the app is absent and
        // the catch returns the website intent; the finally block is empty.
        try
        {

            context.getPackageManager().getPackageInfo("com.linkedin.android", 0 );
            return new Intent( Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" ) );
        }
        catch ( Exception ex )
        {
            return new Intent( Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com") );
        }
        finally {
        }
    }

    // this function is used for open Twitter application
    public static Intent get_twitter_in(Context context)
    {

        // Same lookup-then-fallback pattern, returning the app profile link or the website intent.
        try
        {
            context.getPackageManager().getPackageInfo("com.twitter.android", 0 );
            return new Intent( Intent.ACTION_VIEW, Uri.parse("twitter://profile/" ) );
        }
        catch ( Exception ex )
        {
            return new Intent( Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/" ) );
        }
        finally
        {
        }
    }


    // this function is used for open Skype application
    public static Intent get_skype_in( Context context )
    {

        // Same lookup-then-fallback pattern, returning the app profile link or the website intent.
        try
        {
            context.getPackageManager().getPackageInfo("com.skype.raider", 0 );
            return new Intent( Intent.ACTION_VIEW, Uri.parse("skype://profile/" ) );
        }
        catch ( Exception ex )
        {
            return new Intent( Intent.ACTION_VIEW, Uri.parse("https://www.skype.com" ) );
        }
        finally
        {
        }
    }



    /* Mandate Permissions in Android M or higher
	 * Functionality for managing permissions explicitly.
	 * */
    String [] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAPTURE_AUDIO_OUTPUT,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS

    };
    /**
     * Returns true only when every entry in permissions is granted. Otherwise it requests just the
     * missing ones and returns false at once, before the user answers. Example: if only
     * READ_PHONE_STATE and RECORD_AUDIO are missing, a two-element array is requested in that
     * declaration order.
     */
    private boolean checkPermissions()
    {

        /* Request the permissions not yet granted in Android M or higher*/
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions)
        {
            int result = ContextCompat.checkSelfPermission(this, p);
            // Any result other than PERMISSION_GRANTED puts the permission on the request list.
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty())
        {
            // 100 is the request code that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The length check guards the read of index 0 when the result array is empty; only the
        // first permission's outcome is read.
        if (requestCode == 100 && grantResults.length > 0) {
            int firstResult = grantResults[0];
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back calls stop_service and finishes directly instead of calling super, matching the
        // back image's handler.
        mPresenter.stop_service();
        finish();
    }
}
