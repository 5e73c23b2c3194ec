package com.ralmetra.wakeupsales.Task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the task filter screen. The choices are static, so a choice restored from the
 * saved tokens keeps the value picked in an earlier visit (the users and task types of the pick
 * dialogs arrive only after the restore).
 */
public class FilterPresenter implements filterView.Presenter {
    /**
     * The chosen task status and task type id, written by FilterActivity as well.
     */
    public static String task_status;
    public static String task_type_id;
    public static String assign_to, dt_range;

    private FilterActivity mView;
    ApiInteface apiService;
    ProgressDialog dialog;
    ArrayList<ModelTaskDefault> arr_task_types = new ArrayList<>();
    ArrayList<ModelTaskDefault> arr_assigned_to = new ArrayList<>();

    public FilterPresenter(FilterActivity mView) {
        this.mView = mView;
        apiService = APIclient.getClient().create(ApiInteface.class);
    }

    /**
     * Loads the users and task types for the "Assign to" and "Task type" dialogs.
     */
    @Override
    public void get_defult_values() {
        dialog = ProgressDialog.show(mView, "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        Call<ApiAddTaskDefault> call = apiService.gettaskdefault(new ApiAddTaskDefault(FilterActivity.id, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiAddTaskDefault>() {
            @Override
            public void onResponse(Call<ApiAddTaskDefault> call, Response<ApiAddTaskDefault> response) {
                dialog.dismiss();
                if (response != null && response.isSuccessful()) {
                    arr_task_types = response.body().getTask_types_arrayList();
                    arr_assigned_to = response.body().getAssigned_to_arrayList();
                } else {
                    Toast.makeText(mView, "server data not found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiAddTaskDefault> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * name is "assign_any", "assign_me", "Appointment", or the title of a pick dialog ("Assign to",
     * "Task type"); otherwise value is a status ("open", "cmpl") or a date range ("all", "overdue",
     * "today", "upcoming", "1 day", "7 days", "30 days"), due and created dates sharing dt_range.
     */
    @Override
    public void show_defult_dialog(String name, String value) {
        if (name != null && name.matches("assign_any")) {
            assign_to = "any";
        } else if (name != null && name.matches("assign_me")) {
            assign_to = FilterActivity.id;
        } else if (name != null && name.matches("Appointment")) {
            task_type_id = "Appointment";
        } else if (name != null && name.matches("Assign to")) {
            show_list_dialog(name, arr_assigned_to);
        } else if (name != null && name.matches("Task type")) {
            show_list_dialog(name, arr_task_types);
        } else if (value != null && (value.matches("open") || value.matches("cmpl"))) {
            task_status = value;
        } else if (value != null) {
            dt_range = value;
        }
    }

    /**
     * Nothing shows while the list is empty (before the defaults arrive); the earlier pick stays.
     */
    public void show_list_dialog(final String titel, final ArrayList<ModelTaskDefault> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = titel.matches("Assign to") ? list.get(i).getAssign_name() : list.get(i).getTask_type();
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(mView);
        adb.setTitle(titel);
        adb.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (titel.matches("Assign to")) {
                    assign_to = list.get(which).getAssign_id();
                } else {
                    task_type_id = list.get(which).getType_id();
                }
                dialog.dismiss();
            }
        });
        adb.create().show();
    }

    @Override
    public void move_to_task_list() {
        if (BaseActivity.activity1 != null) {
            BaseActivity.activity1.finish();
        }
        Intent intent = new Intent(mView, BaseActivity.class);
        intent.putExtra("status", "task");
        intent.putExtra("filter", "true");
        intent.putExtra("assign_to", assign_to);
        intent.putExtra("task_status", task_status);
        intent.putExtra("task_type", task_type_id);
        intent.putExtra("dt_range", dt_range);
        mView.startActivity(intent);
    }

    /**
     * Back to the reset look of FilterActivity: status all, assign me, any type, any date.
     */
    @Override
    public void resetDialog() {
        task_status = "all";
        assign_to = FilterActivity.id;
        task_type_id = "any";
        dt_range = "all";
    }
}
