// Stand-in for com.github.tibolte:agendacalendarview 1.0.4's AgendaCalendarView, written from
// the app's calls (CalendarFragment): init(...) only. A plain list of days from minDate to
// maxDate, each row the date and its events' titles in their colours; no month header, no
// animations. Tapping a row calls onDaySelected, tapping an event onEventSelected, and a new
// month at the top of the list calls onScrollToDate. init opens at the last tapped day, else today.
package com.github.tibolte.agendacalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * In this stub the view is itself a ListView of days, whereas the library's AgendaCalendarView is
 * a FrameLayout that holds a week calendar above a separate agenda list, so ListView methods
 * called on this stub have no counterpart on the library class.
 */
public class AgendaCalendarView extends ListView {
    private final List<Calendar> mDays = new ArrayList<>();
    private final List<List<CalendarEvent>> mDayEvents = new ArrayList<>();
    private DateFormat mDateFormat;
    private CalendarPickerController mController;
    private Calendar mSelectedDay;
    private int mShownMonth = -1;

    public AgendaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mController == null || visibleItemCount == 0 || firstVisibleItem >= mDays.size()) {
                    return;
                }
                Calendar day = mDays.get(firstVisibleItem);
                int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
                if (month != mShownMonth) {
                    mShownMonth = month;
                    mController.onScrollToDate((Calendar) day.clone());
                }
            }
        });
    }

    public void init(List<CalendarEvent> eventList, Calendar minDate, Calendar maxDate, Locale locale,
                     CalendarPickerController calendarPickerController) {
        mController = calendarPickerController;
        mDateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy", locale);
        mDays.clear();
        mDayEvents.clear();

        Map<Integer, Integer> positions = new HashMap<>();
        Calendar last = startOfDay(maxDate);
        for (Calendar day = startOfDay(minDate); !day.after(last); day = nextDay(day)) {
            positions.put(key(day), mDays.size());
            mDays.add(day);
            mDayEvents.add(new ArrayList<CalendarEvent>());
        }
        // An event shows on every day from its start to its end.
        for (CalendarEvent event : eventList) {
            Calendar end = startOfDay(event.getEndTime());
            Calendar day = startOfDay(event.getStartTime());
            do {
                Integer position = positions.get(key(day));
                if (position != null) {
                    mDayEvents.get(position).add(event);
                }
                day = nextDay(day);
            } while (!day.after(end));
        }

        Integer open = positions.get(key(mSelectedDay != null ? mSelectedDay : Calendar.getInstance()));
        mShownMonth = -1;
        setAdapter(new DayAdapter());
        setSelection(open != null ? open : 0);
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    private static Calendar nextDay(Calendar day) {
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        return next;
    }

    private static int key(Calendar day) {
        return day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH);
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public Object getItem(int position) {
            return mDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
            row.removeAllViews();
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);

            final Calendar day = mDays.get(position);
            TextView date = new TextView(getContext());
            date.setText(mDateFormat.format(day.getTime()));
            date.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(date);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedDay = day;
                    mController.onDaySelected(new DayItem(day.getTime()));
                }
            });

            for (final CalendarEvent event : mDayEvents.get(position)) {
                TextView title = new TextView(getContext());
                title.setText(event.getTitle());
                title.setTextColor(event.getColor());
                title.setPadding(2 * pad, pad / 2, 0, pad / 2);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mController.onEventSelected(event);
                    }
                });
                row.addView(title);
            }
            return row;
        }
    }
}
