/*
 * Robolectric tests exercise the app's task features against the CrmServer: the paged task list,
 * the filter screen and the choices it remembers, completing and reopening a task, and adding or
 * editing tasks from the dashboard, the task list and the organization, contact and lead details
 * screens. Helpers create records through the app's API interface from api() and read them back
 * from server.records(...) as string maps keyed by field name, so assertions check what the server
 * stored and not only what the screen shows. Most tests start from ServerSupport.home with their
 * own email address. Screens the app would start are built by hand from the intent started()
 * returns, with waitFor and waitDialogGone covering background replies.
 */
package com.ralmetra.wakeupsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ralmetra.wakeupsales.Adapter.AdapterContactDetailsTaskList;
import com.ralmetra.wakeupsales.Adapter.AdapterLeadDetailsTaskView;
import com.ralmetra.wakeupsales.Adapter.Adapter_task_list;
import com.ralmetra.wakeupsales.AddNewContact.ApiAddNewContact;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.ContactDetails.ModelContactDetails;
import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.LeadDetails.ModelLeadDetails;
import com.ralmetra.wakeupsales.Model.ModelTasklist;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddNewOpportunities;
import com.ralmetra.wakeupsales.NewOrganization.ApiaddNewOrganization;
import com.ralmetra.wakeupsales.OragnizationDetail.OrganizationDetailActivity;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Task.ApiCompleteTask;
import com.ralmetra.wakeupsales.Task.ApiaddnewTask;
import com.ralmetra.wakeupsales.Task.FilterActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.ralmetra.wakeupsales.ServerSupport.api;
import static com.ralmetra.wakeupsales.ServerSupport.pick;
import static com.ralmetra.wakeupsales.ServerSupport.pref;
import static com.ralmetra.wakeupsales.ServerSupport.selected;
import static com.ralmetra.wakeupsales.ServerSupport.started;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * LocalDate.toString gives the ISO form yyyy-MM-dd, the same form the server's due_date holds
     * (compare "2031-01-15" in addTaskFromTheDashboard), taken once when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** Adds a task through the stand-in's add_task route, as userId; returns its id. */
    private static String addTask(String userId, String title, String due, String assignee, String type,
                                  String relType, String refId) throws Exception {
        // Priority is always "High" here. The title is the lookup key: task() returns the first
        // stored task with this title, so titles within a run have to differ.
        api().add_task(new ApiaddnewTask(userId, pref("org_id"), title, due, assignee, type, "High", relType,
                refId, "", " ", "YOUR_API_TOKEN", "")).execute();
        return task(title).get("id");
    }

    /**
     * Returns the id of the first company stored under this name, or null if none was stored.
     */
    private static String addOrg(String name) throws Exception {
        api().add_new_org(new ApiaddNewOrganization(pref("id"), name, "", "", "", "", "", "", "", "YOUR_API_TOKEN")).execute();
        for (Map<String, String> c : ServerSupport.server().records("companies")) {
            if (name.equals(c.get("name"))) {
                return c.get("id");
            }
        }
        return null;
    }

    /**
     * Changes the task's completion on the server as userId without going through the list screen;
     * the filter test uses it to set up completed tasks.
     */
    private static void complete(String userId, String taskId) throws Exception {
        api().get_complete_values(new ApiCompleteTask(taskId, userId, "false", "YOUR_AUTH_TOKEN")).execute();
    }

    /**
     * Linear scan over the server's tasks; the null for no match lets addTaskFromTheDashboard
     * prove that a failed validation saved nothing.
     */
    private static Map<String, String> task(String title) {
        for (Map<String, String> t : ServerSupport.server().records("tasks")) {
            if (title.equals(t.get("title"))) {
                return t;
            }
        }
        return null;
    }

    /** Waits until the task list of this host shows its first page. */
    private static ListView taskList(final Activity host) {
        // The adapter is set only when the first page reply arrives, so a non-null adapter marks
        // the list as loaded.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = host.findViewById(R.id.task_list);
                return list != null && list.getAdapter() != null;
            }
        });
        return host.findViewById(R.id.task_list);
    }

    /** Opens "Tasks" from the drawer (the header is list position 0). */
    private static ListView openTasks(BaseActivity home) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Position and id are both 3, the third section row after the header.
        drawer.performItemClick(null, 3, 3);
        return taskList(home);
    }

    /** Opens the drawer row at this list position and waits for the section's loaded list. */
    private static ListView openSection(final BaseActivity home, int position) {
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        // Also waits for the latest dialog, the loading one, to close, so the list holds the
        // fetched rows and not an adapter set before the reply.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = home.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return home.findViewById(R.id.list);
    }

    /**
     * Captures the dialog that is latest right now, so a dialog opened later doesn't change which
     * one is watched; callers run it straight after the action that shows a progress dialog.
     */
    private static void waitDialogGone() {
        final Dialog progress = ShadowDialog.getLatestDialog();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    @Test
    public void taskListShowsMyTasksTenAPage() throws Exception {
        BaseActivity home = ServerSupport.home("tasks1@example.com");
        // Adds Bob under this account and returns his id, so a task can be assigned to someone
        // other than the current user.
        String bob = ServerSupport.server().addUser("tasks1@example.com", "bob1@example.com", "x", "Bob", "One", "user");
        // Eleven tasks of my own plus one assigned to Bob; the list is expected to show only mine,
        // 11 in all, 10 of them on the first page.
        for (int i = 1; i <= 11; i++) {
            addTask(pref("id"), "Task " + i, TODAY, "", "Call", "", "");
        }
        addTask(pref("id"), "For Bob", TODAY, bob, "Call", "", "");

        final ListView list = openTasks(home);
        // Newest first: row 0 is "Task 11", the last one added.
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Task 11", text(row, R.id.task_name));
        assertEquals("Assign to: tasks1", text(row, R.id.text_assignto));
        assertEquals("Priority: High", text(row, R.id.tv_priority));

        // Giving the list an exact 480 by 4000 size and laying it out lets it count its last row
        // as visible, so the idle scroll event below asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Robolectric does not scroll on its own, so the list's scroll listener is called with
        // SCROLL_STATE_IDLE as if the user stopped at the bottom.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The loading footer goes once page two has arrived; a count of exactly 11 confirms that
        // "For Bob" was not added.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 11;
            }
        });
        // The eleventh row, from page two, is the oldest task, "Task 1".
        assertEquals("Task 1", text(list.getAdapter().getView(10, null, list), R.id.task_name));

        home.findViewById(R.id.fab).performClick();
        assertEquals(AddTaskActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void filterPicksStatusAssigneeTypeAndDueDate() throws Exception {
        BaseActivity home = ServerSupport.home("tasks2@example.com");
        String me = pref("id");
        String bob = ServerSupport.server().addUser("tasks2@example.com", "bob2@example.com", "x", "Bob", "Two", "user");
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Only "Bob meeting today" is completed, assigned to Bob, of type Meeting and due today;
        // each other task differs in exactly one of these (due tomorrow, still open, type Call,
        // assigned to me), so any filter that fails to apply lets an extra row through.
        complete(bob, addTask(bob, "Bob meeting today", TODAY, bob, "Meeting", "", ""));
        complete(bob, addTask(bob, "Bob meeting tomorrow", tomorrow, bob, "Meeting", "", ""));
        addTask(bob, "Bob meeting open", TODAY, bob, "Meeting", "", "");
        complete(bob, addTask(bob, "Bob call today", TODAY, bob, "Call", "", ""));
        complete(me, addTask(me, "My meeting today", TODAY, me, "Meeting", "", ""));

        openTasks(home);
        home.findViewById(R.id.iv_filter).performClick();
        // Built from the intent the list started, so the filter gets that list's extras.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started(home)).setup().get();
        // Waits for the filter's load of assignees and task types before choosing from them.
        waitDialogGone();
        filter.findViewById(R.id.btn_status_completed).performClick();
        filter.findViewById(R.id.btn_assign_more).performClick();
        // pick chooses "Bob Two" from the chooser that btn_assign_more opened; btn_task_more and
        // "Meeting" work the same way.
        pick("Bob Two");
        filter.findViewById(R.id.btn_task_more).performClick();
        pick("Meeting");
        filter.findViewById(R.id.btn_due_today).performClick();
        filter.findViewById(R.id.done).performClick();

        Intent next = started(filter);
        // Done goes back to BaseActivity with status "task", which opens the task list with the
        // chosen filter extras.
        assertEquals("task", next.getStringExtra("status"));
        BaseActivity filtered = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        ListView list = taskList(filtered);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob meeting today", text(row, R.id.task_name));
        // bob's own task: neither creator nor assignee may edit or complete it
        assertEquals(View.GONE, row.findViewById(R.id.image_edit).getVisibility());
        // Tapping the row must not open the MaterialDialog used to complete or reopen a task.
        row.findViewById(R.id.rel_main).performClick();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof MaterialDialog));
    }

    @Test
    public void filterOpenedFirstAppliesTheChoicesItShows() throws Exception {
        BaseActivity home = ServerSupport.home("tasks3@example.com");
        openTasks(home);
        // Clears earlier toasts so the "No Tasks found" toast checked at the end comes from the
        // filtered list.
        ShadowToast.reset();
        home.findViewById(R.id.iv_filter).performClick();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started(home)).setup().get();
        waitDialogGone();
        // With nothing chosen, the assignee "me" and the appointment type show as selected, and
        // done sends them as assign_to with my id and task_type "any".
        assertTrue(selected((Button) filter.findViewById(R.id.btn_assign_me)));
        assertTrue(selected((Button) filter.findViewById(R.id.btn_task_appointment)));
        filter.findViewById(R.id.done).performClick();
        Intent next = started(filter);
        assertEquals(pref("id"), next.getStringExtra("assign_to"));
        assertEquals("any", next.getStringExtra("task_type"));

        // Built without an intent, so the selections it shows can only come from what the previous
        // done kept.
        FilterActivity again = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertTrue(selected((Button) again.findViewById(R.id.btn_assign_me)));
        assertTrue(selected((Button) again.findViewById(R.id.btn_task_appointment)));
        // the "Reset" label resets choices and tokens, and a later pick keeps that reset
        again.findViewById(R.id.btn_status_completed).performClick();
        again.findViewById(R.id.btn_assign_any).performClick();
        again.findViewById(R.id.btn_due_over).performClick();
        // The three picks above are undone here: status goes back to "all" and the assignee to me.
        // Picking due "any" afterwards must not bring them back, so done sends task_status "all",
        // assign_to with my id and dt_range "all".
        again.findViewById(R.id.rel_reset).performClick();
        assertTrue(selected((Button) again.findViewById(R.id.btn_status_all)));
        again.findViewById(R.id.btn_due_any).performClick();
        again.findViewById(R.id.done).performClick();
        Intent reset = started(again);
        assertEquals("all", reset.getStringExtra("task_status"));
        assertEquals(pref("id"), reset.getStringExtra("assign_to"));
        assertEquals("all", reset.getStringExtra("dt_range"));
        // A third filter shows the reset choices, so done kept those as well.
        FilterActivity third = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertTrue(selected((Button) third.findViewById(R.id.btn_status_all)));
        assertTrue(selected((Button) third.findViewById(R.id.btn_assign_me)));

        // Uses the first filter's intent; this account has no tasks, so the list is empty and the
        // empty-list toast shows.
        ListView list = taskList(Robolectric.buildActivity(BaseActivity.class, next).setup().get());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Tasks found. Let's create one using the plus button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completeAndReopenFromTheTaskList() throws Exception {
        BaseActivity home = ServerSupport.home("tasks4@example.com");
        // "Low one" is added first; with newest first, "Quote to complete" is row 0 and "Low one"
        // row 1.
        api().add_task(new ApiaddnewTask(pref("id"), pref("org_id"), "Low one", TODAY, "", "Call", "Low", "", "", "", " ",
                "YOUR_API_TOKEN", "")).execute();
        addTask(pref("id"), "Quote to complete", TODAY, "", "Email", "", "");
        ListView list = openTasks(home);
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.task_name);
        View lowRow = list.getAdapter().getView(1, null, list);

        // The same tap offers "Complete Task" for an open task and "Re Open Task" for a completed
        // one; the positive button sends the change behind a progress dialog.
        row.findViewById(R.id.rel_main).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Complete Task", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitDialogGone();
        assertEquals("true", task("Quote to complete").get("completed"));
        // The row view taken before the tap is updated in place: its title gets a strike-through
        // once complete and loses it again on reopen below.
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the row built after the tapped one keeps its own priority
        assertEquals("Priority: Low", text(lowRow, R.id.tv_priority));

        row.findViewById(R.id.rel_main).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Re Open Task", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitDialogGone();
        assertEquals("false", task("Quote to complete").get("completed"));
        assertEquals(0, name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // Collects this task's activity entries other than "Task created", which must be exactly
        // the two changes, in order.
        List<String> changes = new ArrayList<>();
        for (Map<String, String> a : ServerSupport.server().records("activities")) {
            if (a.get("task_id").equals(task("Quote to complete").get("id")) && !a.get("status").equals("Task created")) {
                changes.add(a.get("status"));
            }
        }
        assertEquals(Arrays.asList("Task completed", "Task reopened"), changes);
    }

    @Test
    public void addTaskFromTheDashboard() throws Exception {
        BaseActivity home = ServerSupport.home("tasks5@example.com");
        ServerSupport.server().addUser("tasks5@example.com", "bob5@example.com", "x", "Bob", "Five", "user");
        // The organization exists before the screen opens so it can be linked; its id is compared
        // with ref_id at the end.
        String printing = addOrg("Acme Printing");

        home.findViewById(R.id.fab_task).performClick();
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, started(home)).setup().get();
        waitDialogGone();
        EditText title = add.findViewById(R.id.edit_title);
        // With an empty title, validation stops at the title before any other field.
        add.findViewById(R.id.done).performClick();
        assertEquals("Please enter the title", title.getError().toString());
        title.setText("Print flyers");
        add.findViewById(R.id.task_type).performClick();
        pick("Meeting");
        add.findViewById(R.id.edit_date).performClick();
        // Months are zero-based, so (2031, 0, 15) is 15 January 2031, stored as "2031-01-15".
        pickDate(add, 2031, 0, 15);
        add.findViewById(R.id.edit_assign).performClick();
        pick("Bob Five");
        add.findViewById(R.id.priority).performClick();
        pick("High");
        add.findViewById(R.id.edit_oppertunity).performClick();
        pick("Organization");
        AutoCompleteTextView link = add.findViewById(R.id.autocomplete_text);
        link.setText("Acme Printing");
        // Calls the item listener directly with position 0, as a tap on the first suggestion for
        // the typed name.
        link.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // a link type with no items (no contacts yet) drops the suggestions and the pick of the one before
        add.findViewById(R.id.edit_oppertunity).performClick();
        pick("Contact");
        // With no contacts there are no suggestions, and the earlier Organization pick is cleared
        // too, so it is made again below.
        assertNull(link.getAdapter());
        assertEquals("", link.getText().toString());
        add.findViewById(R.id.edit_oppertunity).performClick();
        pick("Organization");
        link.setText("Acme Printing");
        link.getOnItemClickListener().onItemClick(null, null, 0, 0);
        add.findViewById(R.id.edit_reminder_date).performClick();
        // The reminder date is 14 January, a day before the due date.
        pickDate(add, 2031, 0, 14);
        add.findViewById(R.id.done).performClick();
        // A reminder date without a time fails validation, and no task reaches the server.
        assertEquals("Please enter reminder time", ((EditText) add.findViewById(R.id.edit_reminder_time)).getError().toString());
        assertNull(task("Print flyers"));
        add.findViewById(R.id.edit_reminder_time).performClick();
        // Idles the main looper so the time picker opened by the click is attached and can be
        // found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) add.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog()
                .findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // OK keeps the picker's starting time, so only its HH:mm shape is checked below.
        add.findViewById(R.id.done).performClick();

        waitDialogGone();
        Map<String, String> t = task("Print flyers");
        assertEquals("2031-01-15", t.get("due_date"));
        assertEquals("2031-01-14", t.get("reminder_date"));
        assertTrue(t.get("reminder_time").matches("\\d\\d:\\d\\d"));
        assertEquals("High", t.get("priority"));
        assertEquals("Organization", t.get("rel_type"));
        assertEquals(printing, t.get("ref_id"));
        // assigned_to holds a user id; userEmail maps it back to show that "Bob Five" was the one
        // chosen.
        assertEquals("bob5@example.com", userEmail(t.get("assigned_to")));
        // A successful save finishes the screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void addTaskWithoutDefaultsOpensNoStaleList() throws Exception {
        ServerSupport.server();
        // nobody is logged in, so the defaults reply brings no task types and no users
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        waitDialogGone();
        add.findViewById(R.id.priority).performClick();
        pick("Low");
        // Taken after the pick, this is the priority chooser; it must still be the latest dialog
        // after the next two taps.
        Dialog priorities = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.task_type).performClick();
        add.findViewById(R.id.edit_assign).performClick();
        // With no task types or users loaded, those two taps open no dialog and a toast says the
        // server data is missing.
        assertEquals(priorities, ShadowDialog.getLatestDialog());
        assertEquals("server data not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editATaskThatHasNoLink() throws Exception {
        ServerSupport.server();
        // A task with an empty related_to list and one assignee; each of the three models below
        // gets a slightly different shape of it.
        String task = "{\"task_title\":\"Call Ann\",\"task_name\":\"Call Ann\",\"related_to\":[],"
                + "\"assigned_to_task\":[{\"user_id\":\"1\",\"user_name\":\"Me\"}]}";
        AdapterContactDetailsTaskList.modelContactDetails = new Gson().fromJson(task, ModelContactDetails.class);
        // The lead model is parsed with no related_to key at all.
        AdapterLeadDetailsTaskView.modelLeadDetails = new Gson().fromJson(task.replace("\"related_to\":[],", ""), ModelLeadDetails.class);
        // Replacing "_task\"" turns "assigned_to_task" into "assigned_to", the key the task list
        // model reads.
        Adapter_task_list.model_lab = new Gson().fromJson(task.replace("_task\"", "\""), ModelTasklist.class);
        // In edit mode, "from" picks which of the three models set above fills the screen; each
        // must give the title even with no link.
        for (String from : new String[]{"contact", "lead", "task"}) {
            Intent edit = new Intent().putExtra("from", from).putExtra("for", "edit");
            assertEquals("Call Ann", text(Robolectric.buildActivity(AddTaskActivity.class, edit).setup().get(), R.id.edit_title));
        }
    }

    /**
     * Linear search over the server's users; null when no user has this id.
     */
    private static String userEmail(String id) {
        for (Map<String, String> u : ServerSupport.server().records("users")) {
            if (u.get("id").equals(id)) {
                return u.get("email");
            }
        }
        return null;
    }

    /**
     * Idles so the date picker shown by the click is attached, sets the day as a tap would (month
     * counted from 0), confirms with OK, then idles again so the result reaches the activity
     * before the caller reads fields.
     */
    private static void pickDate(Activity activity, int year, int month, int day) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog dpd = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        dpd.onDayOfMonthSelected(year, month, day);
        dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void editTaskFromTheTaskList() throws Exception {
        BaseActivity home = ServerSupport.home("tasks6@example.com");
        String comp = addOrg("Globex");
        // Links the task to Globex by the Organization type and the company's id.
        addTask(pref("id"), "Visit Globex", TODAY, "", "Meeting", "Organization", comp);
        ListView list = openTasks(home);
        // The edit icon on row 0 starts AddTaskActivity with "from" set to "task".
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_edit).performClick();
        Intent edit = started(home);
        assertEquals("task", edit.getStringExtra("from"));
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, edit).setup().get();
        waitDialogGone();
        assertEquals("Edit Task", text(add, R.id.tv_title));
        EditText title = add.findViewById(R.id.edit_title);
        assertEquals("Visit Globex", title.getText().toString());
        assertEquals("Meeting", ((EditText) add.findViewById(R.id.task_type)).getText().toString());
        // Edit mode shows the linked company's name, not its id.
        assertEquals("Globex", text(add, R.id.autocomplete_text));
        title.setText("Visit Globex again");
        add.findViewById(R.id.priority).performClick();
        pick("Low");
        // Only the title and the priority change; ref_id and the due date must stay as stored.
        add.findViewById(R.id.done).performClick();
        waitDialogGone();
        Map<String, String> t = task("Visit Globex again");
        assertEquals("Low", t.get("priority"));
        assertEquals(comp, t.get("ref_id"));
        assertEquals(TODAY, t.get("due_date"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addTaskFromAnOrganizationKeepsItsLink() throws Exception {
        final BaseActivity home = ServerSupport.home("tasks8@example.com");
        String comp = addOrg("Initech");
        // Position 5 is the organizations section (the header is 0); openSection waits for its
        // loaded list.
        ListView orgs = openSection(home, 5);
        // Row 0 is expected to be Initech.
        orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.rel_main1).performClick();
        final Activity details = Robolectric.buildActivity(OrganizationDetailActivity.class, started(home)).setup().get();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(details, R.id.tv_name).isEmpty();
            }
        });
        // Adding from the details screen fills in the link and disables both link fields, as
        // checked below.
        details.findViewById(R.id.btn_add_task).performClick();
        AddTaskActivity add = Robolectric.buildActivity(AddTaskActivity.class, started(details)).setup().get();
        waitDialogGone();
        AutoCompleteTextView link = add.findViewById(R.id.autocomplete_text);
        assertEquals("Initech", link.getText().toString());
        assertTrue(!link.isEnabled() && !add.findViewById(R.id.edit_oppertunity).isEnabled());
        ((EditText) add.findViewById(R.id.edit_title)).setText("Initech review");
        add.findViewById(R.id.task_type).performClick();
        pick("Call");
        add.findViewById(R.id.edit_date).performClick();
        pickDate(add, 2031, 5, 1);
        add.findViewById(R.id.priority).performClick();
        pick("Medium");
        add.findViewById(R.id.done).performClick();
        waitDialogGone();
        Map<String, String> t = task("Initech review");
        // No assignee is picked, so the task goes to the current user; the three fields are
        // checked in one string so a failure shows them together.
        assertEquals("Organization " + comp + " " + pref("id"), t.get("rel_type") + " " + t.get("ref_id") + " " + t.get("assigned_to"));
    }

    @Test
    public void editTaskFromContactDetails() throws Exception {
        final BaseActivity home = ServerSupport.home("tasks9@example.com");
        api().add_contact(new ApiAddNewContact(pref("id"), "Ann", "Lee", "ann9@example.com", "123", "", "", "", "", "",
                "", "", "", "YOUR_API_TOKEN")).execute();
        // The new contact's id is read from the last stored contacts record.
        String ann = ServerSupport.server().records("contacts").get(ServerSupport.server().records("contacts").size() - 1).get("id");
        addTask(pref("id"), "Call Ann", TODAY, "", "Call", "Contact", ann);
        // Position 4 is the contacts section.
        ListView contacts = openSection(home, 4);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.rel_main_layout).performClick();
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, started(home)).setup().get();
        waitDialogGone();
        // Switches the details list over to the contact's tasks.
        details.findViewById(R.id.btn_tasks_details).performClick();
        ListView tasks = details.findViewById(R.id.contact_details_list);
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.image_edit).performClick();
        AddTaskActivity edit = Robolectric.buildActivity(AddTaskActivity.class, started(details)).setup().get();
        waitDialogGone();
        EditText title = edit.findViewById(R.id.edit_title);
        assertEquals("Call Ann", title.getText().toString());
        // The link field shows the contact's full name.
        assertEquals("Ann Lee", text(edit, R.id.autocomplete_text));
        title.setText("Call Ann back");
        edit.findViewById(R.id.done).performClick();
        // Saving after an edit from contact details starts the next screen with "after_edit" set
        // to "contact".
        assertEquals("contact", started(edit).getStringExtra("after_edit"));
        Map<String, String> t = task("Call Ann back");
        // The link and the "High" priority set by addTask must survive the edit.
        assertEquals("Contact " + ann + " High", t.get("rel_type") + " " + t.get("ref_id") + " " + t.get("priority"));
    }

    @Test
    public void editTaskFromLeadDetails() throws Exception {
        final BaseActivity home = ServerSupport.home("tasks10@example.com");
        api().add_lead(new ApiAddNewOpportunities(pref("id"), pref("org_id"), "Roof repair", pref("id"), "", "", "true",
                "2031-01-01", "USD", "", "1000", "Ann Lee", "ann10@example.com", "", "", "", "YOUR_API_TOKEN")).execute();
        // The new lead's id is read from the last stored leads record.
        String lead = ServerSupport.server().records("leads").get(ServerSupport.server().records("leads").size() - 1).get("id");
        addTask(pref("id"), "Send quote", TODAY, "", "Call", "Opportunity", lead);
        ListView drawer = home.findViewById(R.id.left_drawer);
        // Position 2 is the opportunities section.
        drawer.performItemClick(null, 2, 2);
        // Waits until the list shows exactly the one lead added above.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = home.findViewById(R.id.opportunities_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        ListView leads = home.findViewById(R.id.opportunities_list);
        leads.getAdapter().getView(0, null, leads).findViewById(R.id.card_view).performClick();
        final LeadDetailsActivity details = Robolectric.buildActivity(LeadDetailsActivity.class, started(home)).setup().get();
        // The details screen is loaded once its opportunity name shows.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Roof repair".equals(text(details, R.id.text_oppertunity));
            }
        });
        details.findViewById(R.id.btn_tasks_details).performClick();
        ListView tasks = details.findViewById(R.id.lead_details_list);
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.image_edit).performClick();
        AddTaskActivity edit = Robolectric.buildActivity(AddTaskActivity.class, started(details)).setup().get();
        waitDialogGone();
        assertEquals("Edit Task", text(edit, R.id.tv_title));
        EditText title = edit.findViewById(R.id.edit_title);
        assertEquals("Send quote", title.getText().toString());
        assertEquals("Roof repair", text(edit, R.id.autocomplete_text));
        title.setText("Send the quote");
        edit.findViewById(R.id.done).performClick();
        waitDialogGone();
        Map<String, String> t = task("Send the quote");
        // The Opportunity link to the lead's id must survive the edit.
        assertEquals("Opportunity " + lead, t.get("rel_type") + " " + t.get("ref_id"));
        assertTrue(edit.isFinishing());
    }
}
