/*
 * Lists a profile's task entries and lets the user toggle a task between complete and incomplete.
 * getView builds a fresh row per call and draws it from the entry's completed flag: "true" greys
 * and strikes the name, "false" keeps it black. It also colors the priority strip. A row click
 * copies the task id, ProfileActivity.id and the current completed value into adapter fields, then
 * complete asks for confirmation. On YES with a connection, complete_task posts those fields
 * through Retrofit under a blocking progress dialog, and change_status flips the entry and its
 * views only after the server answers "success".
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.ProfilePage.ModelProfileDetails;
import com.ralmetra.wakeupsales.ProfilePage.ProfileActivity;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.ApiCompleteTask;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This adapter is used to show all task details.
 */
public class profile_task_adapter extends BaseAdapter {
    /**
     * Entries bound by position. change_status writes the new completed value back into these
     * objects, so later binds show it.
     */
    ArrayList<ModelProfileDetails> arrayList;
    Context contexts;
    LayoutInflater inflater;
    /**
     * These row views are reassigned on every getView call, so they always refer to the row built
     * most recently. The priority views are not kept here: each row's own are passed along to
     * change_status.
     */
    RelativeLayout rel_task_image,rel_edit_background;
    /**
     * Like the row views above, this points at the edit icon of the most recently built row.
     */
    ImageView image_edit;
    ApiInteface apiService;
    /**
     * One progress dialog per request. It is not cancelable, so every callback path has to dismiss
     * it.
     */
    ProgressDialog dialog;
    /**
     * task_id, user_id and is_complete are written by a row click and read when complete_task
     * builds the request, so they hold whatever the latest click stored. is_complete is the status
     * before the change.
     */
    String task_id;
    String type;
    String user_id;
    String is_complete;
    TextView tv_priority;
    /**
     * Queried only when the user confirms a status change, not while binding rows.
     */
    ConnectionDetector connectionDetector;

    public profile_task_adapter(Context contexts, ArrayList<ModelProfileDetails> arrayList) {
        this.arrayList=arrayList;
        this.contexts=contexts;
        inflater=LayoutInflater.from(contexts);

        connectionDetector = new ConnectionDetector(contexts);
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view is not reused; every call inflates a new row. The final views captured
        // by the click listener therefore belong to this row alone.
        View row = inflater.inflate(R.layout.tasklist_item, parent, false);
        final TextView textView_task_name = (TextView) row.findViewById(R.id.task_name);
        TextView assignTo = (TextView) row.findViewById(R.id.text_assignto);

        final ImageView image = (ImageView) row.findViewById(R.id.check);

        TextView due_date = (TextView) row.findViewById(R.id.due_date);
        RelativeLayout rel_main = (RelativeLayout)row.findViewById(R.id.rel_main);
        final RelativeLayout rel_task_image=(RelativeLayout)row.findViewById(R.id.rel_task_image);
        rel_edit_background=(RelativeLayout)row.findViewById(R.id.rel_edit_background);
        final TextView tv_priority=(TextView)row.findViewById(R.id.tv_priority);

        image_edit = (ImageView)row.findViewById(R.id.image_edit);

        // The edit icon is hidden on every row.
        image_edit.setVisibility(View.GONE);


        // Kept final so the click listener and change_status act on this exact entry object.
        final ModelProfileDetails model_lab=(ModelProfileDetails) getItem(position);
        final String priority=model_lab.getPriority();
        if(model_lab.getCreated_date()!=null) {
            due_date.setText(model_lab.getCreated_date());
        }

        // Compared below as whole strings. A value other than "true" or "false" leaves the name
        // and assignee unset on this freshly inflated row.
        String task_status=model_lab.getCompleted();

        if(task_status.matches("true")){
            image.setImageResource(R.mipmap.tasks_icon);
            textView_task_name.setTextColor(row.getResources().getColor(R.color.grey));

            textView_task_name.setText(model_lab.getTask_name());


            assignTo.setText("Assign to: "+model_lab.getTask_assigned_to());

            textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else if(task_status.matches("false"))
        {
            image.setImageResource(R.mipmap.tasks_icon);
            textView_task_name.setTextColor(row.getResources().getColor(R.color.black));
            textView_task_name.setText(model_lab.getTask_name());
            assignTo.setText("Assign to: "+model_lab.getTask_assigned_to());
            textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The fields are filled before the dialog opens because complete_task reads task_id,
        // user_id and is_complete, not the arguments passed along here.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                task_id=model_lab.getTask_id();
                user_id= ProfileActivity.id;

                is_complete=model_lab.getCompleted();
                complete(model_lab,image,textView_task_name,priority,rel_task_image,tv_priority);


            }
        });

