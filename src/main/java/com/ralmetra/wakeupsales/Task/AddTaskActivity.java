/*
 * A screen for creating a task, or editing an existing one, and sending it to the server through
 * Retrofit. onCreate binds the views, reads the logged-in user from shared preferences and starts
 * an asynchronous fetch of task types, users, organizations, contacts and opportunities. The
 * intent's "from" and "for" extras decide whether the linked item is fixed to a lead, organisation
 * or contact, and whether the fields are prefilled from a static model held by one of three
 * adapters. Picker dialogs and the autocomplete fill both the visible text and hidden values such
 * as task_type_id, assign_id, rel_type and linked_with_value. put_validation checks these in a
 * fixed order, then calls add_new_task or update_task.
 */
package com.ralmetra.wakeupsales.Task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ralmetra.wakeupsales.Adapter.AdapterContactDetailsTaskList;
import com.ralmetra.wakeupsales.Adapter.AdapterLeadDetailsTaskView;
import com.ralmetra.wakeupsales.Adapter.Adapter_task_list;
import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.Apputility;
import com.ralmetra.wakeupsales.Utility.StatusBar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own fields and buttons, and as the callback that the reminder
 * time picker reports to through onTimeSet.
 */
public class AddTaskActivity extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Name of the SharedPreferences file that get_sharedpreference_value reads the user data from.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    EditText edit_title, edit_date, edit_description, edit_reminder_date, priority, edit_reminder_time, edit_oppertunity, edit_assign;
    ImageView img_done, back_icon;
    ApiInteface apiService;
    ProgressDialog dialog;
    /**
     * Request values. put_validation fills titel, due_date, text_description and reminder_time
     * from the text fields. assign_id, priority_value, rel_type and linked_with_value come from
     * the pickers, the intent or the edit data.
     */
    String titel, due_date, assign_id, priority_value, reminder_date, text_description, rel_type, linked_with_data, rmd_time, linked_with_value, value;
    AutoCompleteTextView autocomplte_text;
    RelativeLayout rel_auto, rel_view;
    ArrayList<String> arr_linkwith;
    ArrayList<String> arr_tasktypes, arr_assignto;
    EditText task_type;
    Apputility apputility;
    /**
     * stringItems starts out pointing at this array. The four dialogs that onClick opens each
     * replace stringItems, or return, before any list is shown.
     */
    public static String[] stringArray = {"Appointment", "Billing", "Call", "Documentation", "Email", "Follow-up", "Meeting", "None", "Quote", "Thank you"};
    public static String[] stringArray_assign = {"me"};
    public static String[] stringArray_priority = {"Low", "Medium", "High"};
    public static String[] stringArray_oppertunity = {"Organization", "Contact", "Opportunity"};
    /**
     * These start empty and are replaced as a whole when get_default_value gets a response. Until
     * then, the task type and assignee pickers show a toast instead of a list.
     */
    ArrayList<ModelTaskDefault> arr_task_types = new ArrayList<>();
    ArrayList<ModelTaskDefault> arr_assigned_to = new ArrayList<>();
    ArrayList<ModelTaskDefault> arr_organizations = new ArrayList<>();
    ArrayList<ModelTaskDefault> arr_contacts = new ArrayList<>();
    ArrayList<ModelTaskDefault> arr_opportunities = new ArrayList<>();
    /**
     * The array the currently open picker dialog shows. The dialog's click handler reads it at
     * click time, so the handler's index "which" refers to this array.
     */
    String[] stringItems = stringArray;
    SharedPreferences shared;
    /**
     * Static, so the values read from preferences are shared by every instance. id is sent as the
     * user in every request and is also the starting assign_id.
     */
    public static String id, user_first_name, user_last_name, email, org_name, org_id;
    String linked_with_error_msg = "";
    String reminder_time;
    /**
     * from is set only for the lead, organisation and contact entry points. what is "upadte" in
     * edit mode and empty when adding. edit names the adapter whose static model gives the task id
     * for an update.
     */
    String from, what, edit;
    TextView tv_title;
    /**
     * Stays empty unless the screen is opened from a lead. It is sent in both the add request and
     * the update request.
     */
    String deal_id = "";
    /**
     * Null until a task type is picked or edit data is loaded. put_validation checks only for null
     * here.
     */
    String task_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        // Must run before any bound field is touched. Every view field used below is set by this
        // call.
        ButterKnife.bind(this);
        StatusBar.changeStatusBarColor(this);

        // All nine views route to onClick, which switches on the view id.
        findViewById(R.id.task_type).setOnClickListener(this);
        findViewById(R.id.edit_assign).setOnClickListener(this);
        findViewById(R.id.priority).setOnClickListener(this);
        findViewById(R.id.edit_oppertunity).setOnClickListener(this);
        findViewById(R.id.edit_reminder_date).setOnClickListener(this);
        findViewById(R.id.edit_date).setOnClickListener(this);
        findViewById(R.id.edit_reminder_time).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);

        // Starting these as empty strings keeps the equalsIgnoreCase and matches calls in
        // put_validation from hitting null. An empty "what" means a new task is being added.
        what = "";
        edit = "";


        apputility = new Apputility(this);
        // Must exist before get_default_value, which sends its request through apiService.
        apiService = APIclient.getClient().create(ApiInteface.class);

        // Runs before get_default_value because the defaults request sends the user id that is
        // read here.
        get_sharedpreference_value();
        // Returns at once. The lists arrive later in the Retrofit callback, while a non-cancelable
        // progress dialog is shown.
        get_default_value();

        // Opportunity layout here
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").matches("lead")) {
            // The link is fixed to the opportunity given by lead_id, and deal_id carries the same
            // id in the request. Both link widgets are disabled, so the user cannot change it.
            from = "lead";
            edit_oppertunity.setText("Opportunity");
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
            autocomplte_text.setText(getIntent().getStringExtra("lead_title"));
            rel_type = "Opportunity";
            deal_id = getIntent().getStringExtra("lead_id");
            linked_with_value = getIntent().getStringExtra("lead_id");
            edit_oppertunity.setEnabled(false);
            autocomplte_text.setEnabled(false);

            // Edit mode from a lead loads the task from
            // AdapterLeadDetailsTaskView.modelLeadDetails. When that task has a related item, its
            // id replaces the linked_with_value set just above.
            if (getIntent().hasExtra("for") && getIntent().getStringExtra("for").matches("edit")) {
                what = "upadte";
                edit = "leadtask";
                tv_title.setText("Edit Task");
                setLeadTaskdata();
            }
        }
        // here for Editing the task from Task list.
        else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").matches("task")) {
            // Editing from the task list leaves "from" null and nothing disabled. "edit" stays
            // empty, so put_validation takes the task id from Adapter_task_list.model_lab.
            what = "upadte";
            tv_title.setText("Edit Task");
            setdata();
        }
        // Organization layout here
        else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").matches("organisation")) {
            // The organisation entry point never enters edit mode and leaves deal_id empty.
            from = "organisation";
            edit_oppertunity.setText("Organization");
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
            autocomplte_text.setText(getIntent().getStringExtra("org_title"));
            rel_type = "Organization";
            linked_with_value = getIntent().getStringExtra("comp_id");
            edit_oppertunity.setEnabled(false);
            autocomplte_text.setEnabled(false);
        }
        // contact layout here
        else if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").matches("contact")) {
            // For a contact, from is "contact", which also makes a successful update open
            // ContactDetailsActivity instead of finishing.
            from = "contact";
            edit_oppertunity.setText("Contact");
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
            autocomplte_text.setText(getIntent().getStringExtra("contact_title"));
            rel_type = "Contact";
            linked_with_value = getIntent().getStringExtra("contact_id");
            edit_oppertunity.setEnabled(false);
            autocomplte_text.setEnabled(false);

            // Contact edit mode loads the task from
            // AdapterContactDetailsTaskList.modelContactDetails. "edit" selects that model's task
            // id when saving.
            if (getIntent().hasExtra("for") && getIntent().getStringExtra("for").matches("edit")) {
                what = "upadte";
                edit = "contacttask";
                tv_title.setText("Edit Task");
                setContactTaskdata();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each click first hides the soft keyboard of whichever view has focus.
        hideSoftKeyboard();
        // The titles passed to showtask_dialog must match the strings it compares against exactly,
        // because matches tests the whole string.
        switch (view.getId()) {

            case R.id.edit_assign:
                showtask_dialog("Assign to:");
                break;

            case R.id.edit_date:
                date_of_onset("Due_date");
                break;

            case R.id.priority:
                showtask_dialog("Priority:");
                break;

            case R.id.task_type:
                showtask_dialog("Select task type:");
                break;

            case R.id.edit_reminder_time:
                get_time_picker();
                break;

            case R.id.edit_oppertunity:
                showtask_dialog("Link With:");
                break;

            case R.id.edit_reminder_date:
                date_of_onset("reminder_date");
                break;

            case R.id.done:
                put_validation();
                break;

            case R.id.back_icon:
                finish();
                break;
        }
    }

    /**
     * Reads every field, then checks them in order: title, task type id, due date, assignee id and
     * priority. Only the first failing field gets an error. For example, an empty title together
     * with no task type marks only the title. With no reminder date, the task is sent without
     * checking the time. With a reminder date, the time is required.
     */
    public void put_validation() {
        titel = edit_title.getText().toString().trim();
        text_description = edit_description.getText().toString().trim();
        due_date = edit_date.getText().toString().trim();
        reminder_date = edit_reminder_date.getText().toString().trim();
        reminder_time = edit_reminder_time.getText().toString().trim();
        rmd_time = edit_reminder_time.getText().toString().trim();
        // Joins date and time with a space. A date "D" and time "14:05" give "D 14:05"; with both
        // empty, a single space is sent.
        reminder_time = reminder_date + " " + reminder_time;

        // linked_with_data is null until show_oppertunity runs, so in the fixed-link and edit
        // modes none of these branches runs.
        if (linked_with_data != null && linked_with_data.matches("Contact"))
            value = autocomplte_text.getText().toString();
        else if (linked_with_data != null && linked_with_data.matches("Organization"))
            value = autocomplte_text.getText().toString();
        else if (linked_with_data != null && linked_with_data.matches("Opportunity"))
            value = autocomplte_text.getText().toString();

        if (titel == null || titel.matches("")) {
            edit_title.setError("Please enter the title");
        } else if (task_type_id == null)
            task_type.setError("Please enter the Task type");

        else if (due_date == null || due_date.matches(""))
            edit_date.setError("Please enter the due date");

        else if (assign_id == null || assign_id.matches(""))
            edit_assign.setError("Please select the assign user");

        else if (priority_value == null || priority_value.matches(""))
            priority.setError("Please select the priority");

        else if (reminder_date == null || reminder_date.matches(""))
            if (what.equalsIgnoreCase(""))
                add_new_task();
            else {
                // The task id comes from the static model of the adapter named by "edit"; an empty
                // "edit" falls back to the task list's model_lab.
                if (!edit.matches("") && edit.equalsIgnoreCase("leadtask"))
                    update_task(AdapterLeadDetailsTaskView.modelLeadDetails.getTask_id());
                else if (!edit.matches("") && edit.equalsIgnoreCase("contacttask"))
                    update_task(AdapterContactDetailsTaskList.modelContactDetails.getTask_id());

                else
                    update_task(Adapter_task_list.model_lab.getTask_id());
            }

        else if (rmd_time == null || rmd_time.matches(""))
            edit_reminder_time.setError("Please enter reminder time");

        else if (what.equalsIgnoreCase(""))
            add_new_task();
        else {
            // Same dispatch as above, for the case where a reminder date and time are both
            // present.
            if (!edit.matches("") && edit.equalsIgnoreCase("leadtask"))
                update_task(AdapterLeadDetailsTaskView.modelLeadDetails.getTask_id());

            else if (!edit.matches("") && edit.equalsIgnoreCase("contacttask"))
                update_task(AdapterContactDetailsTaskList.modelContactDetails.getTask_id());

            else
                update_task(Adapter_task_list.model_lab.getTask_id());
        }
    }

    // set fetch data while updating the Contact details edit module.!!
    public void setContactTaskdata() {
        // Copies the contact-screen task into the visible fields and into the hidden values sent
        // on save.
        edit_title.setText(AdapterContactDetailsTaskList.modelContactDetails.getTask_title());
        task_type.setText(AdapterContactDetailsTaskList.modelContactDetails.getTask_type());
        task_type_id = AdapterContactDetailsTaskList.modelContactDetails.getTask_type_id();
        edit_date.setText(AdapterContactDetailsTaskList.modelContactDetails.getDue_date_edit());


        // When the task has no assignees, edit_assign stays as it is and assign_id keeps the user
        // id read from preferences.
        if (AdapterContactDetailsTaskList.modelContactDetails.getAssign_to_list() != null && AdapterContactDetailsTaskList.modelContactDetails.getAssign_to_list().size() != 0)
            edit_assign.setText(AdapterContactDetailsTaskList.modelContactDetails.getAssign_to_list().get(0).getUser_name());

        if (AdapterContactDetailsTaskList.modelContactDetails.getAssign_to_list() != null && AdapterContactDetailsTaskList.modelContactDetails.getAssign_to_list().size() != 0)
            assign_id = AdapterContactDetailsTaskList.modelContactDetails.getAssign_to_list().get(0).getUser_id();
        priority.setText(AdapterContactDetailsTaskList.modelContactDetails.getTask_priority());
        priority_value = AdapterContactDetailsTaskList.modelContactDetails.getTask_priority();
        edit_description.setText(AdapterContactDetailsTaskList.modelContactDetails.getTask_details());
        if (AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list() != null && AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list().size() != 0)
            edit_oppertunity.setText(AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list().get(0).getRel_item());
        // Taken from the displayed text, so with no related item rel_type stays "Contact", as set
        // in onCreate. linked_with_value then keeps the intent's contact_id.
        rel_type = edit_oppertunity.getText().toString();
        if (AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list() != null && AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list().size() != 0)
            linked_with_value = AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list().get(0).getRel_item_id();
        if (AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list() != null && AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list().size() != 0)
            autocomplte_text.setText(AdapterContactDetailsTaskList.modelContactDetails.getRelated_to_list().get(0).getRel_item_name());
        edit_reminder_date.setText(AdapterContactDetailsTaskList.modelContactDetails.getReminder_date());
        // showing Reminder time edittext.
        if (!edit_reminder_date.getText().toString().equalsIgnoreCase("")) {
            edit_reminder_time.setText(AdapterContactDetailsTaskList.modelContactDetails.getReminder_time());
            edit_reminder_time.setVisibility(View.VISIBLE);
        }
        //if Opportunity is selected show the selected values.
        if (!edit_oppertunity.getText().toString().equalsIgnoreCase("")) {
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
        }
    }

    // set fetch data while updating the module.!!
    public void setLeadTaskdata() {
        //Set values one by one
        edit_title.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getTask_title());
        // Same copy as setContactTaskdata, but from the lead model, which exposes the priority as
        // getPriority.
        task_type.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getTask_type());
        task_type_id = AdapterLeadDetailsTaskView.modelLeadDetails.getTask_type_id();
        edit_date.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getDue_date_edit());
        if (AdapterLeadDetailsTaskView.modelLeadDetails.getAssign_to_list() != null && AdapterLeadDetailsTaskView.modelLeadDetails.getAssign_to_list().size() != 0)
            edit_assign.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getAssign_to_list().get(0).getUser_name());
        if (AdapterLeadDetailsTaskView.modelLeadDetails.getAssign_to_list() != null && AdapterLeadDetailsTaskView.modelLeadDetails.getAssign_to_list().size() != 0)
            assign_id = AdapterLeadDetailsTaskView.modelLeadDetails.getAssign_to_list().get(0).getUser_id();
        priority.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getPriority());
        priority_value = AdapterLeadDetailsTaskView.modelLeadDetails.getPriority();
        edit_description.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getTask_details());
        if (AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list() != null && AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list().size() != 0)
            edit_oppertunity.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list().get(0).getRel_item());
        // With no related item, rel_type remains "Opportunity" and linked_with_value remains
        // lead_id, both set in onCreate.
        rel_type = edit_oppertunity.getText().toString();
        if (AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list() != null && AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list().size() != 0)
            linked_with_value = AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list().get(0).getRel_item_id();
        if (AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list() != null && AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list().size() != 0)
            autocomplte_text.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getRelated_to_list().get(0).getRel_item_name());
        edit_reminder_date.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getReminder_date());
        // showing Reminder time edittext.
        if (!edit_reminder_date.getText().toString().equalsIgnoreCase("")) {
            edit_reminder_time.setText(AdapterLeadDetailsTaskView.modelLeadDetails.getReminder_time());
            edit_reminder_time.setVisibility(View.VISIBLE);
        }
        //if Opportunity is selected show the selected values.
        if (!edit_oppertunity.getText().toString().equalsIgnoreCase("")) {
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
        }
    }

    // Set value in the Add task screen while eidting.
    public void setdata()
    {
        //Set values one by one
        edit_title.setText(Adapter_task_list.model_lab.getTask_name());
        // Fills the form from the task that Adapter_task_list.model_lab holds.
        task_type.setText(Adapter_task_list.model_lab.getTask_type());
        task_type_id = Adapter_task_list.model_lab.getTask_type_id();
        edit_date.setText(Adapter_task_list.model_lab.getDue_date_edit());
        // Expects model_lab to hold at least one assignee. The related item is read only when the
        // task has one.
        edit_assign.setText(Adapter_task_list.model_lab.getAssigned_to().get(0).getUser_name());
        assign_id = Adapter_task_list.model_lab.getAssigned_to().get(0).getUser_id();
        priority.setText(Adapter_task_list.model_lab.getPriority());
        priority_value = Adapter_task_list.model_lab.getPriority();
        edit_description.setText(Adapter_task_list.model_lab.getDetails());
        if (Adapter_task_list.model_lab.getRelated_to() != null && Adapter_task_list.model_lab.getRelated_to().size() != 0)
            edit_oppertunity.setText(Adapter_task_list.model_lab.getRelated_to().get(0).getRel_item());
        // With no related item, rel_type becomes whatever edit_oppertunity already shows, and
        // linked_with_value stays null, because this edit path sets it nowhere else.
        rel_type = edit_oppertunity.getText().toString();
        if (Adapter_task_list.model_lab.getRelated_to() != null && Adapter_task_list.model_lab.getRelated_to().size() != 0)
            linked_with_value = Adapter_task_list.model_lab.getRelated_to().get(0).getRel_item_id();
        if (Adapter_task_list.model_lab.getRelated_to() != null && Adapter_task_list.model_lab.getRelated_to().size() != 0)
            autocomplte_text.setText(Adapter_task_list.model_lab.getRelated_to().get(0).getRel_item_name());
        edit_reminder_date.setText(Adapter_task_list.model_lab.getReminder_date());

        // showing Reminder time edittext.
        if (!edit_reminder_date.getText().toString().equalsIgnoreCase("")) {
            edit_reminder_time.setText(Adapter_task_list.model_lab.getReminder_time());
            edit_reminder_time.setVisibility(View.VISIBLE);
        }

        //if Opportunity is selected show the selected values.
        if (!edit_oppertunity.getText().toString().equalsIgnoreCase("")) {
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sends the edited task with taskid as its id. The non-cancelable progress dialog blocks input
     * until one of the callbacks dismisses it.
     */
    public void update_task(String taskid) {
        apiService = APIclient.getClient().create(ApiInteface.class);
        dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // Arguments are positional and must follow the ApiaddnewTask constructor. This one takes
        // the task id as an extra last argument, which add_new_task does not pass.
        ApiaddnewTask apiaddnewTask = new ApiaddnewTask(id, org_id, titel, due_date, assign_id, task_type_id, priority_value, rel_type, linked_with_value, text_description, reminder_time, "YOUR_API_TOKEN", deal_id, taskid);
        Call<ApiaddnewTask> updateTask = apiService.update_task(apiaddnewTask);
        updateTask.enqueue(new Callback<ApiaddnewTask>() {
            @Override
            public void onResponse(Call<ApiaddnewTask> call, Response<ApiaddnewTask> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    ApiaddnewTask apiaddnewTask = response.body();
                    // The server's status text is shown as a toast whatever it is.
                    String status = apiaddnewTask.getStatus();
                    Toast.makeText(AddTaskActivity.this, status, Toast.LENGTH_LONG).show();
                    // Only a "success" status leaves the screen; any other status keeps the form
                    // open with its values.
                    if (status != null && status.matches("success")) {
                        // From a contact, a successful update starts ContactDetailsActivity with
                        // the "after_edit" extra. This activity is not finished in that branch, so
                        // it stays on the back stack.
                        if (from != null && from.matches("contact")) {
                            Intent intent = new Intent(AddTaskActivity.this, ContactDetailsActivity.class);
                            intent.putExtra("after_edit", "contact");
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(AddTaskActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiaddnewTask> call, Throwable t) {
                // A network failure only dismisses the progress dialog. No message is shown and
                // the form stays as it was.
                dialog.dismiss();
            }
        });

    }

    // Add new task here
    public void add_new_task() {
        // Same request as update_task without a task id, sent through add_task.
        apiService = APIclient.getClient().create(ApiInteface.class);
        dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        ApiaddnewTask apiaddnewTask = new ApiaddnewTask(id, org_id, titel, due_date, assign_id, task_type_id, priority_value, rel_type, linked_with_value, text_description, reminder_time, "YOUR_API_TOKEN", deal_id);
        Call<ApiaddnewTask> addnewTask = apiService.add_task(apiaddnewTask);
        addnewTask.enqueue(new Callback<ApiaddnewTask>() {
            @Override
            public void onResponse(Call<ApiaddnewTask> call, Response<ApiaddnewTask> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    ApiaddnewTask apiaddnewTask = response.body();
                    String status = apiaddnewTask.getStatus();
                    Toast.makeText(AddTaskActivity.this, status, Toast.LENGTH_LONG).show();
                    if (status != null && status.matches("success")) {
                        // Both branches finish the screen after a successful add.
                        if (from != null && from.equalsIgnoreCase("lead")) {
                            finish();
                        } else {
                            finish();
                        }
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(AddTaskActivity.this, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiaddnewTask> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The title decides which list fills stringItems, and the click listener captures it to decide
     * which field and hidden value the pick updates.
     */
    public void showtask_dialog(final String titel) {
        if (titel.matches("Select task type:")) {
            if (arr_task_types != null && arr_task_types.size() > 0) {
                arr_tasktypes = new ArrayList<String>();
                for (int i = 0; i < arr_task_types.size(); i++) {
                    String task_type = arr_task_types.get(i).getTask_type();
                    arr_tasktypes.add(task_type);
                }
                // The names keep the order of arr_task_types, so a name's index in arr_tasktypes
                // gives its model. Two types with the same name both resolve to the first one,
                // because indexOf returns the first match.
                stringItems = arr_tasktypes.toArray(new String[0]);
            } else {
                // No task types arrived (the defaults call failed or sent none). A pick needs a
                // type id from them, so no list opens, neither the fallback nor the last one shown.
                Toast.makeText(this, "server data not found", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (titel.matches("Assign to:")) {
            if (arr_assigned_to != null && arr_assigned_to.size() > 0) {
                arr_assignto = new ArrayList<String>();
                for (int i = 0; i < arr_assigned_to.size(); i++) {
                    String assign_name = arr_assigned_to.get(i).getAssign_name();
                    arr_assignto.add(assign_name);
                }
                stringItems = arr_assignto.toArray(new String[0]);
            } else {
                // No users arrived: as for task types, no list opens. assign_id keeps its value.
                Toast.makeText(this, "server data not found", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (titel.matches("Priority:")) {
            // Priority and link type use fixed arrays, so these dialogs open even before the
            // defaults arrive.
            stringItems = stringArray_priority;
        }
        if (titel.matches("Link With:")) {
            stringItems = stringArray_oppertunity;
        }
        if (stringItems != null && stringItems.toString().length() > 0) {
            // Touching outside the dialog cancels it and changes no value.
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(titel);
            adb.setItems(stringItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // "which" is the position in the list shown, which is the current stringItems.
                    String itemval = Arrays.asList(stringItems).get(which);
                    if (titel.matches("Select task type:")) {
                        task_type.setText(itemval);
                        // Picking the second name gives index 1, so task_type_id becomes the type
                        // id of the second model in arr_task_types.
                        int index = arr_tasktypes.indexOf(itemval);
                        task_type_id = arr_task_types.get(index).getType_id();

                    }
                    if (titel.matches("Assign to:")) {
                        edit_assign.setText(itemval);
                        int index = arr_assignto.indexOf(itemval);
                        assign_id = arr_assigned_to.get(index).getAssign_id();
                    }
                    if (titel.matches("Priority:")) {
                        priority.setText(itemval);
                        // The stored priority is the display text itself, for example "High".
                        priority_value = itemval;
                    }
                    // Choosing a link type only prepares the autocomplete. A new type drops the
                    // item picked under the old one, so its id is not sent under the new type;
                    // linked_with_value is set again once an item is picked.
                    if (titel.matches("Link With:")) {
                        if (!itemval.equals(rel_type)) {
                            linked_with_value = null;
                            autocomplte_text.setText("");
                        }
                        edit_oppertunity.setText(itemval);
                        // The picked type prepares the autocomplete through show_oppertunity.
                        if (itemval != null && !itemval.matches("")) {
                            show_oppertunity(itemval);
                        }
                    }
                    dialog.dismiss();
                }
            });
            AlertDialog alert = adb.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    // show If a link with option is select.
    public void show_oppertunity(String itemval) {
        if (itemval.matches("Link with")) {
            rel_auto.setVisibility(View.GONE);
            rel_view.setVisibility(View.GONE);
        } else if (itemval.matches("Contact")) {
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
            autocomplte_text.setHint("Select Contact");
            get_lead_name(arr_contacts, "Contact");
            rel_type = "Contact";
            linked_with_data = "Contact";
            linked_with_error_msg = "Contact doesn't exist !!!";
        } else if (itemval.matches("Organization")) {
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
            autocomplte_text.setHint("Select Organization");
            get_lead_name(arr_organizations, "Organization");
            rel_type = "Organization";
            linked_with_error_msg = "Organization doesn't exist !!!";
            linked_with_data = "Organization";
        } else if (itemval.matches("Opportunity")) {
            rel_auto.setVisibility(View.VISIBLE);
            rel_view.setVisibility(View.VISIBLE);
            autocomplte_text.setHint("Select Opportunity");
            get_lead_name(arr_opportunities, "Opportunity");
            rel_type = "Opportunity";
            linked_with_error_msg = "Opportunity doesn't exist !!!";
            linked_with_data = "Opportunity";
        }
    }

    /**
     * Builds the suggestion names in the same order as arr_link_with, so a name's position gives
     * its id. With an empty list, the previous type's adapter and listener are removed.
     */
    public void get_lead_name(final ArrayList<ModelTaskDefault> arr_link_with, final String type) {
        // A fresh list on every call. The item click listener reads this field, so it always
        // refers to the names of the type chosen last.
        arr_linkwith = new ArrayList<>();
        if (arr_link_with != null && arr_link_with.size() > 0) {
            for (int i = 0; i < arr_link_with.size(); i++) {
                if (type != null && type.matches("Contact")) {
                    String con_name = arr_link_with.get(i).getCon_name();
                    arr_linkwith.add(con_name);
                } else if (type != null && type.matches("Organization")) {
                    String og_name = arr_link_with.get(i).getOg_name();
                    arr_linkwith.add(og_name);

                } else if (type != null && type.matches("Opportunity")) {
                    String op_title = arr_link_with.get(i).getOp_title();
                    arr_linkwith.add(op_title);
                }

            }
            String[] link_names = arr_linkwith.toArray(new String[0]);
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, link_names);
            // Suggestions appear after a single typed character.
            autocomplte_text.setThreshold(1);
            autocomplte_text.setAdapter(adapter);
            autocomplte_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The index is found by name and not from "position", because the adapter's
                    // position refers to the filtered suggestions. For example, if only "Beta" is
                    // shown, at position 0, but it is third in arr_linkwith, index 2 selects the
                    // third model's id.
                    String itemval = autocomplte_text.getText().toString().trim();
                    int index = arr_linkwith.indexOf(itemval);
                    if (type != null && type.matches("Contact")) {
                        linked_with_value = arr_link_with.get(index).getCon_id();
                    } else if (type != null && type.matches("Organization")) {
                        linked_with_value = arr_link_with.get(index).getOg_id();
                    } else if (type != null && type.matches("Opportunity")) {
                        linked_with_value = arr_link_with.get(index).getOp_id();
                    }
                }
            });


        } else {
            autocomplte_text.setAdapter(null);
            autocomplte_text.setOnItemClickListener(null);
        }
    }

    public void hideSoftKeyboard() {
        // A window token is needed to hide the keyboard, so nothing is done when no view has
        // focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * date_field picks the target field: "Due_date" or "reminder_date". The date picker comes from
     * apputility.
     */
    public void date_of_onset(final String date_field) {

        final DatePickerDialog dpd = apputility.show_dob_datepicker();
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker starts at 0, hence the +1. For example, dayOfMonth 5
                // and monthOfYear 2 give "5/3/" followed by the year, which apputility then
                // reformats for display.
                String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                String date_format = apputility.show_date_format(date);
                if (date_field != null && date_field.matches("Due_date")) {
                    edit_date.setText(date_format);
                } else if (date_field != null && date_field.matches("reminder_date")) {
                    edit_reminder_date.setText(date_format);
                    // Picking a reminder date reveals the reminder time field.
                    edit_reminder_time.setVisibility(View.VISIBLE);
                }
            }
        });
        // Cancelling keeps whatever dates were already in the fields.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    public void get_time_picker() {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog mTimePicker;
        // Opens at the current hour and minute in 12-hour mode (the false argument). The picked
        // time comes back through onTimeSet, because this activity is the listener.
        mTimePicker = TimePickerDialog.newInstance(this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        mTimePicker.setThemeDark(false);
        // The picker closes if the activity is paused.
        mTimePicker.dismissOnPause(true);
        mTimePicker.setAccentColor(Color.parseColor("#5386ff"));
        mTimePicker.show(getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Building "H:m" and then parsing and formatting it with HH:mm zero-pads both parts, so
        // hour 9 and minute 5 become "9:5" and then "09:05". The seconds argument is not used. A
        // parse error is only logged, and the field keeps its old text.
        try {
            String hour = String.valueOf(hourOfDay);
            String minuti = String.valueOf(minute);
            String times = hour + ":" + minuti;
            SimpleDateFormat format24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat format12 = new SimpleDateFormat("hh:mm a");
            Date date = format24.parse(times);
            String time = format24.format(date);
            edit_reminder_time.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //get values from shared prefferances
    public void get_sharedpreference_value() {
        // Keys absent from preferences read as empty strings.
        shared = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        id = (shared.getString("id", ""));
        user_first_name = (shared.getString("first_name", ""));
        user_last_name = (shared.getString("last_name", ""));
        email = (shared.getString("email", ""));
        org_name = (shared.getString("org_name", ""));
        org_id = (shared.getString("org_id", ""));
        // The logged-in user becomes the default assignee, so validation passes the assignee check
        // without the picker being opened.
        assign_id = id;
    }

    public void get_default_value() {
        // The non-cancelable dialog stays up until the callback dismisses it, keeping the pickers
        // from being used before the lists arrive.
        dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        ApiAddTaskDefault request = new ApiAddTaskDefault(id, "YOUR_API_TOKEN");
        Call<ApiAddTaskDefault> call = apiService.gettaskdefault(request);
        call.enqueue(new Callback<ApiAddTaskDefault>() {
            @Override
            public void onResponse(Call<ApiAddTaskDefault> call, Response<ApiAddTaskDefault> response) {
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    ApiAddTaskDefault result = response.body();
                    result.getStatus();
                    // All five lists are replaced by what the response holds. showtask_dialog and
                    // get_lead_name both check for null, so a list missing from the response leads
                    // to a toast or an empty autocomplete.
                    arr_task_types = result.getTask_types_arrayList();
                    arr_assigned_to = result.getAssigned_to_arrayList();
                    arr_organizations = result.getOrganizations_arrayList();
                    arr_contacts = result.getContacts_arrayList();
                    arr_opportunities = result.getOpportunities_arrayList();
                } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiAddTaskDefault> call, Throwable t) {
                // On failure the lists stay as they were (empty on first load), so the task type
                // and assignee pickers report "server data not found".
                dialog.dismiss();
            }
        });

    }


}
