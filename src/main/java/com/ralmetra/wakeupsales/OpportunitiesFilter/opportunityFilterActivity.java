/*
 * Builds a filter from four single-choice button rows (creator, stage, assignee and a time span)
 * and passes it as Intent extras to a new BaseActivity. Each click restyles its whole row and sets
 * two things: a value that is sent (created_by, stages_id, assign_to, time_interval) and a token
 * that is saved (created_by_data, stage_data, assign_data, created_in_last). Tokens and picked ids
 * persist in the opp_filter preferences file, and onCreate reads them back to restore the last
 * selection. A server call fills the user and stage lists shown by the three pick dialogs. The
 * tick saves and launches, the cross closes, and the refresh icon empties the file and restores
 * the defaults.
 */
package com.ralmetra.wakeupsales.OpportunitiesFilter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.ralmetra.wakeupsales.Utility.StatusBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The whole selection lives in fields, and nothing is read back from the views, so any change to a
 * row must update both the fields and the button styles.
 */
public class opportunityFilterActivity extends AppCompatActivity {
    /**
     * btn_any, btn_me and btn_user set created_by. btn_any1, btn_open, btn_won and btn_more set
     * stages_id. btn_created_any, btn_created_me and btn_created_user set assign_to.
     * btn_this_week, btn_created_last_user and btn_created_last_days set time_interval to
     * this_week, this_month and this_year.
     */
    Button btn_any, btn_me, btn_user, btn_any1, btn_open, btn_won, btn_more, btn_created_any, btn_created_me, btn_created_user,
            btn_this_week, btn_created_last_user, btn_created_last_days;
    ImageView cross_image, img_tick, iv_refresh;
    SharedPreferences shared;
    /**
     * id and user_id both hold the logged-in id read from MyPrefs. created_by gets its first value
     * in get_sharedpreference_value. time_interval is set only by a time click or restore, so it
     * can reach the Intent as null.
     */
    String id,user_first_name,user_last_name,email,org_name,org_id,user_id,time_interval,created_by;
    /**
     * The starting values match the default highlighting: stage open, assigned to any. The *_data
     * fields are the tokens that get saved. created_in_last starts as "checked_created", which
     * matches none of the three time branches in get_sharedprefernce_values, so saving it leaves
     * no time button restyled on the next open.
     */
    String stages_id="open", assign_to="any", created_by_data="checked_me", stage_data="checked_open",assign_data="checked_any",created_in_last="checked_created";
    /**
     * Holds the filter tokens and the ids picked with them. The refresh icon clears this file.
     */
    public static final String MY_PREFS_NAME = "opp_filter";
    /**
     * Only read here: get_sharedpreference_value takes the logged-in user's id and profile fields
     * from this file.
     */
    public static final String MyPREFERENCES ="MyPrefs" ;
    /**
     * arr_user and arr_stages keep server order and supply the dialog rows. The two maps turn a
     * picked display name back into its id. Both pairs stay empty until the listing arrives and
     * are then replaced as a whole.
     */
    ArrayList<String>arr_user = new ArrayList<>();
    ArrayList<String>arr_stages = new ArrayList<>();
    HashMap<String,String>hm_user_details=new HashMap<>();
    HashMap<String,String>hm_stages_details=new HashMap<>();
    ApiInteface apiService;
    ProgressDialog dialog;
    ConnectionDetector connectionDetector;
    TextView text_reset;
    /**
     * Holds whichever picker dialog was shown last. Each picker overwrites it, and its item click
     * dismisses it through this field.
     */
    AlertDialog alertDialog;
    /**
     * These are the checked rows passed to setSingleChoiceItems, where -1 means no row is
     * preselected. They are not saved, so each new instance of the activity starts them at -1, and
     * the refresh resets them.
     */
    int moreID=-1,assignID=-1,creadedID=-1;
    /**
     * The order of steps matters: views and services first, then the logged-in ids, then the
     * listeners, then the network request, and finally the restore, which overwrites the defaults
     * set by the earlier steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opportunity_filter);
        StatusBar.changeStatusBarColor(this);
        // Must run first, because every later step uses the views, apiService or
        // connectionDetector it assigns.
        init();
        // Sets id, user_id and created_by before the listeners or the restore step read them.
        get_sharedpreference_value();
        click_function();
        // Without a connection the user and stage lists stay empty. User, More and the assignee
        // picker then open no dialog, while the plain buttons and the tick still work.
        if (connectionDetector.isConnectingToInternet()){
            get_defult_listing();
        }else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        // The restore runs synchronously, and each created-by and stage branch saves, so the file
        // is rewritten on every open.
        get_sharedprefernce_values();
    }
    public  void init(){
        btn_any = findViewById(R.id.btn_any);
        btn_me = findViewById(R.id.btn_me);
        btn_user = findViewById(R.id.btn_user);
        btn_any1 = findViewById(R.id.btn_any1);
        btn_open = findViewById(R.id.btn_open);
        btn_won = findViewById(R.id.btn_won);
        btn_more = findViewById(R.id.btn_more);
        btn_created_any = findViewById(R.id.btn_created_any);
        btn_created_me = findViewById(R.id.btn_created_me);
        btn_created_user = findViewById(R.id.btn_created_user);
        btn_this_week = findViewById(R.id.btn_this_week);
        btn_created_last_user = findViewById(R.id.btn_created_last_user);
        btn_created_last_days = findViewById(R.id.btn_created_last_days);
        text_reset = findViewById(R.id.text_reset);
        cross_image= findViewById(R.id.cross_image);
        img_tick = findViewById(R.id.img_tick);
        iv_refresh = findViewById(R.id.iv_refresh);
        // A single Retrofit service instance, used for the one listing request.
        apiService =  APIclient.getClient().create(ApiInteface.class);
        connectionDetector = new ConnectionDetector(opportunityFilterActivity.this);
    }
    public  void click_function() {
        // Every row listener follows the same pattern. The clicked button gets
        // linear_button_change with white text, and the rest of its row get linear_button with the
        // primary colour, so exactly one button per row looks selected.
        btn_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_any.setTextColor(getResources().getColor(R.color.white));
                btn_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // The literal "any" is sent as created_by rather than a user id.
                created_by="any";
                created_by_data="checked_any";
                // Created-by clicks save at once. Stage, assign and time clicks only change
                // fields, which reach the file at the tick or during the restore.
                set_values_shared();
            }
        });
        btn_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_me.setTextColor(getResources().getColor(R.color.white));
                btn_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // user_id is the logged-in user's id; a pick in the user dialog does not change it.
                created_by=user_id;
                // The token saved here is what the restore step matches to pick the Me branch.
                created_by_data="checked_me";
                set_values_shared();
            }
        });
        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_user.setTextColor(getResources().getColor(R.color.white));
                btn_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // The token is saved immediately, while created_by still holds its previous value.
                // The id picked in the dialog reaches the file only at the next set_values_shared
                // call, such as the tick. With the user list not loaded, no dialog opens but the
                // row still shows User selected.
                show_user_dialog();
                created_by_data="checked_user";
                set_values_shared();
            }
        });

        btn_any1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_any1.setTextColor(getResources().getColor(R.color.white));
                btn_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // Stage clicks change only the fields. Nothing is written until set_values_shared
                // runs.
                stages_id="any";
                stage_data="checked_any";
            }
        });
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_open.setTextColor(getResources().getColor(R.color.white));
                btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                stages_id="open";
                stage_data="checked_open";
            }
        });
        btn_won.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_won.setTextColor(getResources().getColor(R.color.white));
                btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                stages_id="won";
                // "checked_own" is the token for the won stage. The restore step compares against
                // this exact string, so the two must change together.
                stage_data="checked_own";
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The More button is restyled before its dialog opens, so it looks selected even
                // if the dialog cannot open or is cancelled.
                btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_more.setTextColor(getResources().getColor(R.color.white));
                btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // stage_data changes only when a stage is picked from this list; it then becomes
                // "checked_more", restored with the picked id.
                show_state_dialog();
            }
        });
        btn_created_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_any.setTextColor(getResources().getColor(R.color.white));
                btn_created_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // The assign row also sends the literal "any" in place of an id.
                assign_to = "any";
                assign_data="checked_any";

            }
        });
        btn_created_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_me.setTextColor(getResources().getColor(R.color.white));
                btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // Uses id, the logged-in user's.
                assign_to = id;
                // The restore step's checked_me branch sets assign_to back to id in the same way.
                assign_data="checked_me";
            }
        });
        btn_created_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_user.setTextColor(getResources().getColor(R.color.white));
                btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // Neither assign_data nor assign_to is set here; only a pick in the dialog changes
                // them.
                show_assign_dialog();
            }
        });

        btn_this_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_this_week.setTextColor(getResources().getColor(R.color.white));
                btn_created_last_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_last_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // time_interval goes only into the Intent. set_values_shared stores just the
                // token, and the restore step rebuilds time_interval from that token.
                time_interval = "this_week";
                created_in_last = "checked_this_week";

            }
        });
        btn_created_last_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_user.setTextColor(getResources().getColor(R.color.white));
                btn_this_week.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_last_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
                // Despite its name, btn_created_last_user stands for the current month.
                time_interval = "this_month";
                created_in_last = "checked_this_month";
            }
        });
        btn_created_last_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_days.setTextColor(getResources().getColor(R.color.white));
                btn_this_week.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_last_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                time_interval = "this_year";
                created_in_last = "checked_this_yr";
            }

        });

        // Reset runs in three steps: empty the file, spin the icon, then put every field and every
        // row's styling back to the defaults.
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // commit() writes the empty file synchronously. If the user then leaves with the
               // cross, the next open finds no tokens and falls to the else branches of the
               // restore. If the tick is pressed instead, the defaults set below are saved.
               SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
               editor.clear();
               editor.commit();
                // In this constructor the pivot values are pixel coordinates inside the view, so
                // half the width and height spin the icon about its centre. For example, a 48 by
                // 48 px icon turns about (24, 24).
                RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                        iv_refresh.getWidth() / 2,
                        iv_refresh.getHeight() / 2);
                // Keeps the final angle after one 500 ms turn; a full 360 degrees ends where it
                // began.
                anim.setFillAfter(true);
                anim.setRepeatCount(0);
                anim.setDuration(500);
                iv_refresh.startAnimation(anim);
                // With the indices back at -1, the next dialog opens with no row preselected.
                moreID=-1;assignID=-1;creadedID=-1;
                // The values and tokens go back to those the restyled buttons stand for, as on the
                // first open: created by me, stage open, assigned to any, no time.
                user_id=id;created_by=user_id;stages_id="open";assign_to="any";time_interval=null;
                // These tokens match the row styling applied below, so a save after the reset
                // stores a consistent default selection.
                created_by_data="checked_me";stage_data="checked_open";assign_data="checked_any";created_in_last="checked_created";
                btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_me.setTextColor(getResources().getColor(R.color.white));
                btn_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_user.setTextColor(getResources().getColor(R.color.wus_primary_color));

                btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_open.setTextColor(getResources().getColor(R.color.white));
                btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));

                btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
                btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_any.setTextColor(getResources().getColor(R.color.white));
                btn_created_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_user.setTextColor(getResources().getColor(R.color.wus_primary_color));

                // All three time buttons are plain, matching time_interval being null.
                btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button));
                btn_this_week.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_last_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_last_days.setTextColor(getResources().getColor(R.color.wus_primary_color));

            }
        });
        cross_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling set_values_shared, so the file keeps whatever was last
                // written, including any created-by clicks already saved.
                finish();
            }
        });
        img_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the BaseActivity instance held in the static field activity1, if there
                // is one, before starting a new one that receives the filter.
                if (com.ralmetra.wakeupsales.Base.BaseActivity.activity1!=null){
                    com.ralmetra.wakeupsales.Base.BaseActivity.activity1.finish();
                }
                Intent intent = new Intent(opportunityFilterActivity.this, com.ralmetra.wakeupsales.Base.BaseActivity.class);
                // Every extra is a String: "filter" carries the text "true", not a boolean, and
                // time_interval is null when no time button was clicked or restored.
                intent.putExtra("status","lead");
                intent.putExtra("filter","true");
                intent.putExtra("user_id",user_id);
                intent.putExtra("stages_id",stages_id);
                intent.putExtra("assign_to",assign_to);
                intent.putExtra("created_by",created_by);
                intent.putExtra("time_interval",time_interval);
                startActivity(intent);
                // Runs after startActivity but before finish, storing every token and id so the
                // next open restores this selection, including a dialog pick.
                set_values_shared();
                finish();
            }
        });

    }
/**
 * Shows the loaded user names in a single-choice dialog with creadedID preselected. A pick stores
 * its row index, maps the name to an id through hm_user_details, assigns created_by and closes the
 * dialog. With an empty list it does nothing, so the caller's styling and token still apply.
 */
public void  show_user_dialog(){

    if (arr_user!=null && arr_user.size()>0){
        AlertDialog.Builder builder = new AlertDialog.Builder(opportunityFilterActivity.this);
        // The array is a separate copy, so the click handler reads the same rows the dialog shows
        // even if get_user_list later replaces arr_user.
        final String[] stringItems = arr_user.toArray(new String[0]);
        builder.setSingleChoiceItems(stringItems,creadedID,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creadedID = which;
                        // This is stringItems[which]. For example, with rows [u1, u2] and which =
                        // 1, picked_name is u2 and created_by becomes u2's id from the map.
                        String picked_name=Arrays.asList(stringItems).get(which);
                        // Only created_by takes the picked id; user_id, sent as the "user_id" extra,
                        // stays the logged-in user's.
                        created_by=hm_user_details.get(picked_name);
                        alertDialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }
}
    /**
     * Same pattern as show_user_dialog, but it sets assign_to with the "checked_user" token and
     * tracks its own index, assignID.
     */
    public void  show_assign_dialog(){

        if (arr_user!=null && arr_user.size()>0){
            AlertDialog.Builder builder = new AlertDialog.Builder(opportunityFilterActivity.this);
            final String[] stringItems = arr_user.toArray(new String[0]);
            // assignID is passed as the checked row, so reopening the dialog in the same session
            // marks the last pick.
            builder.setSingleChoiceItems(stringItems,assignID,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            assignID = which;
                            String picked_name=Arrays.asList(stringItems).get(which);
                            assign_to=hm_user_details.get(picked_name);
                            // The token changes only on a pick. Cancelling keeps the previous
                            // assign_to and assign_data, even though the row now shows
                            // btn_created_user as selected.
                            assign_data="checked_user";
                            alertDialog.dismiss();
                        }
                    });
            alertDialog = builder.create();
            alertDialog.show();
        }
    }
