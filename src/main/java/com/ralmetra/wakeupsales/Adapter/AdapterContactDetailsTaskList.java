/*
 * Shows a contact's tasks as rows and lets the user complete or reopen a task on the server. When
 * type is "task", getView fills the title, assignee and due date, greys and strikes through
 * completed tasks, and colours a strip by priority. Tapping the edit icon puts the row's model in
 * the static modelContactDetails and starts AddTaskActivity. Tapping the row stores its completion
 * flag, task id and first assignee in fields; completeDialog then asks for confirmation and
 * complete_task sends those fields through Retrofit. change_status flips the model and restyles
 * the tapped row only when the reply's status is "success".
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.ContactDetails.ModelContactDetails;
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

public class AdapterContactDetailsTaskList extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<ModelContactDetails> list;
    String type;
    /**
     * Checked before any request. Without a connection no request is made and a toast is shown.
     */
    ConnectionDetector connectionDetector;
    /**
     * Shown while a request runs. It is not cancelable, and each reply or failure path dismisses
     * it.
     */
    ProgressDialog  dialog;
    ApiInteface apiService;

    /**
     * These hold the views of the most recently bound row. getView binds the priority views as
     * locals of the same names and passes the tapped row's to change_status, which recolours them.
     */
    RelativeLayout rel_main;
    ImageView image_edit;
    RelativeLayout rel_task_image;
    TextView tv_priority;
    /**
     * Static, so it holds the model of the last row whose edit icon was tapped, shared across all
     * instances of this adapter.
     */
    public static ModelContactDetails modelContactDetails;
    public AdapterContactDetailsTaskList(Context context, ArrayList<ModelContactDetails> list, String type) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.type = type;
        connectionDetector=new ConnectionDetector(context);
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

    /**
     * Set by a row tap and read by completeDialog and complete_task, so a tap must come before
     * either. A later tap overwrites them.
     */
    String is_complete="";
    String task_id="";
    String user_id="";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tasklist_item, parent, false);

        }

        // Views are looked up on each bind; recycled rows are reused through convertView without a
        // holder.
        TextView textView_task_name = (TextView) convertView.findViewById(R.id.task_name);
        final TextView assignto = (TextView) convertView.findViewById(R.id.text_assignto);
        final ImageView check = (ImageView) convertView.findViewById(R.id.check);
        TextView due_date = (TextView) convertView.findViewById(R.id.due_date);
        final RelativeLayout rel_task_image=(RelativeLayout)convertView.findViewById(R.id.rel_task_image);
        final TextView tv_priority=(TextView)convertView.findViewById(R.id.tv_priority);
        LinearLayout rel_done = (LinearLayout) convertView.findViewById(R.id.rel_task);
        rel_main = (RelativeLayout) convertView.findViewById(R.id.rel_main);
        image_edit=(ImageView)convertView.findViewById(R.id.image_edit);

        // matches needs the whole string, so only exactly "task" fills the row.
        if (type != null && type.matches("task")) {
            textView_task_name.setText(list.get(position).getTask_title());
            assignto.setText("Assigned: " + list.get(position).getAssign_to());
            due_date.setText(list.get(position).getDue_date());

            String task_priority=list.get(position).getTask_priority();
            String status = list.get(position).getCompleted();

            // The completion flag is the text "true" or "false". The strike-through bit is set
            // with OR or cleared with AND NOT, so other paint flags are kept.
            if (status.matches("true")) {
                check.setImageResource(R.mipmap.tasks_icon);
                textView_task_name.setTextColor(convertView.getResources().getColor(R.color.grey));
                textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (status.matches("false")) {
                check.setImageResource(R.mipmap.tasks_icon);
                textView_task_name.setTextColor(convertView.getResources().getColor(R.color.black));
                textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

            }


            image_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in=new Intent(context,AddTaskActivity.class);
                    in.putExtra("from","contact");
                    in.putExtra("for","edit");
                    // The model is stored just before the activity starts; the Intent itself
                    // carries only the "from" and "for" extras.
                    modelContactDetails = (ModelContactDetails) getItem(position);
                    context.startActivity(in);
                }
            });

            rel_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The completion text is read at the tap, so the dialog and the request use
                    // the state from before the change.
                    is_complete = list.get(position).getCompleted();
                    task_id = list.get(position).getTask_id();
                    if (list.get(position).getAssign_to_list() != null && list.get(position).getAssign_to_list().size() != 0) {
                        // Only the first assignee's id is sent. With no assignees, user_id is "".
                        user_id = list.get(position).getAssign_to_list().get(0).getUser_id();

                    } else user_id = "";
                    // The row's own views are passed so the reply restyles this row, not the
                    // last-bound one held in fields.
                    completeDialog(position, textView_task_name,list.get(position).getTask_priority(), rel_task_image, tv_priority);

                }
            });


            // "Medium" gives an orange strip, "High" a red one, and anything else, null included,
            // a grey strip marked Low.
            if (task_priority != null && task_priority.matches("Medium")) {
                tv_priority.setText("Priority: Medium");
                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.orange));
            } else if (task_priority != null && task_priority.matches("High")) {
                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: High");
            } else {
                rel_task_image.setBackgroundColor(context.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: Low");
            }

        }

        return convertView;
    }

    /**
     * Picks the wording from Boolean.parseBoolean(is_complete): "true" in any case asks to reopen,
     * while "false", "" or any other text asks to complete. Only YES goes on, and only with a
     * connection; NO does nothing.
     */
    public void completeDialog(final int position, final TextView textView_task_name,final String priority,
                               final RelativeLayout rel_task_image, final TextView tv_priority) {
        String content = null;
        String title = null;

        if (Boolean.parseBoolean(is_complete)) {
            title = "Re Open Task";
            content = "Do you want to re-open the Task ?";

        } else {
            title = "Complete Task";
            content = "Do you want to complete the Task ?";

        }


        new MaterialDialog.Builder(context).title(title).content(content)
                .positiveText("YES").negativeText("NO").titleColorRes(R.color.wus_dark_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (connectionDetector.isConnectingToInternet()) {
                            complete_task(position, textView_task_name,priority, rel_task_image, tv_priority);
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })
                .show();
    }

    /**
     * A new service is created for each request. The body carries task_id, user_id and is_complete
     * from the last tap.
     */
    public void complete_task(final int position, final TextView textView_task_name, final String priority,
                              final RelativeLayout rel_task_image, final TextView tv_priority) {
        apiService = APIclient.getClient().create(ApiInteface.class);
        dialog = ProgressDialog.show(context, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        Call<ApiCompleteTask> call = apiService.get_complete_values(new ApiCompleteTask(task_id,user_id,is_complete,"API_KEY_PLACEHOLDER"));
        // enqueue runs the call in the background and returns at once, so change_status runs only
        // after the server answers, and the dialog stays up until one of the callbacks below.
        call.enqueue(new Callback<ApiCompleteTask>() {
            @Override
            public void onResponse(Call<ApiCompleteTask> call, Response<ApiCompleteTask> response) {

                // Error responses, refusals and network failures show a toast. None changes the
                // row.
                if (response != null && response.isSuccessful()) {
                    // Dismissed before the status check, so the dialog closes on every successful
                    // HTTP reply, whatever its status.
                    dialog.dismiss();
                    String status = response.body().getStatus();
                    // Only an exact "success" status updates the row; any other status shows a
                    // toast and leaves the row unchanged.
                    if (status != null && status.matches("success"))
                        change_status(position, textView_task_name,priority, rel_task_image, tv_priority);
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
                Toast.makeText(context, "server data not found", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Flips on the model's current value: "false" becomes "true" with grey struck-through text,
     * and anything else becomes "false" with black plain text. The priority strip is set the same
     * way in both branches, from the priority captured at the tap. Example: a row with completed
     * "false" and priority "High" ends with model "true", grey struck text and a red "Priority:
     * High" strip.
     */
    public void change_status(final int position,final TextView textView_task_name, final String priority,
                              final RelativeLayout rel_task_image, final TextView tv_priority) {

        if (list.get(position).getCompleted().matches("false")) {
            textView_task_name.setTextColor(context.getResources().getColor(R.color.grey));
            textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The model is changed in place, so later binds of this position show the new state.
            list.get(position).setCompleted("true");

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
            list.get(position).setCompleted("false");
            textView_task_name.setTextColor(context.getResources().getColor(R.color.black));
            textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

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