        // "Medium" is orange and "High" is red. Anything else, including null, is grey and shown
        // as "Low". matches needs the whole string, so "high" also falls to "Low".
        if (priority != null && priority.matches("Medium")) {
            rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.orange));
            tv_priority.setText("Priority: " + "Medium");
        } else if (priority != null && priority.matches("High")) {
            rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.red));
            tv_priority.setText("Priority: " + "High");
        }
        else{
            rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.grey));
            tv_priority.setText("Priority: " + "Low");
        }
        return row;
    }

    //change_status method used to change status of task to complete of in complete.
    public void change_status(ModelProfileDetails model_lab,ImageView image,TextView textView_task_name,String priority,RelativeLayout rel_task_image,TextView tv_priority){
        // The flip depends on the entry's current value. "false" becomes "true" with grey,
        // struck-through text; any other value becomes "false" with black, plain text.
        if(model_lab.getCompleted().matches("false"))
        {
            image.setImageResource(R.mipmap.tasks_icon);
            textView_task_name.setTextColor(contexts.getResources().getColor(R.color.grey));
            textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            model_lab.setCompleted("true");

            // The strip is repainted with the same mapping as getView, though the priority itself
            // does not change.
            if (priority != null && priority.matches("Medium")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: " + "Medium");
            } else if (priority != null && priority.matches("High")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: " + "High");
            }
            else{
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: " + "Low");
            }

        }
        else {
            image.setImageResource(R.mipmap.tasks_icon);
            // The model is updated together with the views, so a later rebind draws the same
            // state.
            model_lab.setCompleted("false");

            textView_task_name.setTextColor(contexts.getResources().getColor(R.color.black));
            textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            if (priority != null && priority.matches("Medium")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: " + "Medium");
            } else if (priority != null && priority.matches("High")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: " + "High");
            }
            else{
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: " + "Low");
            }

        }
    }

    //complete method asks for confirmation before changing the task status.
    public void complete(final ModelProfileDetails model_lab, final ImageView image, final TextView textView_task_name, final String priority, final RelativeLayout rel_task_image, final TextView tv_priority){
        // Only the YES callback does any work. NO just closes the dialog, leaving the entry and
        // the server untouched.
        new MaterialDialog.Builder(contexts)
                .title("Change Task Status")
                .content("Do you want to change the Task Status?")
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.wus_dark_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                       // The connection is checked after confirmation. Without one the user sees a
                       // toast, and no request or progress dialog is created.
                       if(connectionDetector.isConnectingToInternet()) {
                           complete_task(model_lab, image, textView_task_name, priority, rel_task_image, tv_priority);
                       }else {
                           Toast.makeText(contexts, "Please check your internet connection", Toast.LENGTH_LONG).show();
                       }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {


                    }
                })
                .show();
    }

    //complete_task method used to chang the task status
    public void complete_task(final ModelProfileDetails model_lab, final ImageView image, final TextView textView_task_name, final String priority, final RelativeLayout rel_task_image, final TextView tv_priority){
        //Creating an object of our api interface
        apiService = APIclient.getClient().create(ApiInteface.class);
        // The dialog is shown before the call is queued and stays until a callback dismisses it.
        dialog = ProgressDialog.show(contexts, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        // The status sent is the one held when the row was clicked, before any local change.
        Call<ApiCompleteTask> call = apiService.get_complete_values(new ApiCompleteTask(task_id,user_id,is_complete, "YOUR_AUTH_TOKEN"));
        // enqueue returns at once. Retrofit later delivers onResponse or onFailure on Android's
        // main thread, which is why the callbacks can touch views directly.
        call.enqueue(new Callback<ApiCompleteTask>() {
            @Override
            public void onResponse(Call<ApiCompleteTask> call, Response<ApiCompleteTask> response) {
                // isSuccessful() means an HTTP 2xx code. The local state is flipped only when the
                // status is "success" too.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    if (status != null && status.matches("success"))
                        change_status(model_lab,image,textView_task_name,priority,rel_task_image,tv_priority);
                    else
                        Toast.makeText(contexts, "server data not found", Toast.LENGTH_LONG).show();


                } else {
                    // A non-2xx reply gives the same message as an unexpected status, and the row
                    // keeps its current look.
                    dialog.dismiss();
                    Toast.makeText(contexts, "server data not found", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network failure the dialog closes with no message, and the entry keeps its
                // old status.
                dialog.dismiss();
            }
        });
    }
}