/**
 * Stage chooser. It maps the picked stage name to its id via hm_stages_details and sets stages_id,
 * with the "checked_more" token.
 */
public void  show_state_dialog(){

    // With stages not loaded, More looks selected but stages_id and stage_data keep their previous
    // values.
    if (arr_stages!=null && arr_stages.size()>0){
        AlertDialog.Builder builder = new AlertDialog.Builder(opportunityFilterActivity.this);
        final String[] stringItems = arr_stages.toArray(new String[0]);
        builder.setSingleChoiceItems(stringItems,moreID,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moreID = which;
                        String picked_name=Arrays.asList(stringItems).get(which);
                        // stages_id becomes a server id here, unlike the literal "any", "open" or
                        // "won" set by the other stage buttons.
                        stages_id=hm_stages_details.get(picked_name);
                        stage_data="checked_more";
                        alertDialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }
}
    /**
     * Reads the logged-in user from MyPrefs, and both user_id and created_by default to that id.
     * The Me buttons, the reset and the restore's fallback branches all rely on it.
     */
    public  void get_sharedpreference_value(){
        shared = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
        id = shared.getString("id","");
        user_first_name = shared.getString("first_name", "");
        user_last_name =shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
        user_id = id;
        created_by = user_id;
    }
    public void get_defult_listing(){
        // The progress dialog cannot be cancelled, so the screen stays blocked until a callback
        // dismisses it. Each path below calls dismiss().
        dialog = ProgressDialog.show(opportunityFilterActivity.this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
        // Sends the logged-in id in an ApiDefultOpportunity body, and the reply is parsed into the
        // same type.
        Call<ApiDefultOpportunity> call = apiService.get_defult_filter_lead(new ApiDefultOpportunity(id,"YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiDefultOpportunity>() {
            @Override
            public void onResponse(Call<ApiDefultOpportunity> call, Response<ApiDefultOpportunity> response) {
                // Only a successful response fills the lists. Any other code shows a toast and
                // leaves both lists empty.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    response.body().getStatus();
                    ArrayList<ModelOppertunityDefult> user_list=response.body().getUser_list();
                    ArrayList<ModelOppertunityDefult> stage_list=response.body().getStage_list();
                   // Each call replaces its list and map, so a repeated response overwrites the
                   // previous entries rather than adding to them.
                   get_user_list(user_list);
                   get_stages_list(stage_list);
                }        else {
                    dialog.dismiss();
                    Toast.makeText(opportunityFilterActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only hides the progress dialog, with no message, leaving the
                // pickers empty.
                dialog.dismiss();
            }
        });
    }
    /**
     * Rebuilds arr_user as display names in server order and hm_user_details as a name-to-id map.
     * Null or empty input leaves both empty, and that stops the creator and assignee dialogs from
     * opening.
     */
    public  void get_user_list(ArrayList<ModelOppertunityDefult> user_list){
        hm_user_details=new HashMap<>();
        arr_user = new ArrayList<>();
        if (user_list!=null && user_list.size()>0){
            for (int i=0;i<user_list.size();i++){
                arr_user.add(user_list.get(i).getU_name());
                // Duplicate names both appear as rows, but the map keeps the last id. For entries
                // (X, 4) and (X, 9), picking either X row yields 9.
                hm_user_details.put(user_list.get(i).getU_name(),user_list.get(i).getU_id());
            }

        }

    }
    /**
     * Does the same for stages: arr_stages holds lead names and hm_stages_details maps each name
     * to its lead id. A repeated name keeps the later id.
     */
    public  void get_stages_list(ArrayList<ModelOppertunityDefult> stage_list){
        arr_stages = new ArrayList<>();
        hm_stages_details=new HashMap<>();
        if (stage_list!=null && stage_list.size()>0){
            for (int i=0;i<stage_list.size();i++){
                arr_stages.add(stage_list.get(i).getLead_name());
                hm_stages_details.put(stage_list.get(i).getLead_name(),stage_list.get(i).getLead_id());
            }
        }
    }

    /**
     * Writes all four tokens at once, with the created-by, stage and assignee ids, so every call
     * stores the full current selection. commit() blocks until the write finishes, so the file is
     * complete before finish() follows at the tick.
     */
    public  void set_values_shared(){
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("created_by_data",created_by_data);
        editor.putString("stage_data",stage_data);
        editor.putString("assign_data",assign_data);
        editor.putString("created_in_data",created_in_last);
        // These ids are taken from the fields as they stand, so callers must set the field first.
        // In SharedPreferences, a null value removes the key rather than storing null.
        editor.putString("created_by",created_by);
        editor.putString("stages_id",stages_id);
        editor.putString("assign_to",assign_to);
        editor.commit();
        }
    /**
     * Restores the last selection in four passes (time, created-by, stage, assign). Each pass
     * restyles its row and sets the value and token from the saved token. matches() is a
     * regular-expression test, but these tokens contain no special characters, so it acts as an
     * exact comparison.
     */
    public void  get_sharedprefernce_values(){
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A missing key gives null, and every branch checks for null before matching.
        String saved_created_by = prefs.getString("created_by_data", null);
        String saved_stage_data = prefs.getString("stage_data", null);
        String saved_assign_data = prefs.getString("assign_data", null);
        String creaate_data = prefs.getString("created_in_data", null);
        // The ids saved with the tokens, read before any branch below saves again. A pick from a
        // dialog (created-by user, More stage, assignee) is restored from these.
        String saved_created_by_id = prefs.getString("created_by", created_by);
        // A missing key falls back to the field's current value, here the initial "open" and
        // "any".
        String saved_stages_id = prefs.getString("stages_id", stages_id);
        String saved_assign_to = prefs.getString("assign_to", assign_to);
        // The time pass does not save. Its token reaches the file through the next
        // set_values_shared call in the created-by pass. With no match, no time button is restyled
        // and time_interval stays null.
        if (creaate_data!=null && creaate_data.matches("checked_this_week")){
            btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_this_week.setTextColor(getResources().getColor(R.color.white));
            btn_created_last_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_last_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
            time_interval = "this_week";
            created_in_last = "checked_this_week";
        }else if (creaate_data!=null &&creaate_data.matches("checked_this_month") ){
            btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_created_last_user.setTextColor(getResources().getColor(R.color.white));
            btn_this_week.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_last_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
            time_interval = "this_month";
            created_in_last = "checked_this_month";

        }else if (creaate_data!=null && creaate_data.matches("checked_this_yr")){
            btn_created_last_days.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_this_week.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_created_last_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_created_last_days.setTextColor(getResources().getColor(R.color.white));
            btn_this_week.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_last_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
            time_interval = "this_year";
            created_in_last = "checked_this_yr";
        }


        // Worked example: the file holds checked_any, checked_more and stages_id 7. This branch
        // saves straight away with stages_id still "open", which overwrites 7 in the file. The
        // stage pass then sets stages_id from the local copy (7) and saves again, so the file ends
        // up correct.
        if (saved_created_by!=null && saved_created_by.matches("checked_any")){
            btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_any.setTextColor(getResources().getColor(R.color.white));
            btn_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
            created_by="any";
            created_by_data="checked_any";
            set_values_shared();
        }else if (saved_created_by!=null && saved_created_by.matches("checked_me")){
            btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_me.setTextColor(getResources().getColor(R.color.white));
            btn_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
            created_by=user_id;
            created_by_data="checked_me";
            set_values_shared();
        }else if (saved_created_by!=null && saved_created_by.matches("checked_user")){
            btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_user.setTextColor(getResources().getColor(R.color.white));
            btn_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
            // During onCreate arr_user is still empty, so no dialog appears. created_by takes the
            // saved id of the user picked before.
            show_user_dialog();
            // Uses the id read before the first save, so the created-by user survives reopening
            // even though no dialog appears.
            created_by=saved_created_by_id;
            created_by_data="checked_user";
            set_values_shared();
        }else {
        btn_me.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
        btn_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_me.setTextColor(getResources().getColor(R.color.white));
        btn_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
        btn_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
        created_by=user_id;
        created_by_data="checked_me";
        set_values_shared();
    }
        // A pick from the More dialog is saved as "checked_more" with its stage id.
        if (saved_stage_data!=null && saved_stage_data.matches("checked_any")){
            btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_any1.setTextColor(getResources().getColor(R.color.white));
            btn_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            stages_id="any";
            stage_data="checked_any";
            set_values_shared();

        }else if (saved_stage_data!=null && saved_stage_data.matches("checked_open")){
            btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_open.setTextColor(getResources().getColor(R.color.white));
            btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            stages_id="open";
            stage_data="checked_open";
            set_values_shared();

        }else if (saved_stage_data!=null && saved_stage_data.matches("checked_own")){
            btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_won.setTextColor(getResources().getColor(R.color.white));
            btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            stages_id="won";
            stage_data="checked_own";
            set_values_shared();
        }else if (saved_stage_data!=null && saved_stage_data.matches("checked_more")){
            btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
            btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
            btn_more.setTextColor(getResources().getColor(R.color.white));
            btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
            stages_id=saved_stages_id;
            stage_data="checked_more";
            set_values_shared();
        }else {
        btn_open.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
        btn_any1.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_won.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_more.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_open.setTextColor(getResources().getColor(R.color.white));
        btn_any1.setTextColor(getResources().getColor(R.color.wus_primary_color));
        btn_won.setTextColor(getResources().getColor(R.color.wus_primary_color));
        btn_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
        stages_id="open";
        stage_data="checked_open";
        // Both the created-by and stage passes end in a save on every path, so after this point
        // the file holds a full selection even if a refresh left it empty.
        set_values_shared();
    }
    // The assign group has no fallback branch. With no match, assign_to keeps its initial "any"
    // and no assign button is highlighted. "checked_user" restores the saved id of the user picked.
    if (saved_assign_data!=null &&  saved_assign_data.matches("checked_any")){
        btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
        btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_created_any.setTextColor(getResources().getColor(R.color.white));
        btn_created_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
        btn_created_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
        // The assign pass saves only when one of its three tokens matches.
        assign_to = "any";
        assign_data="checked_any";
        set_values_shared();

    }else if (saved_assign_data!=null && saved_assign_data .matches("checked_me")){
        btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
        btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_created_me.setTextColor(getResources().getColor(R.color.white));
        btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
        btn_created_user.setTextColor(getResources().getColor(R.color.wus_primary_color));
        assign_to = id;
        assign_data="checked_me";
        set_values_shared();

    }else if (saved_assign_data!=null && saved_assign_data.matches("checked_user")){
        btn_created_user.setBackground(getResources().getDrawable(R.drawable.linear_button_change));
        btn_created_any.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_created_me.setBackground(getResources().getDrawable(R.drawable.linear_button));
        btn_created_user.setTextColor(getResources().getColor(R.color.white));
        btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
        btn_created_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
        // The saved id is used directly, and the assignee dialog is not opened during the restore.
        assign_to = saved_assign_to;
        assign_data="checked_user";
        set_values_shared();
    }

    }
}
