// Stand-in for com.github.tibolte:agendacalendarview 1.0.4's models.DayItem, written from the
// app's calls: CalendarFragment reads the day back from toString(), which keeps the library's
// form "DayItem{Date='" + date.toString() + ", value=<day of month>}".
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;
import java.util.Date;

public class DayItem {
    private final Date mDate;
    private final int mValue;

    public DayItem(Date date) {
        mDate = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mValue = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String toString() {
        return "DayItem{Date='" + mDate.toString() + ", value=" + mValue + '}';
    }
}
