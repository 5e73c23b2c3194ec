/*
 * Shows tasks as list rows with name, assignee, creation date and priority colour, draws completed
 * tasks grey with strikethrough, and lets the user switch a task between complete and open.
 * getView builds each row, but it fills the row and attaches its taps only when type is
 * "tasklist". Tapping an editable row calls complete, which asks for confirmation. complete_task
 * then sends the request, and on a "success" status change_status flips the row and the item's
 * completed flag. The request reads task_id, user_id and is_complete from fields that the row tap
 * sets, so these must be assigned before complete runs.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.Model.ModelTasklist;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Task.ApiCompleteTask;
import com.ralmetra.wakeupsales.Task.ModelAssign_to;
import com.ralmetra.wakeupsales.Task.TaskListFragment;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for the task list. Rows are read from arrayList, which a filter pass swaps for a new
 * filteredList. previouslist keeps referring to the list passed to the constructor, and every
 * filter pass starts from it.
 */
public class Adapter_task_list extends BaseAdapter implements Filterable {
    /**
     * The list that the rows, getCount and getItem read; it starts as the constructor's list, and
     * each filter pass replaces it with a new ArrayList.
     */
    ArrayList<ModelTasklist> arrayList;
    Context contexts;
    public List<ModelTasklist> previouslist;
    public List<ModelTasklist> filteredList;
    ConnectionDetector connectionDetector;
    private CustomFilter mFilter;
    /**
     * The tapped task's id, the user id from TaskListFragment.id and the task's current completed
     * value; the row tap sets them and complete and complete_task read them, and every tap
     * overwrites them for all rows.
     */
    String is_complete, task_id, user_id;
    LayoutInflater inflater;
    TextView tv_priority;
    RelativeLayout rel_task_image, rel_edit_background;
    /**
     * Only the exact value "tasklist" makes getView fill a row and attach its listeners; with any
     * other value a row is returned as inflated from the layout.
     */
    String type;
    /**
     * Public and static, it is overwritten by every row getView fills and by every tap, so it
     * holds whichever item was drawn or tapped last.
     */
    public static ModelTasklist model_lab;
    /**
     * Set by each complete_task call; each response and failure branch dismisses the dialog this
     * field holds at that moment.
     */
    ProgressDialog dialog;
    ApiInteface apiService;

    public Adapter_task_list(Context contexts, ArrayList<ModelTasklist> arrayList, String type) {
        this.arrayList = arrayList;
        this.contexts = contexts;
        // previouslist is the caller's list object itself, so items the caller adds to it or
        // removes from it show up in the next filter pass.
        this.previouslist = arrayList;
        // filteredList starts as a copy of all items and is replaced by a new list on every filter
        // pass.
        this.filteredList = new ArrayList<>();
        this.filteredList.addAll(previouslist);
        // The filter is built once, so every search on this adapter goes through the same
        // CustomFilter.
        this.mFilter = new CustomFilter(Adapter_task_list.this);
        this.inflater = LayoutInflater.from(this.contexts);
        this.type = type;
        connectionDetector = new ConnectionDetector(contexts);
    }

