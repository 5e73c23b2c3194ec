// Stand-in for com.github.tibolte:agendacalendarview 1.0.4's CalendarPickerController,
// written from the app's calls (CalendarFragment implements it; AgendaCalendarView calls it).
package com.github.tibolte.agendacalendarview;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.util.Calendar;

public interface CalendarPickerController {
    void onDaySelected(DayItem dayItem);

    void onEventSelected(CalendarEvent event);

    void onScrollToDate(Calendar calendar);
}
