/*
 * Shows the user's tasks on an agenda calendar that spans five months either side of now, and
 * loads task titles from the server. On creation it reads the user id from shared preferences and
 * fetches every dated task with get_task_list. get_task_date then groups the titles by yyyy-MM-dd
 * date into hm_date_task and keeps the dates in arr_date, and set_task rebuilds the calendar from
 * those two. Tapping a day pulls that day's date out of DayItem's text and fetches it with
 * get_click__date, which adds a date it has not seen before. Both requests show a progress dialog
 * the user cannot cancel, which their callbacks dismiss.
 */
package com.ralmetra.wakeupsales.Calendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.ConnectionDetector;
import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.CalendarPickerController;
import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarFragment extends Fragment implements CalendarPickerController {
    View root_view;
    AgendaCalendarView mAgendaCalendarView;
    /**
     * Dates in yyyy-MM-dd form, one event group each in set_task; get_click__date checks it before
     * adding a date.
     */
    ArrayList<String> arr_date = new ArrayList<>();

    ArrayList<modelTaskTitel> arr_tasks = new ArrayList<>();
    ArrayList<ModelDateTask> arr_date_tasks = new ArrayList<>();
    /**
     * Scratch list shared by add_events, get_task_date and get_click__date; the last two build a
     * new list before filling it, so lists already stored in hm_date_task are not altered.
     */
    ArrayList<String> arr_task_titel = new ArrayList<>();
    ArrayList<ModelcalenderDetails> arr_calendar_tasks;
    /**
     * Task titles keyed by date string; dates with no tasks get no entry, so add_events finds null
     * for them.
     */
    HashMap<String, ArrayList<String>> hm_date_task = new HashMap<>();
    ApiInteface apiService;
    ProgressDialog dialog;

    /**
     * Read from preferences as empty strings when missing; only id is sent, as the user id in both
     * requests.
     */
    String id, user_first_name, user_last_name, email, org_name, org_id;

    ImageView iv_filter;
    TextView tv_current_month;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences shared;
    ConnectionDetector connectionDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_calendar, container, false);
        tv_current_month = root_view.findViewById(R.id.tv_current_month);
        // The filter icon lives in the host activity's layout, not this fragment's, and is hidden
        // while the calendar shows.
        iv_filter = getActivity().findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);

        connectionDetector = new ConnectionDetector(getContext());
        apiService = APIclient.getClient().create(ApiInteface.class);

        mAgendaCalendarView = (AgendaCalendarView) root_view.findViewById(R.id.agenda_calendar_view);

        // Must run before get_task_list, because the request reads id.
        get_sharedpreference_value();
        // Offline, no request is made and set_task never runs, so the calendar view stays
        // uninitialised.
        if (connectionDetector.isConnectingToInternet()) {
            get_task_list();

        } else {
            Toast.makeText(getContext(),"Please check your internet connection", Toast.LENGTH_LONG).show();
        }
        return root_view;

    }

    /**
     * Rebuilds the full event list and re-inits the view on every call; the range is five months
     * back to five months ahead, so from a June today it covers January through November.
     */
    public void set_task() {
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.add(Calendar.MONTH, -5);
        maxDate.add(Calendar.MONTH, 5);

        List<CalendarEvent> eventList = new ArrayList<>();
        if (arr_date != null && arr_date.size() > 0) {
            for (int i = 0; i < arr_date.size(); i++) {
                add_events(eventList, arr_date.get(i));
            }
            mAgendaCalendarView.init(eventList, minDate, maxDate, Locale.getDefault(), this);
        } else {
            // add_events with null leaves the event time at the current moment, so init still
            // receives at least one event.
            add_events(eventList, null);
            mAgendaCalendarView.init(eventList, minDate, maxDate, Locale.getDefault(), this);
        }
    }

    /**
     * Appends one event per title stored for get_date, each using wus_primary_color and the parsed
     * date as both start and end; a date with no titles gets a single empty-titled white event. A
     * null date, or one that fails to parse, keeps both times at now, and the parse error is only
     * printed.
     */
    private void add_events(List<CalendarEvent> eventList, String get_date) {
        arr_task_titel = new ArrayList<>();
        arr_task_titel = hm_date_task.get(get_date);

        Calendar startTime1 = Calendar.getInstance();
        Calendar endTime1 = Calendar.getInstance();

        if (get_date != null) {
            try {
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                startTime1.setTime(input.parse(get_date));
                endTime1.setTime(input.parse(get_date));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (arr_task_titel != null && arr_task_titel.size() > 0) {
            for (int j = 0; j < arr_task_titel.size(); j++) {
                String titel = "";
                titel = arr_task_titel.get(j);
                BaseCalendarEvent event1 = new BaseCalendarEvent(titel, "", "", ContextCompat.getColor(getContext(), R.color.wus_primary_color), startTime1, endTime1, true);
                eventList.add(event1);
            }
        } else {
            BaseCalendarEvent event1 = new BaseCalendarEvent("", "", "", ContextCompat.getColor(getContext(), R.color.white), startTime1, endTime1, true);
            eventList.add(event1);
        }
    }


    @Override
    public void onDaySelected(DayItem dayItem) {

        Log.d("MPAndroidChart", String.format("Selected day: %s", dayItem));
        // The date is taken from the quoted part of DayItem's string form
        String curent_date = dayItem.toString();
        // Keeps the text after the first single quote, then cuts it at the first comma; if that
        // text does not match inputFormat, the parse throws, the error is printed and no request
        // is made.
        String split_date = curent_date.split("'")[1];
        String click_date = split_date.split(",")[0];
        String formatted = "";

        try {
            // Locale.ENGLISH is needed because the day and month names in the text are English
            // whatever the device locale.
            DateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
            // Output uses the same yyyy-MM-dd form as the keys of arr_date and hm_date_task, so
            // the contains check in get_click__date can match.
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(click_date);
            formatted = outputFormat.format(date);
            get_click__date(formatted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventSelected(CalendarEvent event) {
        Log.d("MPAndroidChart", String.format("Selected event: %s", event));
    }

    @Override
    public void onScrollToDate(Calendar calendar) {
        // Shows only the month name, in the device locale, of the date the agenda scrolled to.
        tv_current_month.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
    }
    public void get_sharedpreference_value(){
        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        id = shared.getString("id", "");
        user_first_name = shared.getString("first_name", "");
        user_last_name = shared.getString("last_name", "");
        email = shared.getString("email", "");
        org_name = shared.getString("org_name", "");
        org_id = shared.getString("org_id", "");
    }

    public void get_task_list(){
        dialog = ProgressDialog.show(getContext(), "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so the dialog closes only when a callback dismisses it.
        dialog.setCancelable(false);

        Call<ApiCalenderView> call = apiService.get_calender_task(new ApiCalenderView(id, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<ApiCalenderView>() {
            @Override
            public void onResponse(Call<ApiCalenderView> call, Response<ApiCalenderView> response) {
                // A reply that comes after the fragment left its activity (the screen turned or
                // closed) finds no context to draw or toast with, so it only closes the dialog.
                if (getContext() == null) {
                    dialog.dismiss();
                    return;
                }
                // A successful reply with a null or empty list still calls set_task, so the
                // calendar is initialised with whatever arr_date already holds (a blank event on
                // first load).
                if (response != null && response.isSuccessful()) {
                    arr_calendar_tasks = new ArrayList<>();
                    arr_calendar_tasks = response.body().getArr_calendar_tasks();

                    if (arr_calendar_tasks != null && arr_calendar_tasks.size() > 0) {
                        get_task_date(arr_calendar_tasks);
                    }else {
                        set_task();
                    }
                    dialog.dismiss();
                }else {
                    dialog.dismiss();
                    Toast.makeText(getContext(),"server data not found",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Replaces arr_date, arr_tasks and hm_date_task, so dates added earlier by day taps are
     * dropped. Every item's date goes into arr_date, but only dates with tasks get a map entry. A
     * date repeated in the reply appears twice in arr_date while its map entry holds the last
     * item's titles, so set_task adds those events twice.
     */
    public void get_task_date(ArrayList<ModelcalenderDetails> response) {
        arr_date = new ArrayList<>();
        arr_tasks = new ArrayList<>();
        hm_date_task = new HashMap<>();

        for (int i = 0; i < response.size(); i++) {
            arr_date.add(response.get(i).getDate());
            arr_tasks = response.get(i).getArr_tasks();
            String date = response.get(i).getDate();

            if (arr_tasks != null && arr_tasks.size() > 0) {
                arr_task_titel = new ArrayList<>();
                for (int j = 0; j < arr_tasks.size(); j++) {
                    arr_task_titel.add(arr_tasks.get(j).getTask_title());
                }
                hm_date_task.put(date, arr_task_titel);
            }
        }
        set_task();
    }

    /**
     * The reply's task_date, not click_date, becomes the key for the stored titles.
     */
    public void get_click__date(String click_date) {
        dialog = ProgressDialog.show(getContext(), "", "Please wait...");
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        Call<APiClickDate> call = apiService.get_date_task(new APiClickDate(id, click_date, "YOUR_API_TOKEN"));
        call.enqueue(new Callback<APiClickDate>() {
            @Override
            public void onResponse(Call<APiClickDate> call, Response<APiClickDate> response) {
                // As in get_task_list: a late reply has no context to draw with.
                if (getContext() == null) {
                    dialog.dismiss();
                    return;
                }
                if (response != null && response.isSuccessful()) {
                    String date = response.body().getTask_date();

                    // A known date only rebuilds the view and leaves its titles as they are. A new
                    // date is recorded in arr_date even with no tasks, but then the view is not
                    // rebuilt, and a later tap on it takes the known branch.
                    if (!arr_date.contains(date)) {
                        arr_date.add(date);
                        arr_date_tasks = new ArrayList<>();
                        arr_date_tasks = response.body().getArr_date_tasks();

                        if (arr_date_tasks != null && arr_date_tasks.size() > 0) {
                            arr_task_titel = new ArrayList<>();
                            for (int j = 0; j < arr_date_tasks.size(); j++) {
                                arr_task_titel.add(arr_date_tasks.get(j).getTask_title());
                            }
                            hm_date_task.put(date, arr_task_titel);
                            set_task();
                        }
                    } else {
                        set_task();
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(getContext(),"server data not found",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                dialog.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "server data not found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