    @Override
    public int getCount() {
        // After a filter pass this is the size of the filtered list, not the original one.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when a filter pass moves it.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Reads previouslist and publishes by replacing the enclosing adapter's arrayList; mAdapter is
     * that same adapter and is used only to notify it.
     */
    public class CustomFilter extends Filter {
        private Adapter_task_list mAdapter;

        private CustomFilter(Adapter_task_list mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Runs on the filter's worker thread, so each pass fills a new list and leaves the one
            // the rows are read from alone; publishResults swaps it in on the UI thread.
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query copies every item of previouslist, so clearing the search brings back
            // the full list.
            if (charSequence.length() == 0) {
                filteredList.addAll(previouslist);
            } else {
                final String filterPattern = charSequence.toString().toLowerCase().trim();

                for (final ModelTasklist mWords : previouslist) {
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This cast holds because performFiltering makes each list an ArrayList.
            arrayList = (ArrayList<ModelTasklist>) results.values;
            // Notifying after the swap makes the list view call getCount and getView again against
            // the new list.
            mAdapter.notifyDataSetChanged();

            // A zero-item result, such as an empty query on an empty original list, shows a short
            // toast; the list has already been swapped and redrawn by then.
            if (((List<ModelTasklist>) results.values).size() == 0) {
                Toast.makeText(contexts, "Nothing found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. The field
        // rel_edit_background therefore always holds the view of the row built most recently;
        // the priority views are this row's own locals, passed on to change_status.
        View vi = inflater.inflate(R.layout.tasklist_item, parent, false);
        final TextView textView_task_name = (TextView) vi.findViewById(R.id.task_name);
        final TextView textAssignTo = (TextView) vi.findViewById(R.id.text_assignto);
        final ImageView image = (ImageView) vi.findViewById(R.id.check);
        final ImageView imageEdit = (ImageView) vi.findViewById(R.id.image_edit);
        TextView textDueDate = (TextView) vi.findViewById(R.id.due_date);
        final RelativeLayout mainLayout = (RelativeLayout) vi.findViewById(R.id.rel_main);
        final RelativeLayout rel_task_image = (RelativeLayout) vi.findViewById(R.id.rel_task_image);
        rel_edit_background = (RelativeLayout) vi.findViewById(R.id.rel_edit_background);
        final TextView tv_priority = (TextView) vi.findViewById(R.id.tv_priority);
        // String.matches with a plain word needs the whole string to equal it, so "Tasklist" or
        // "tasklist " leaves the row unfilled; the same holds for "true", "false", "Medium" and
        // "High" below.
        if (type != null && type.matches("tasklist")) {
            model_lab = (ModelTasklist) getItem(position);
            final String priority = model_lab.getPriority();
            // Only items whose editable value is exactly "true" show the edit icon and react to a
            // row tap.
            if (model_lab.getIs_editable().matches("true")) {
                imageEdit.setVisibility(View.VISIBLE);
            } else {
                imageEdit.setVisibility(View.GONE);
            }

            // A null creation date leaves the date text as the layout sets it.
            if (model_lab.getCreated_date() != null)
                textDueDate.setText(model_lab.getCreated_date());
            final String completed = model_lab.getCompleted();
            // Completed "true" draws the name grey with strikethrough and "false" draws it black
            // without; any other value leaves the name and assignee text unset.
            if (completed.matches("true")) {
                image.setImageResource(R.mipmap.tasks_icon);
                textView_task_name.setTextColor(vi.getResources().getColor(R.color.grey));
                textView_task_name.setText(model_lab.getTask_name());
                // Only the first assignee is shown, so a task marked "true" or "false" must have
                // at least one entry in its assigned-to list.
                textAssignTo.setText("Assign to: " + model_lab.getAssigned_to().get(0).getUser_name());
                textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (completed.matches("false")) {
                image.setImageResource(R.mipmap.tasks_icon);
                textView_task_name.setTextColor(vi.getResources().getColor(R.color.black));
                textView_task_name.setText(model_lab.getTask_name());
                textAssignTo.setText("Assign to: " + model_lab.getAssigned_to().get(0).getUser_name());
                textView_task_name.setPaintFlags(textView_task_name.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        // The item is fetched again by position because the static model_lab may
                        // since have been overwritten by rows built later.
                        model_lab = (ModelTasklist) getItem(position);
                        if (model_lab.getIs_editable().matches("true")) {
                            task_id = model_lab.getTask_id();
                            user_id = TaskListFragment.id;
                            is_complete = model_lab.getCompleted();
                            // The views passed are this row's own, so the status change repaints
                            // the tapped row, not the last row built; priority is the value read
                            // when the row was bound.
                            complete(model_lab, image, textView_task_name, priority, rel_task_image, tv_priority);
                        }
                    }

                }
            });
            imageEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item is left in the static model_lab; the intent itself carries
                    // only "from" set to "task".
                    model_lab = (ModelTasklist) getItem(position);
                    Intent intent = new Intent(contexts, AddTaskActivity.class);
                    intent.putExtra("from", "task");
                    contexts.startActivity(intent);
                }
            });

            // "Medium" maps to orange and "High" to red; anything else, null included, maps to
            // grey Low. The match is case-sensitive, so "high" shows as Low.
            if (priority != null && priority.matches("Medium")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: Medium");
            } else if (priority != null && priority.matches("High")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: High");
            } else {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: Low");
            }

        }
        return vi;
    }

    /**
     * Flips the local completed flag after the server accepted the change: "false" becomes "true"
     * with grey strikethrough, and any other value becomes "false". The priority colour goes to
     * the tapped row's rel_task_image and tv_priority.
     */
    public void change_status(ModelTasklist model_lab, ImageView image, TextView textTaskName, String priority,
                              RelativeLayout rel_task_image, TextView tv_priority) {
        if (model_lab.getCompleted().matches("false")) {
            image.setImageResource(R.mipmap.tasks_icon);
            textTaskName.setTextColor(contexts.getResources().getColor(R.color.grey));
            textTaskName.setPaintFlags(textTaskName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Changing the item itself means the next tap reads "true" as is_complete, and the
            // next getView draws this item as completed.
            model_lab.setCompleted("true");
            // Both branches repaint the priority with the same mapping getView uses.
            if (priority != null && priority.matches("Medium")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: Medium");
            } else if (priority != null && priority.matches("High")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: High");
            } else {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: Low");
            }

        } else {
            image.setImageResource(R.mipmap.tasks_icon);
            model_lab.setCompleted("false");
            textTaskName.setTextColor(contexts.getResources().getColor(R.color.black));
            textTaskName.setPaintFlags(textTaskName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            if (priority != null && priority.matches("Medium")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.orange));
                tv_priority.setText("Priority: Medium");
            } else if (priority != null && priority.matches("High")) {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.red));
                tv_priority.setText("Priority: High");
            } else {
                rel_task_image.setBackgroundColor(contexts.getResources().getColor(R.color.grey));
                tv_priority.setText("Priority: Low");
            }

        }
    }

