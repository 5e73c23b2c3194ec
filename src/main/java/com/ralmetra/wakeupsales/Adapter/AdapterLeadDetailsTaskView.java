/*
 * Binds a lead's task rows for a list view and lets the user switch a task between complete and
 * open. Tapping a row stores that row's completed flag, task id and first assignee in the fields
 * is_complete, task_id and user_id. completeDialog then asks for confirmation, and complete_task
 * posts those fields through Retrofit. Only when the reply is an HTTP success with status
 * "success" does change_status flip the model's flag and restyle the tapped row's views. The edit
 * icon instead leaves the tapped item in the static modelLeadDetails and starts AddTaskActivity.
 * Rows are filled only when type is "task"; for any other type getView returns the inflated layout
 * unfilled.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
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
import com.ralmetra.wakeupsales.LeadDetails.ModelLeadDetails;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Task.ApiCompleteTask;
import com.ralmetra.wakeupsales.Task.ModelAssign_to;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterLeadDetailsTaskView extends BaseAdapter {
    /**
     * Set only by the edit icon's listener, just before AddTaskActivity starts. Because it is
     * static, every instance of this adapter shares it, and it keeps the last item whose edit icon
     * was tapped.
     */
    public static ModelLeadDetails modelLeadDetails;
    /**
     * Overwritten on each row tap and read later by completeDialog (is_complete) and complete_task
     * (all three), so a tap must come before either call. Until the first tap they are empty, and
     * an empty is_complete makes the dialog offer to complete the task.
     */
    String is_complete = "";
    String task_id = "";
    String user_id = "";
    TextView tv_priority;
    RelativeLayout rel_task_image;
    RelativeLayout rel_main;
    ProgressDialog dialog;
    ApiInteface apiService;
    LayoutInflater inflater;
    Context context;
    String type;
    ArrayList<ModelLeadDetails> list;
    ImageView image_edit;
    ConnectionDetector connectionDetector;

    public AdapterLeadDetailsTaskView(Context context, ArrayList<ModelLeadDetails> list, String type) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.type = type;
        connectionDetector = new ConnectionDetector(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {


        // A recycled row is reused as it is, so every bind below looks up its children again and
        // sets each text, colour and listener anew instead of relying on what the row showed
        // before.
        if (view == null) {
            view = inflater.inflate(R.layout.task_list_new, parent, false);

        }

        TextView tv_task_name = (TextView) view.findViewById(R.id.task_name);
        TextView assign_to = (TextView) view.findViewById(R.id.text_assignto);
        ImageView img_check = (ImageView) view.findViewById(R.id.check);
        TextView due_date = (TextView) view.findViewById(R.id.due_date);
        RelativeLayout rel_assign_to = (RelativeLayout) view.findViewById(R.id.rel_task);

        // This row's own priority views, passed on with tv_task_name when the row is tapped, so
        // the restyling after the reply lands on this row and not on the one bound last.
        final RelativeLayout rel_task_image = (RelativeLayout) view.findViewById(R.id.rel_task_image);
        final TextView tv_priority = (TextView) view.findViewById(R.id.tv_priority);
        image_edit = (ImageView) view.findViewById(R.id.image_edit);
        rel_main = (RelativeLayout) view.findViewById(R.id.rel_main);


        if (type != null) {
            // String.matches compares the whole string against a regular expression, so only
            // exactly "task" fills the row.
            if (type.matches("task")) {

                tv_task_name.setText(list.get(pos).getTask_title());
                assign_to.setText("Assign to: " + list.get(pos).getAssign_to());
                due_date.setText(list.get(pos).getDue_date());

                // Captured for the priority styling at the end of this bind.
                final String priority = list.get(pos).getPriority();

                final String completed = list.get(pos).getCompleted();

                // Both states use the same icon; the title colour and strike-through tell them
                // apart, set as change_status sets them. A value other than "true" or "false"
                // leaves whatever look the recycled row already had.
                if (completed.matches("true")) {

                    img_check.setImageResource(R.mipmap.tasks_icon);
                    tv_task_name.setTextColor(view.getResources().getColor(R.color.grey));
                    tv_task_name.setPaintFlags(tv_task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else if (completed.matches("false")) {

                    img_check.setImageResource(R.mipmap.tasks_icon);
                    tv_task_name.setTextColor(view.getResources().getColor(R.color.black));
                    tv_task_name.setPaintFlags(tv_task_name.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }

                // Set again on every bind, so the listener always refers to the position this row
                // now shows.
                rel_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Read from the model at tap time, after any earlier toggle, so a row
                        // toggled once and tapped again sends the updated flag.
                        is_complete = list.get(pos).getCompleted();
                        task_id = list.get(pos).getTask_id();

                        // Only the first assignee is sent. With no assignees, user_id is empty, as
                        // before the first tap.
                        if (list.get(pos).getAssign_to_list() != null && list.get(pos).getAssign_to_list().size() != 0)
                            user_id = list.get(pos).getAssign_to_list().get(0).getUser_id();
                        else user_id = "";

                        // The priority passed on is read from the model at tap time, not taken
                        // from the value captured when the row was bound.
                        completeDialog(pos, tv_task_name, list.get(pos).getPriority(), rel_task_image, tv_priority);



                    }
                });

                image_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                       // Marks the launch with the extras from=lead and for=edit; the tapped item
                       // itself goes through the static field on the next line, not through the
                       // intent.
                       Intent  intent = new Intent(context, AddTaskActivity.class);
                        intent.putExtra("from", "lead");
                       intent.putExtra("for", "edit");
                        modelLeadDetails= (ModelLeadDetails) getItem(pos);
                       context.startActivity(intent);

                    }
                });


                // The match is case-sensitive: "Medium" gives orange and "High" gives red.
                // Anything else, including null or "high", falls through to grey with the text
                // "Priority: Low".
                if (priority != null && priority.matches("Medium")) {

                    rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    tv_priority.setText("Priority: Medium");

                } else if (priority != null && priority.matches("High")) {

                    rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.red));
                    tv_priority.setText("Priority: High");

                } else {
                    rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.grey));
                    tv_priority.setText("Priority: Low");
                }


            }
        }


        return view;
    }

    public void completeDialog(final int listPosition, final TextView tv_task_name, final String priority,
                               final RelativeLayout rel_task_image, final TextView tv_priority) {

        String title;
        String content;
        // Boolean.parseBoolean is true only for "true" in any letter case. So "True" gives the
        // re-open wording, while "false", "" or any other value gives the complete wording.
        if (Boolean.parseBoolean(is_complete)) {
            title = "Re Open Task";
            content = "Do you want to re-open the Task ?";
        } else {
            title = "Complete Task";
            content = "Do you want to complete the Task ?";
        }

        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.wus_dark_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Connectivity is checked only after the user confirms; with no connection
                        // a toast is shown, and neither the request nor the row changes.
                        if (connectionDetector.isConnectingToInternet()) {
                            complete_task(listPosition, tv_task_name, priority, rel_task_image, tv_priority);
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    public void complete_task(final int list_position, final TextView tv_task_name, final String priority,
                              final RelativeLayout rel_task_image, final TextView tv_priority) {
        // A Retrofit service is created for each request from APIclient's client.
        apiService = APIclient.getClient().create(ApiInteface.class);
        // The progress dialog cannot be cancelled, so it blocks further taps until a callback
        // dismisses it; each path through onResponse and onFailure dismisses it.
        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        // The request carries is_complete as it was before the toggle, for example "false" when
        // the user is completing an open task. The row is flipped only after the reply.
        ApiCompleteTask apiCompleteTask = new ApiCompleteTask(task_id, user_id, is_complete,
                "YOUR_AUTH_TOKEN");

        Call<ApiCompleteTask> call = apiService.get_complete_values(apiCompleteTask);

        call.enqueue(new Callback<ApiCompleteTask>() {
            @Override
            public void onResponse(Call<ApiCompleteTask> call, Response<ApiCompleteTask> response) {
                // The row toggles only on an HTTP success whose status is "success"; a refusal
                // shows a toast as an error code does.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    if (status != null && status.matches("success"))
                        change_status(list_position, tv_task_name, priority, rel_task_image, tv_priority);
                    else
                        Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Toggles the model's completed flag and restyles the row. "false" becomes "true" with grey
     * struck-through text; anything else becomes "false" with black plain text. Priority styling
     * is reapplied the same way in both branches, on the tapped row's own views.
     */
    public void change_status(int pos, TextView tv_name, String priority, RelativeLayout rel_task_image,
                              TextView tv_priority) {

        // Reads the model's current flag rather than is_complete, so the toggle follows the list:
        // "false" becomes "true", and "true" or any other value becomes "false".
        if (list.get(pos).getCompleted().matches("false")) {

            tv_name.setTextColor(context.getResources().getColor(R.color.grey));

            tv_name.setPaintFlags(tv_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            list.get(pos).setCompleted("true");

            if (priority != null && priority.matches("Medium")) {

                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: Medium");

            } else if (priority != null && priority.matches("High")) {

                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: High");

            } else {
                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: Low");
            }


        } else {

            list.get(pos).setCompleted("false");

            tv_name.setTextColor(context.getResources().getColor(R.color.black));

            tv_name.setPaintFlags(tv_name.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

            if (priority != null && priority.matches("Medium")) {

                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: Medium");

            } else if (priority != null && priority.matches("High")) {

                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: High");

            } else {
                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: Low");
            }

        }


    }
}
