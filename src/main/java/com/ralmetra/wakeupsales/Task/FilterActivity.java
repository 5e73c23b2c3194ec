/*
 * Screen where the user picks task-list filters in five groups: status, assignee, task type, due
 * date and creation date. Each group is a row of buttons with one highlighted. A click restyles
 * the row, passes the choice to FilterPresenter and saves one token per group to the "task_filter"
 * preferences. onCreate binds views, attaches listeners, builds the presenter and then replays the
 * saved tokens, so the screen reopens with the last choices. Reset clears the tokens and restores
 * the default look; done closes the screen and asks the presenter to move to the task list.
 */
package com.ralmetra.wakeupsales.Task;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.StatusBar;

/**
 * Acts as the view side of filterView. It owns the buttons and the saved tokens. The presenter
 * receives each choice through show_defult_dialog and resetDialog, or through its static fields
 * task_status and task_type_id.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener, filterView.Views {
    /**
     * Filled in by FilterActivity$$ViewBinder and grouped by prefix: three status, three assign,
     * three task, four due and four created buttons. After onCreate, every click, reset or restore
     * leaves exactly one button per group in the highlighted style.
     */
    Button btn_status_all, btn_status_open, btn_status_completed, btn_assign_any, btn_assign_me, btn_assign_more, btn_task_appointment,
            btn_task_billing, btn_task_more, btn_due_any, btn_due_over, btn_due_today, btn_due_later, btn_created_any, btn_created_hours,
            btn_created_day, btn_created_days;
    /**
     * Profile values copied from "MyPrefs" by get_sharedpreference_value. They are public static,
     * so every instance and other classes share one copy, and the latest copy overwrites earlier
     * ones.
     */
    public static String id, user_first_name, user_last_name, email, org_name, org_id;
    /**
     * Preferences file for the user profile, kept separate from the filter file below.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences shared;
    /**
     * Preferences file for the five filter tokens. set_shared_preference_values writes it,
     * get_shared_values reads it, and reset empties it.
     */
    public static final String MY_PREFS_NAME = "task_filter";
    /**
     * Current token per group, saved under keys named after these fields. The initial values match
     * the reset look: status all, assigned to me, task type any, due any, created any. Example:
     * tapping btn_due_today sets due_date_data to "checked_today" and saves it.
     */
    String status_data = "checked_all", assign_any = "checked_me", task_status_data = "checked_any", due_date_data = "checked_any",
            created_date = "checked_any";
    RelativeLayout rel_reset;
    ImageView cross_icon, done, iv_refresh;
    /**
     * Created in onCreate. Every selection case in onClick and every branch of get_shared_values
     * calls it, so it must exist before they run.
     */
    private filterView.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the binder searches the inflated views.
        setContentView(R.layout.activity_filter);
        StatusBar.changeStatusBarColor(this);
        // Must come before get_click_function, which uses the bound iv_refresh field directly.
        ButterKnife.bind(this);
        // Touches no views, only the "MyPrefs" file, so it could run anywhere in onCreate.
        get_sharedpreference_value();
        // Listeners are attached before the presenter exists. This works because clicks are
        // delivered on the main thread only after onCreate returns.
        get_click_function();
        mPresenter = new FilterPresenter(this);
        // get_shared_values runs after this call, so the saved selections reach the presenter
        // after it.
        mPresenter.get_defult_values();
        // Restores the saved selections. It calls mPresenter, so it must stay below the
        // presenter's creation.
        get_shared_values();
    }

    /**
     * rel_reset, the "Reset" label around the icon, resets the filter as iv_refresh does.
     */
    public void get_click_function() {
        // Registers this activity for all 21 controls, so every click arrives in onClick's switch
        // on the view id. Most go through findViewById, which returns the same views the binder
        // stored; iv_refresh uses its bound field.
        findViewById(R.id.btn_status_all).setOnClickListener(this);
        findViewById(R.id.btn_status_open).setOnClickListener(this);
        findViewById(R.id.btn_status_completed).setOnClickListener(this);
        findViewById(R.id.btn_assign_any).setOnClickListener(this);
        findViewById(R.id.btn_assign_me).setOnClickListener(this);
        findViewById(R.id.btn_assign_more).setOnClickListener(this);
        findViewById(R.id.btn_task_appointment).setOnClickListener(this);
        findViewById(R.id.btn_task_billing).setOnClickListener(this);
        findViewById(R.id.btn_task_more).setOnClickListener(this);
        findViewById(R.id.btn_due_any).setOnClickListener(this);
        findViewById(R.id.btn_due_over).setOnClickListener(this);
        findViewById(R.id.btn_due_today).setOnClickListener(this);
        findViewById(R.id.btn_due_later).setOnClickListener(this);
        findViewById(R.id.btn_created_any).setOnClickListener(this);
        findViewById(R.id.btn_created_hours).setOnClickListener(this);
        findViewById(R.id.btn_created_day).setOnClickListener(this);
        findViewById(R.id.btn_created_days).setOnClickListener(this);
        findViewById(R.id.cross_icon).setOnClickListener(this);
        findViewById(R.id.rel_reset).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each selection case follows the same pattern. It turns the rest of its group to the
        // plain style, highlights the clicked button, passes the choice to the presenter, updates
        // the group's token and saves all five tokens.
        switch (v.getId()) {
            case R.id.btn_status_all:
                // Plain style is primary-colour text on linear_button. Highlighted style is white
                // text on linear_button_change.
                btn_status_completed.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_completed.setBackgroundResource(R.drawable.linear_button);
                btn_status_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_open.setBackgroundResource(R.drawable.linear_button);
                btn_status_all.setTextColor(getResources().getColor(R.color.white));
                btn_status_all.setBackgroundResource(R.drawable.linear_button_change);
                // Status "all" writes the presenter's static task_status directly, instead of
                // calling show_defult_dialog as the other two status choices do.
                FilterPresenter.task_status = "all";
                status_data = "checked_all";
                // Saves at once, so a choice persists even if the screen is then closed with the
                // cross icon.
                set_shared_preference_values();
                break;
            case R.id.btn_status_open:
                btn_status_completed.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_completed.setBackgroundResource(R.drawable.linear_button);
                btn_status_all.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_all.setBackgroundResource(R.drawable.linear_button);
                btn_status_open.setTextColor(getResources().getColor(R.color.white));
                btn_status_open.setBackgroundResource(R.drawable.linear_button_change);
                // Status choices pass their value as the second argument with an empty first one.
                // Assignee choices below pass theirs as the first.
                mPresenter.show_defult_dialog("", "open");
                status_data = "checked_open";
                set_shared_preference_values();
                break;
            case R.id.btn_status_completed:
                btn_status_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_open.setBackgroundResource(R.drawable.linear_button);
                btn_status_all.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_all.setBackgroundResource(R.drawable.linear_button);
                btn_status_completed.setTextColor(getResources().getColor(R.color.white));
                btn_status_completed.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "cmpl");
                status_data = "checked_cmpl";
                set_shared_preference_values();
                break;
            case R.id.btn_assign_any:
                btn_assign_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_me.setBackgroundResource(R.drawable.linear_button);
                btn_assign_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_more.setBackgroundResource(R.drawable.linear_button);
                btn_assign_any.setTextColor(getResources().getColor(R.color.white));
                btn_assign_any.setBackgroundResource(R.drawable.linear_button_change);
                // "assign_any" and "assign_me" come with an empty second argument.
                mPresenter.show_defult_dialog("assign_any", "");
                assign_any = "checked_any";
                set_shared_preference_values();
                break;
            case R.id.btn_assign_me:
                btn_assign_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_any.setBackgroundResource(R.drawable.linear_button);
                btn_assign_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_more.setBackgroundResource(R.drawable.linear_button);
                btn_assign_me.setTextColor(getResources().getColor(R.color.white));
                btn_assign_me.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("assign_me", "");
                // Same token as the field's initial value, so reset and a missing key also lead to
                // this choice.
                assign_any = "checked_me";
                set_shared_preference_values();
                break;
            case R.id.btn_assign_more:
                btn_assign_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_any.setBackgroundResource(R.drawable.linear_button);
                btn_assign_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_me.setBackgroundResource(R.drawable.linear_button);
                btn_assign_more.setTextColor(getResources().getColor(R.color.white));
                btn_assign_more.setBackgroundResource(R.drawable.linear_button_change);
                // Passes "Assign to" with a null second argument, the same shape the task-type
                // choices "Appointment" and "Task type" use.
                mPresenter.show_defult_dialog("Assign to", null);
                assign_any = "checked_more";
                set_shared_preference_values();
                break;
            case R.id.btn_task_appointment:
                btn_task_billing.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_billing.setBackgroundResource(R.drawable.linear_button);
                btn_task_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_more.setBackgroundResource(R.drawable.linear_button);
                btn_task_appointment.setTextColor(getResources().getColor(R.color.white));
                btn_task_appointment.setBackgroundResource(R.drawable.linear_button_change);
                // Task type "any" sets the presenter's static task_type_id directly, as status
                // "all" does for task_status.
                FilterPresenter.task_type_id = "any";
                task_status_data = "checked_any";
                set_shared_preference_values();
                break;
            case R.id.btn_task_billing:
                btn_task_appointment.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_appointment.setBackgroundResource(R.drawable.linear_button);
                btn_task_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_more.setBackgroundResource(R.drawable.linear_button);
                btn_task_billing.setTextColor(getResources().getColor(R.color.white));
                btn_task_billing.setBackgroundResource(R.drawable.linear_button_change);
                // btn_task_billing carries "Appointment" and the token "checked_appo", while
                // btn_task_appointment above carries "any". get_shared_values and the reset case
                // use the same pairing, so change all three places together.
                mPresenter.show_defult_dialog("Appointment", null);
                task_status_data = "checked_appo";
                set_shared_preference_values();
                break;
            case R.id.btn_task_more:
                btn_task_billing.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_billing.setBackgroundResource(R.drawable.linear_button);
                btn_task_appointment.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_appointment.setBackgroundResource(R.drawable.linear_button);
                btn_task_more.setTextColor(getResources().getColor(R.color.white));
                btn_task_more.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("Task type", null);
                task_status_data = "checked_more";
                set_shared_preference_values();
                break;
            case R.id.btn_due_any:
                btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_over.setBackgroundResource(R.drawable.linear_button);
                btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_today.setBackgroundResource(R.drawable.linear_button);
                btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_later.setBackgroundResource(R.drawable.linear_button);
                btn_due_any.setTextColor(getResources().getColor(R.color.white));
                btn_due_any.setBackgroundResource(R.drawable.linear_button_change);
                // Due "any" and created "any" both send "all" as the second argument. Only the
                // saved token per group tells them apart when restoring.
                mPresenter.show_defult_dialog("", "all");
                due_date_data = "checked_any";
                set_shared_preference_values();
                break;
            case R.id.btn_due_over:
                btn_due_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_any.setBackgroundResource(R.drawable.linear_button);
                btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_today.setBackgroundResource(R.drawable.linear_button);
                btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_later.setBackgroundResource(R.drawable.linear_button);
                btn_due_over.setTextColor(getResources().getColor(R.color.white));
                btn_due_over.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "overdue");
                due_date_data = "checked_overdue";
                set_shared_preference_values();
                break;
            case R.id.btn_due_today:
                btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_over.setBackgroundResource(R.drawable.linear_button);
                btn_due_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_any.setBackgroundResource(R.drawable.linear_button);
                btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_later.setBackgroundResource(R.drawable.linear_button);
                btn_due_today.setTextColor(getResources().getColor(R.color.white));
                btn_due_today.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "today");
                due_date_data = "checked_today";
                set_shared_preference_values();
                break;
            case R.id.btn_due_later:
                btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_today.setBackgroundResource(R.drawable.linear_button);
                btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_over.setBackgroundResource(R.drawable.linear_button);
                btn_due_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_any.setBackgroundResource(R.drawable.linear_button);
                btn_due_later.setTextColor(getResources().getColor(R.color.white));
                btn_due_later.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "upcoming");
                due_date_data = "checked_upcoming";
                set_shared_preference_values();
                break;
            case R.id.btn_created_any:
                btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_hours.setBackgroundResource(R.drawable.linear_button);
                btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_day.setBackgroundResource(R.drawable.linear_button);
                btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_days.setBackgroundResource(R.drawable.linear_button);
                btn_created_any.setTextColor(getResources().getColor(R.color.white));
                btn_created_any.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "all");
                created_date = "checked_any";
                set_shared_preference_values();
                break;
            case R.id.btn_created_hours:
                btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_any.setBackgroundResource(R.drawable.linear_button);
                btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_day.setBackgroundResource(R.drawable.linear_button);
                btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_days.setBackgroundResource(R.drawable.linear_button);
                btn_created_hours.setTextColor(getResources().getColor(R.color.white));
                btn_created_hours.setBackgroundResource(R.drawable.linear_button_change);
                // Created-date buttons map to spans: hours sends "1 day", day sends "7 days" and
                // days sends "30 days". They save "checked_hrs", "checked_7days" and
                // "checked_30days".
                mPresenter.show_defult_dialog("", "1 day");
                created_date = "checked_hrs";
                set_shared_preference_values();
                break;
            case R.id.btn_created_day:
                btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_any.setBackgroundResource(R.drawable.linear_button);
                btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_days.setBackgroundResource(R.drawable.linear_button);
                btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_hours.setBackgroundResource(R.drawable.linear_button);
                btn_created_day.setTextColor(getResources().getColor(R.color.white));
                btn_created_day.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "7 days");
                // btn_created_day stands for seven days; the one-day span belongs to
                // btn_created_hours.
                created_date = "checked_7days";
                set_shared_preference_values();
                break;
            case R.id.btn_created_days:
                btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_day.setBackgroundResource(R.drawable.linear_button);
                btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_hours.setBackgroundResource(R.drawable.linear_button);
                btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_any.setBackgroundResource(R.drawable.linear_button);
                btn_created_days.setTextColor(getResources().getColor(R.color.white));
                btn_created_days.setBackgroundResource(R.drawable.linear_button_change);
                mPresenter.show_defult_dialog("", "30 days");
                created_date = "checked_30days";
                set_shared_preference_values();
                break;
            case R.id.done:
                // finish() only schedules the close; execution continues, so move_to_task_list
                // still runs. Nothing needs saving here because every click already saved its
                // token.
                finish();
                mPresenter.move_to_task_list();
                break;
            case R.id.cross_icon:
                // Closes without calling the presenter. The tokens saved by earlier clicks remain,
                // so reopening the screen shows them again.
                finish();
                break;
            case R.id.rel_reset:
            case R.id.iv_refresh:
                // Clears every saved token. apply() writes to disk asynchronously, but the
                // in-memory preferences are empty at once. The five token fields go back to their
                // initial values, the reset look, so the next selection click saves that look.
                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                prefs.edit().clear().apply();
                status_data = "checked_all";
                assign_any = "checked_me";
                task_status_data = "checked_any";
                due_date_data = "checked_any";
                created_date = "checked_any";
                // The pivot is the view's centre in its own pixels; for example, a 48 by 48 icon
                // turns about (24, 24). Width and height are read at click time, when layout has
                // already run.
                RotateAnimation rotate = new RotateAnimation(0, 360, iv_refresh.getWidth() / 2, iv_refresh.getHeight() / 2);
                // One 500 ms turn with no repeats. fillAfter keeps the end state, which at 360
                // degrees looks the same as the start.
                rotate.setFillAfter(true);
                rotate.setRepeatCount(0);
                rotate.setDuration(500);
                iv_refresh.startAnimation(rotate);
                // Notifies the presenter through resetDialog, instead of sending each group's
                // default through show_defult_dialog.
                mPresenter.resetDialog();
                // Restyles each group to match the tokens set above: status all, assign me, task
                // btn_task_appointment, due any and created any. Nothing is saved, so the file
                // stays empty until the next selection click or the next get_shared_values. That
                // method's else branches treat missing keys as these same defaults and save them.
                btn_status_completed.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_completed.setBackgroundResource(R.drawable.linear_button);
                btn_status_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_status_open.setBackgroundResource(R.drawable.linear_button);
                btn_status_all.setTextColor(getResources().getColor(R.color.white));
                btn_status_all.setBackgroundResource(R.drawable.linear_button_change);
                // The assignee group highlights btn_assign_me rather than btn_assign_any, matching
                // assign_any = "checked_me".
                btn_assign_me.setTextColor(getResources().getColor(R.color.white));
                btn_assign_me.setBackgroundResource(R.drawable.linear_button_change);
                btn_assign_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_more.setBackgroundResource(R.drawable.linear_button);
                btn_assign_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_assign_any.setBackgroundResource(R.drawable.linear_button);
                btn_task_billing.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_billing.setBackgroundResource(R.drawable.linear_button);
                btn_task_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_task_more.setBackgroundResource(R.drawable.linear_button);
                btn_task_appointment.setTextColor(getResources().getColor(R.color.white));
                btn_task_appointment.setBackgroundResource(R.drawable.linear_button_change);
                btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_over.setBackgroundResource(R.drawable.linear_button);
                btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_today.setBackgroundResource(R.drawable.linear_button);
                btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_due_later.setBackgroundResource(R.drawable.linear_button);
                btn_due_any.setTextColor(getResources().getColor(R.color.white));
                btn_due_any.setBackgroundResource(R.drawable.linear_button_change);
                btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_hours.setBackgroundResource(R.drawable.linear_button);
                btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_day.setBackgroundResource(R.drawable.linear_button);
                btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
                btn_created_days.setBackgroundResource(R.drawable.linear_button);
                btn_created_any.setTextColor(getResources().getColor(R.color.white));
                btn_created_any.setBackgroundResource(R.drawable.linear_button_change);
                break;
        }
    }

    /**
     * Loads the stored profile into the static fields. Missing keys give "".
     */
    public void get_sharedpreference_value() {
        // Reads "MyPrefs", not the filter file. The instance stays in shared for the life of the
        // activity.
        shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
    }

    /**
     * Writes all five tokens from the fields on every call, not only the one that changed, so the
     * file always mirrors the fields. Example: after btn_status_open and then btn_due_over, the
     * file holds "checked_open" and "checked_overdue", and the other three keys hold whatever
     * their fields currently contain.
     */
    public void set_shared_preference_values() {
        // Within a process, getSharedPreferences returns one shared instance per file name. This
        // therefore writes the same file that get_shared_values reads and reset clears.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("status_data", status_data);
        editor.putString("assign_any", assign_any);
        editor.putString("task_status_data", task_status_data);
        editor.putString("due_date_data", due_date_data);
        editor.putString("created_date", created_date);
        // commit() writes synchronously, unlike the apply() used by reset, and its success flag is
        // ignored. It runs once per selection click and five times in each get_shared_values pass,
        // one per group.
        editor.commit();
    }

    /**
     * Applies the saved tokens to the buttons, fields and presenter, group by group: created, due,
     * task type, assignee, then status. A recognised token selects its button. null (first run, or
     * after reset) or any other value takes the else branch, which applies and saves that group's
     * default.
     */
    public void get_shared_values() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // All five keys are read into locals before any branch runs, and this order is required.
        // Each branch calls set_shared_preference_values, which rewrites all five keys, and the
        // fields of groups not yet handled still hold their initial values. Example: with saved
        // status "checked_open", the created branch stores status_data as "checked_all", but
        // status_shared still holds "checked_open", so the status block restores it.
        String status_shared = prefs.getString("status_data", null);
        String assign_shared = prefs.getString("assign_any", null);
        String task_status_shared = prefs.getString("task_status_data", null);
        String due_data_shared = prefs.getString("due_date_data", null);
        String created_date_shared = prefs.getString("created_date", null);
        // matches takes a regular expression, but these tokens contain no special characters, so
        // each test is an exact whole-string comparison. The null check comes first because
        // calling matches on null would throw.
        if (created_date_shared != null && created_date_shared.matches("checked_any")) {
            btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_hours.setBackgroundResource(R.drawable.linear_button);
            btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_day.setBackgroundResource(R.drawable.linear_button);
            btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_days.setBackgroundResource(R.drawable.linear_button);
            btn_created_any.setTextColor(getResources().getColor(R.color.white));
            btn_created_any.setBackgroundResource(R.drawable.linear_button_change);
            // Same restyle, presenter call and token as a btn_created_any click, so restoring and
            // clicking leave identical state.
            mPresenter.show_defult_dialog("", "all");
            created_date = "checked_any";
            set_shared_preference_values();
        } else if (created_date_shared != null && created_date_shared.matches("checked_hrs")) {
            btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_any.setBackgroundResource(R.drawable.linear_button);
            btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_day.setBackgroundResource(R.drawable.linear_button);
            btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_days.setBackgroundResource(R.drawable.linear_button);
            btn_created_hours.setTextColor(getResources().getColor(R.color.white));
            btn_created_hours.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "1 day");
            created_date = "checked_hrs";
            set_shared_preference_values();
        } else if (created_date_shared != null && created_date_shared.matches("checked_7days")) {
            btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_any.setBackgroundResource(R.drawable.linear_button);
            btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_days.setBackgroundResource(R.drawable.linear_button);
            btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_hours.setBackgroundResource(R.drawable.linear_button);
            btn_created_day.setTextColor(getResources().getColor(R.color.white));
            btn_created_day.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "7 days");
            created_date = "checked_7days";
            set_shared_preference_values();
        } else if (created_date_shared != null && created_date_shared.matches("checked_30days")) {
            btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_day.setBackgroundResource(R.drawable.linear_button);
            btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_hours.setBackgroundResource(R.drawable.linear_button);
            btn_created_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_any.setBackgroundResource(R.drawable.linear_button);
            btn_created_days.setTextColor(getResources().getColor(R.color.white));
            btn_created_days.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "30 days");
            created_date = "checked_30days";
            set_shared_preference_values();
        } else {
            btn_created_hours.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_hours.setBackgroundResource(R.drawable.linear_button);
            btn_created_day.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_day.setBackgroundResource(R.drawable.linear_button);
            btn_created_days.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_created_days.setBackgroundResource(R.drawable.linear_button);
            btn_created_any.setTextColor(getResources().getColor(R.color.white));
            btn_created_any.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "all");
            created_date = "checked_any";
            set_shared_preference_values();
        }
        // Due-date group, with the same shape and defaults as the btn_due_* click cases.
        if (due_data_shared != null && due_data_shared.matches("checked_any")) {
            btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_over.setBackgroundResource(R.drawable.linear_button);
            btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_today.setBackgroundResource(R.drawable.linear_button);
            btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_later.setBackgroundResource(R.drawable.linear_button);
            btn_due_any.setTextColor(getResources().getColor(R.color.white));
            btn_due_any.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "all");
            due_date_data = "checked_any";
            set_shared_preference_values();
        } else if (due_data_shared != null && due_data_shared.matches("checked_overdue")) {
            btn_due_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_any.setBackgroundResource(R.drawable.linear_button);
            btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_today.setBackgroundResource(R.drawable.linear_button);
            btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_later.setBackgroundResource(R.drawable.linear_button);
            btn_due_over.setTextColor(getResources().getColor(R.color.white));
            btn_due_over.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "overdue");
            due_date_data = "checked_overdue";
            set_shared_preference_values();
        } else if (due_data_shared != null && due_data_shared.matches("checked_today")) {
            btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_over.setBackgroundResource(R.drawable.linear_button);
            btn_due_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_any.setBackgroundResource(R.drawable.linear_button);
            btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_later.setBackgroundResource(R.drawable.linear_button);
            btn_due_today.setTextColor(getResources().getColor(R.color.white));
            btn_due_today.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "today");
            due_date_data = "checked_today";
            set_shared_preference_values();
        } else if (due_data_shared != null && due_data_shared.matches("checked_upcoming")) {
            btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_today.setBackgroundResource(R.drawable.linear_button);
            btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_over.setBackgroundResource(R.drawable.linear_button);
            btn_due_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_any.setBackgroundResource(R.drawable.linear_button);
            btn_due_later.setTextColor(getResources().getColor(R.color.white));
            btn_due_later.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "upcoming");
            due_date_data = "checked_upcoming";
            set_shared_preference_values();
        } else {
            btn_due_over.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_over.setBackgroundResource(R.drawable.linear_button);
            btn_due_today.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_today.setBackgroundResource(R.drawable.linear_button);
            btn_due_later.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_due_later.setBackgroundResource(R.drawable.linear_button);
            btn_due_any.setTextColor(getResources().getColor(R.color.white));
            btn_due_any.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "all");
            due_date_data = "checked_any";
            set_shared_preference_values();
        }
        // Task-type group. "any" and the fallback set FilterPresenter.task_type_id directly, as
        // the click case does; the other two go through show_defult_dialog.
        if (task_status_shared != null && task_status_shared.matches("checked_any")) {
            btn_task_billing.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_billing.setBackgroundResource(R.drawable.linear_button);
            btn_task_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_more.setBackgroundResource(R.drawable.linear_button);
            btn_task_appointment.setTextColor(getResources().getColor(R.color.white));
            btn_task_appointment.setBackgroundResource(R.drawable.linear_button_change);
            FilterPresenter.task_type_id = "any";
            task_status_data = "checked_any";
            set_shared_preference_values();
        } else if (task_status_shared != null && task_status_shared.matches("checked_appo")) {
            btn_task_appointment.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_appointment.setBackgroundResource(R.drawable.linear_button);
            btn_task_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_more.setBackgroundResource(R.drawable.linear_button);
            btn_task_billing.setTextColor(getResources().getColor(R.color.white));
            btn_task_billing.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("Appointment", null);
            task_status_data = "checked_appo";
            set_shared_preference_values();
        } else if (task_status_shared != null && task_status_shared.matches("checked_more")) {
            btn_task_billing.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_billing.setBackgroundResource(R.drawable.linear_button);
            btn_task_appointment.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_appointment.setBackgroundResource(R.drawable.linear_button);
            btn_task_more.setTextColor(getResources().getColor(R.color.white));
            btn_task_more.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("Task type", null);
            task_status_data = "checked_more";
            set_shared_preference_values();
        } else {
            btn_task_billing.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_billing.setBackgroundResource(R.drawable.linear_button);
            btn_task_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_task_more.setBackgroundResource(R.drawable.linear_button);
            btn_task_appointment.setTextColor(getResources().getColor(R.color.white));
            btn_task_appointment.setBackgroundResource(R.drawable.linear_button_change);
            FilterPresenter.task_type_id = "any";
            task_status_data = "checked_any";
            set_shared_preference_values();
        }
        // Assignee group. Its fallback is "checked_me", matching the field's initial value and the
        // reset look, not "checked_any".
        if (assign_shared != null && assign_shared.matches("checked_any")) {
            btn_assign_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_me.setBackgroundResource(R.drawable.linear_button);
            btn_assign_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_more.setBackgroundResource(R.drawable.linear_button);
            btn_assign_any.setTextColor(getResources().getColor(R.color.white));
            btn_assign_any.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("assign_any", "");
            assign_any = "checked_any";
            set_shared_preference_values();
        } else if (assign_shared != null && assign_shared.matches("checked_me")) {
            btn_assign_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_any.setBackgroundResource(R.drawable.linear_button);
            btn_assign_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_more.setBackgroundResource(R.drawable.linear_button);
            btn_assign_me.setTextColor(getResources().getColor(R.color.white));
            btn_assign_me.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("assign_me", "");
            assign_any = "checked_me";
            set_shared_preference_values();
        } else if (assign_shared != null && assign_shared.matches("checked_more")) {
            btn_assign_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_any.setBackgroundResource(R.drawable.linear_button);
            btn_assign_me.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_me.setBackgroundResource(R.drawable.linear_button);
            btn_assign_more.setTextColor(getResources().getColor(R.color.white));
            btn_assign_more.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("Assign to", null);
            assign_any = "checked_more";
            set_shared_preference_values();
        } else {
            btn_assign_me.setTextColor(getResources().getColor(R.color.white));
            btn_assign_me.setBackgroundResource(R.drawable.linear_button_change);
            btn_assign_more.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_more.setBackgroundResource(R.drawable.linear_button);
            btn_assign_any.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_assign_any.setBackgroundResource(R.drawable.linear_button);
            mPresenter.show_defult_dialog("assign_me", "");
            assign_any = "checked_me";
            set_shared_preference_values();
        }
        // Status group, handled last. Null or an unknown token falls back to the all-status look
        // and saves "checked_all".
        if (status_shared != null && status_shared.matches("checked_all")) {
            btn_status_completed.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_completed.setBackgroundResource(R.drawable.linear_button);
            btn_status_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_open.setBackgroundResource(R.drawable.linear_button);
            btn_status_all.setTextColor(getResources().getColor(R.color.white));
            btn_status_all.setBackgroundResource(R.drawable.linear_button_change);
            FilterPresenter.task_status = "any";
            status_data = "checked_all";
            set_shared_preference_values();
        } else if (status_shared != null && status_shared.matches("checked_open")) {
            btn_status_completed.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_completed.setBackgroundResource(R.drawable.linear_button);
            btn_status_all.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_all.setBackgroundResource(R.drawable.linear_button);
            btn_status_open.setTextColor(getResources().getColor(R.color.white));
            btn_status_open.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "open");
            status_data = "checked_open";
            set_shared_preference_values();
        } else if (status_shared != null && status_shared.matches("checked_cmpl")) {
            btn_status_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_open.setBackgroundResource(R.drawable.linear_button);
            btn_status_all.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_all.setBackgroundResource(R.drawable.linear_button);
            btn_status_completed.setTextColor(getResources().getColor(R.color.white));
            btn_status_completed.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "cmpl");
            status_data = "checked_cmpl";
            set_shared_preference_values();
        } else {
            btn_status_completed.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_completed.setBackgroundResource(R.drawable.linear_button);
            btn_status_open.setTextColor(getResources().getColor(R.color.wus_primary_color));
            btn_status_open.setBackgroundResource(R.drawable.linear_button);
            btn_status_all.setTextColor(getResources().getColor(R.color.white));
            btn_status_all.setBackgroundResource(R.drawable.linear_button_change);
            mPresenter.show_defult_dialog("", "all");
            status_data = "checked_all";
            set_shared_preference_values();
        }
    }
}