    /**
     * The request body takes the task_id, user_id and is_complete fields, not this parameter's
     * values, so those fields must already hold the tapped task's data; the row changes only after
     * the server answers.
     */
    public void complete_task(final ModelTasklist model_lab, final ImageView image, final TextView textView_task_name, final String priority,
                              final RelativeLayout rel_task_image, final TextView tv_priority) {
        apiService = APIclient.getClient().create(ApiInteface.class);
        // The progress dialog cannot be cancelled, so it stays up until one of the callbacks
        // dismisses it.
        dialog = ProgressDialog.show(contexts, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        Call<ApiCompleteTask> call = apiService.get_complete_values(new ApiCompleteTask(task_id, user_id, is_complete, "YOUR_AUTH_TOKEN"));
        // enqueue runs the call in the background; Retrofit on Android delivers these callbacks on
        // the main thread, so change_status may touch the views.
        call.enqueue(new Callback<ApiCompleteTask>() {
            @Override
            public void onResponse(Call<ApiCompleteTask> call, Response<ApiCompleteTask> response) {
                // isSuccessful means an HTTP 2xx status; the row flips only when its status is
                // "success" too.
                if (response != null && response.isSuccessful()) {
                    dialog.dismiss();
                    ApiCompleteTask apiCompleteTask = response.body();
                    String status = apiCompleteTask.getStatus();
                    // Only a status of exactly "success" flips the row; any other status, null
                    // included, shows a toast and leaves the row and the item unchanged.
                    if (status != null && status.matches("success"))
                        change_status(model_lab, image, textView_task_name, priority, rel_task_image, tv_priority);
                    else
                        Toast.makeText(contexts, "server data not found", Toast.LENGTH_LONG).show();
                } else {
                    // A non-2xx HTTP status gets the same toast and leaves the row unchanged.
                    dialog.dismiss();
                    Toast.makeText(contexts, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network or conversion failure only the dialog is dismissed; the row and the
                // item stay as they were.
                dialog.dismiss();
            }
        });
    }

    public void complete(final ModelTasklist model_lab, final ImageView image, final TextView textView_task_name, final String priority,
                         final RelativeLayout rel_task_image, final TextView tv_priority) {
        String title;
        String content;
        // parseBoolean is true only for "true" in any letter case, so "true" gives the re-open
        // wording, while "false" or null gives the complete wording.
        if (Boolean.parseBoolean(is_complete)) {
            title = "Re Open Task";
            content = "Do you want to re-open the Task ?";
        } else {
            title = "Complete Task";
            content = "Do you want to complete the Task ?";
        }

        new MaterialDialog.Builder(contexts)
                .title(title)
                .content(content)
                .positiveText("YES")
                .negativeText("NO")
                .titleColorRes(R.color.wus_dark_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Connectivity is checked when YES is pressed; offline, a toast shows and
                        // no request is sent.
                        if (connectionDetector.isConnectingToInternet()) {
                            complete_task(model_lab, image, textView_task_name, priority, rel_task_image, tv_priority);
                        } else {
                            Toast.makeText(contexts, "Please check your internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // NO only closes the dialog and leaves the task as it was.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .show();
    }
}
