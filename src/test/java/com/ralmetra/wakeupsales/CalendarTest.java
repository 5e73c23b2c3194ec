/*
 * Robolectric tests of the calendar screen. Tasks are created directly through the app's Retrofit
 * interface, the calendar is opened from the drawer, and a day's row is read by building the
 * adapter's view for that day. The second test recreates the activity while the calendar's request
 * is still pending and checks that the wait dialog is dismissed.
 */
package com.ralmetra.wakeupsales;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Task.ApiaddnewTask;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.ralmetra.wakeupsales.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** Makes a task due on that day through the app's add_task call, as the signed-in user. */
    private static void addTask(Context context, String title, Calendar due) throws Exception {
        // Login leaves the user's id and org_id in the MyPrefs preferences; a missing key becomes
        // an empty string.
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(due.getTime());
        // execute runs the call on this thread, so the task exists once this returns; a failed
        // reply has a null body and fails here with a NullPointerException.
        assertEquals("success", APIclient.getClient().create(ApiInteface.class).add_task(new ApiaddnewTask(
                prefs.getString("id", ""), prefs.getString("org_id", ""), title, day, "", "Call", "High", "", "",
                "", "", "YOUR_API_TOKEN", "")).execute().body().getStatus());
    }

    /** The calendar's row for that day. */
    private static ViewGroup row(AgendaCalendarView calendar, Calendar day) {
        for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
            Calendar c = (Calendar) calendar.getAdapter().getItem(i);
            // Year plus day of year identifies a date regardless of the time of day.
            if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return (ViewGroup) calendar.getAdapter().getView(i, null, calendar);
            }
        }
        // A day outside the calendar's range has no row.
        throw new AssertionError("no row for " + day.getTime());
    }

    /** The event titles shown in a day's row (the first child is the date). */
    private static List<String> titles(ViewGroup row) {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the date child; a day with no events gives an empty list.
        for (int i = 1; i < row.getChildCount(); i++) {
            out.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void showsTasksOnTheirDaysAndLoadsATappedDay() throws Exception {
        BaseActivity home = ServerSupport.home("calendar1@example.com");
        Calendar today = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 1);
        // Day 15 of next month exists in every month and always falls after today.
        later.set(Calendar.DAY_OF_MONTH, 15);
        addTask(home, "Call Acme", today);
        addTask(home, "Visit Acme", today);

        ListView drawer = home.findViewById(R.id.left_drawer);
        // Drawer position 6 opens the calendar screen, as the wait below confirms.
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        waitFor(() -> {
            AgendaCalendarView view = home.findViewById(R.id.agenda_calendar_view);
            return view != null && view.getAdapter() != null;
        });
        AgendaCalendarView calendar = home.findViewById(R.id.agenda_calendar_view);
        assertEquals("[Call Acme, Visit Acme]", titles(row(calendar, today)).toString());
        Calendar first = (Calendar) calendar.getAdapter().getItem(0);
        // Months are counted as year*12+month so that the year boundary works out: if today is in
        // March (month 2) of year Y, the first row must be in October of year Y-1, five months
        // earlier.
        assertEquals(today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) - 5,
                first.get(Calendar.YEAR) * 12 + first.get(Calendar.MONTH));

        // A task made after the calendar loaded shows once its day is tapped.
        addTask(home, "Send offer", later);
        // The calendar loaded before this task existed, so that day's row is still empty.
        assertEquals("[]", titles(row(calendar, later)).toString());
        // The tap makes the screen load that day, after which the new title appears.
        row(calendar, later).performClick();
        waitFor(() -> titles(row(calendar, later)).contains("Send offer"));

        // Showing another month names it above the calendar.
        for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
            if (((Calendar) calendar.getAdapter().getItem(i)).get(Calendar.MONTH) == later.get(Calendar.MONTH)) {
                // Scrolls to the first row of the later month, which should change the month
                // heading.
                calendar.setSelection(i);
                break;
            }
        }
        // The month name is taken in the default locale, to match what the heading is expected to
        // show.
        String month = later.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        TextView current = home.findViewById(R.id.tv_current_month);
        waitFor(() -> month.equals(current.getText().toString()));
    }

    @Test
    public void aReplyAfterTheScreenTurnedIsDropped() throws Exception {
        BaseActivity home = ServerSupport.home("calendar2@example.com");
        ListView drawer = home.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        // Runs the drawer's fragment transaction now, so the calendar's request and its wait
        // dialog have started before the activity is recreated.
        home.getSupportFragmentManager().executePendingTransactions();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Recreating destroys the fragment that made the request, and its reply arrives
        // afterwards; the wait ends only once the old dialog has been dismissed.
        home.recreate();
        waitFor(() -> !wait.isShowing());
    }
}
