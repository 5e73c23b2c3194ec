// Stand-in for com.github.tibolte:agendacalendarview 1.0.4's models.CalendarEvent, written from
// the app's calls: the app only uses it as a type; the getters are what AgendaCalendarView reads.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

public interface CalendarEvent {
    String getTitle();

    int getColor();

    Calendar getStartTime();

    Calendar getEndTime();
}
