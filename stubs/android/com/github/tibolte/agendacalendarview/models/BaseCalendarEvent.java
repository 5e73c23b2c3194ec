// Stand-in for com.github.tibolte:agendacalendarview 1.0.4's models.BaseCalendarEvent, written
// from the app's calls (CalendarFragment): the one constructor it uses. Description, location
// and allDay are accepted but not shown.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

public class BaseCalendarEvent implements CalendarEvent {
    private final String mTitle;
    private final int mColor;
    private final Calendar mStartTime;
    private final Calendar mEndTime;

    public BaseCalendarEvent(String title, String description, String location, int color,
                             Calendar startTime, Calendar endTime, boolean allDay) {
        mTitle = title;
        mColor = color;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public Calendar getStartTime() {
        return mStartTime;
    }

    @Override
    public Calendar getEndTime() {
        return mEndTime;
    }
}
