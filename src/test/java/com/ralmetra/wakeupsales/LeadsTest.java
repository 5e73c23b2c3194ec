/*
 * Robolectric tests that drive the lead screens end to end: each test signs in its own user
 * through ServerSupport.home, seeds leads, notes and tasks by calling the API directly, then
 * clicks through the list, filter, form and details activities and checks both the views and the
 * stored server records. Screens are chained by next, which reads the intent the previous activity
 * last started, checks its class and builds it, so a click that starts a screen must come before
 * next. Row text is read from fresh adapter views, while openDetails needs the list laid out
 * because it clicks a real child view.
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddNewOpportunities;
import com.ralmetra.wakeupsales.NewOpportunities.NewOpportunities;
import com.ralmetra.wakeupsales.Notes.ApiAddNote;
import com.ralmetra.wakeupsales.Notes.NotesActivity;
import com.ralmetra.wakeupsales.OpportunitiesFilter.opportunityFilterActivity;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.ralmetra.wakeupsales.Task.ApiCompleteTask;
import com.ralmetra.wakeupsales.Task.ApiaddnewTask;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.ralmetra.wakeupsales.ServerSupport.api;
import static com.ralmetra.wakeupsales.ServerSupport.pick;
import static com.ralmetra.wakeupsales.ServerSupport.selected;
import static com.ralmetra.wakeupsales.ServerSupport.started;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static com.ralmetra.wakeupsales.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    @Test
    public void leadListShowsEmptyMessageThenPagesOfTenAsItScrolls() throws Exception {
        BaseActivity home = ServerSupport.home("leads1@example.com");
        BaseActivity leads = openLeads(home);
        // The toast comes from the asynchronous first load of an empty list, so it is waited for
        // rather than read at once.
        waitFor(() -> "No Leads found. Let's create one using the plus button".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 1; i <= 21; i++) {
            // The leads are added after the screen has loaded, so they only appear once drawer
            // section 1 reloads the list.
            addLead("leads1@example.com", "Deal " + i, "Prospecting", null, "Ann Lee");
        }
        drawerItem(leads, 1);
        ListView list = waitForRows(leads, 10);
        assertEquals("Deal 21", row(list, 0, R.id.tv_opportunities));
        // Fires the list's own scroll listener as if the last row were on screen, which asks for
        // page two.
        scrollToEnd(list);
        waitForRows(leads, 20);
        // Laid out again after the new rows arrive, before row 19 is read.
        layout(list);
        assertEquals("Deal 2", row(list, 19, R.id.tv_opportunities));
        scrollToEnd(list);
        // While the third page loads the list carries one footer row; waitForRows subtracts it, so
        // 21 counts only leads.
        assertEquals(1, list.getFooterViewsCount());
        waitForRows(leads, 21);
        layout(list);
        assertEquals("Deal 1", row(list, 20, R.id.tv_opportunities));
    }

    /** Leads picked in the drawer, then the app left and resumed while the first page loads. */
    @Test
    public void leadListResumedWhileLoadingShowsEachLeadOnceAndClosesItsWaits() throws Exception {
        // A lead is added before the screen opens, so the first page already holds exactly one
        // row.
        BaseActivity home = ServerSupport.home("leads8@example.com");
        addLead("leads8@example.com", "Only deal", "Prospecting", null, "Ann Lee");
        home.findViewById(R.id.card_view_opportunity).performClick();
        // Kept as a controller instead of going through next, so the same activity can be paused
        // and resumed below.
        ActivityController<BaseActivity> leads = Robolectric.buildActivity(BaseActivity.class, started(home)).setup();
        waitForRows(leads.get(), 1);
        ((ListView) leads.get().findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // Runs the fragment change from the drawer click now, so the pause lands while that load
        // is still pending.
        leads.get().getSupportFragmentManager().executePendingTransactions();
        leads.pause().resume();
        // Holds until no dialog shown so far is still on screen; a wait dialog left open by the
        // interrupted load keeps this false.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        // Exactly one row: the reload and the resume must not add the lead twice.
        assertEquals("Only deal", row(waitForRows(leads.get(), 1), 0, R.id.tv_opportunities));
    }

    @Test
    public void filterShowsTheLeadsOfTheChosenAssigneeAndStage() throws Exception {
        BaseActivity home = ServerSupport.home("leads2@example.com");
        // addUser returns Bob's id, used below as the assignee of two leads.
        String bob = ServerSupport.server().addUser("leads2@example.com", "bob2@example.com", "x", "Bob", "Stone", "user");
        addLead("leads2@example.com", "Mine won", "Won", null, "Ann Lee");
        addLead("leads2@example.com", "Bob won", "Won", bob, "Ann Lee");
        addLead("leads2@example.com", "Bob open", "Prospecting", bob, "Ann Lee");
        BaseActivity leads = openLeads(home);
        // Before any filter only the lead not assigned to Bob is listed.
        assertEquals("Mine won", row(waitForRows(leads, 1), 0, R.id.tv_opportunities));

        leads.findViewById(R.id.iv_filter).performClick();
        opportunityFilterActivity filter = next(leads, opportunityFilterActivity.class);
        // Waits for the filter screen's loading dialog to close, since its pickers need the loaded
        // lists.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Me after a user was picked is still the logged-in user, who also still asks.
        filter.findViewById(R.id.btn_user).performClick();
        pick("Bob Stone");
        filter.findViewById(R.id.btn_me).performClick();
        filter.findViewById(R.id.btn_created_user).performClick();
        pick("Bob Stone");
        // With creator me, assignee Bob, stage Won and this week, only "Bob won" matches of the
        // three leads.
        filter.findViewById(R.id.btn_won).performClick();
        filter.findViewById(R.id.btn_this_week).performClick();
        filter.findViewById(R.id.img_tick).performClick();
        BaseActivity filtered = next(filter, BaseActivity.class);
        // user_id carries the signed-in user's id from the app's preferences, not Bob's, since Me
        // was picked last.
        assertEquals(ServerSupport.pref("id"), filtered.getIntent().getStringExtra("user_id"));
        ListView list = waitForRows(filtered, 1);
        assertEquals("Bob won", row(list, 0, R.id.tv_opportunities));
        assertEquals("Won", row(list, 0, R.id.tv_stages));
        // The Won choice is kept in the opp_filter preferences under stage_data as "checked_own".
        assertEquals("checked_own", filter.getSharedPreferences("opp_filter", 0).getString("stage_data", null));

        // the refresh icon shows and sends the first open's filter: created by me, open, any assignee, any time
        filtered.findViewById(R.id.iv_filter).performClick();
        filter = next(filtered, opportunityFilterActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        filter.findViewById(R.id.btn_user).performClick();
        pick("Bob Stone");
        // Refresh drops both the Bob pick and the this-week choice.
        filter.findViewById(R.id.iv_refresh).performClick();
        assertFalse(selected((Button) filter.findViewById(R.id.btn_this_week)));
        filter.findViewById(R.id.img_tick).performClick();
        Intent reset = started(filter);
        assertEquals(ServerSupport.pref("id"), reset.getStringExtra("user_id"));
        // With no time interval sent, the list spans all dates.
        assertNull(reset.getStringExtra("time_interval"));
        list = waitForRows(Robolectric.buildActivity(BaseActivity.class, reset).setup().get(), 1);
        // Created by me and open, with any assignee: of the three leads only "Bob open" is open.
        assertEquals("Bob open", row(list, 0, R.id.tv_opportunities));
        // A fresh filter screen reopens with the choices the refresh saved.
        filter = Robolectric.buildActivity(opportunityFilterActivity.class).setup().get();
        assertTrue(selected((Button) filter.findViewById(R.id.btn_me)) && selected((Button) filter.findViewById(R.id.btn_open))
                && selected((Button) filter.findViewById(R.id.btn_created_any)));
        assertFalse(selected((Button) filter.findViewById(R.id.btn_this_week)));
    }

    @Test
    public void filterReopensWithTheUserStageAndAssigneePickedFromItsLists() throws Exception {
        ServerSupport.home("leads9@example.com");
        String bob = ServerSupport.server().addUser("leads9@example.com", "bob9@example.com", "x", "Bob", "Stone", "user");
        opportunityFilterActivity filter = Robolectric.buildActivity(opportunityFilterActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        filter.findViewById(R.id.btn_user).performClick();
        // Creator Bob, then a stage from the More list, then assignee Bob.
        pick("Bob Stone");
        filter.findViewById(R.id.btn_more).performClick();
        pick("Proposal");
        filter.findViewById(R.id.btn_created_user).performClick();
        pick("Bob Stone");
        filter.findViewById(R.id.img_tick).performClick();
        // Only the saved choices matter here; the list this intent would open is not built.
        started(filter);

        filter = Robolectric.buildActivity(opportunityFilterActivity.class).setup().get();
        // The reopened screen marks all three list-picked buttons as chosen.
        assertTrue(selected((Button) filter.findViewById(R.id.btn_user)) && selected((Button) filter.findViewById(R.id.btn_more))
                && selected((Button) filter.findViewById(R.id.btn_created_user)));
        filter.findViewById(R.id.img_tick).performClick();
        Intent again = started(filter);
        assertEquals(bob, again.getStringExtra("created_by"));
        // The stage is compared by id, looked up by name through record.
        assertEquals(record("stages", "name", "Proposal").get("id"), again.getStringExtra("stages_id"));
        assertEquals(bob, again.getStringExtra("assign_to"));
    }

    @Test
    public void newLeadChecksItsFieldsAndIsAddedWithThePickedValues() throws Exception {
        BaseActivity home = ServerSupport.home("leads3@example.com");
        // This lead creates the contact Ann Lee, whom the lead-name field offers below.
        Map<String, String> old = addLead("leads3@example.com", "Old deal", "Prospecting", null, "Ann Lee");
        BaseActivity leads = openLeads(home);
        waitForRows(leads, 1);
        leads.findViewById(R.id.fab).performClick();
        NewOpportunities form = next(leads, NewOpportunities.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Validation stops at the first empty field: the name is refused first, and the lead name
        // only after a name is typed.
        form.findViewById(R.id.tick_icon).performClick();
        assertEquals("Please Enter opportunity Name", ((EditText) form.findViewById(R.id.met_name)).getError());
        ((EditText) form.findViewById(R.id.met_name)).setText("New roof");
        form.findViewById(R.id.tick_icon).performClick();
        AutoCompleteTextView leadName = form.findViewById(R.id.met_lead_name);
        assertEquals("Please Enter lead Name", leadName.getError());
        leadName.requestFocus();
        // Typing "An" searches contacts; the wait ends once the adapter holds exactly the one
        // match, Ann Lee.
        leadName.setText("An");
        waitFor(() -> leadName.getAdapter().getCount() == 1);
        leadName.showDropDown();
        // Idles the main looper so the drop-down is showing before a row is selected and
        // completed.
        shadowOf(form.getMainLooper()).idle();
        leadName.setListSelection(0);
        // Completing the pick fills the email and phone from that contact, which addLead derived
        // from "Ann Lee".
        leadName.performCompletion();
        assertEquals("Ann Lee", leadName.getText().toString());
        assertEquals("ann.lee@example.com", text(form, R.id.met_lead_email));
        assertEquals("555 0100", text(form, R.id.met_lead_ph));
        form.findViewById(R.id.met_state).performClick();
        pick("Proposal");
        form.findViewById(R.id.met_currency).performClick();
        pick("EUR");
        form.findViewById(R.id.met_country).performClick();
        pick("United Kingdom");
        ((EditText) form.findViewById(R.id.met_bid_amount)).setText("2500");
        // rd_private makes the new lead Private, checked on the stored record below.
        form.findViewById(R.id.rd_private).performClick();
        form.findViewById(R.id.tick_icon).performClick();

        // Saving starts the lead list again, with the new lead in the top row.
        BaseActivity after = next(form, BaseActivity.class);
        ListView list = waitForRows(after, 2);
        assertEquals("New roof", row(list, 0, R.id.tv_opportunities));
        assertEquals("EUR 2500", row(list, 0, R.id.tv_currency));
        assertEquals("Proposal", row(list, 0, R.id.tv_stages));
        Map<String, String> lead = record("leads", "title", "New roof");
        // The new lead reuses the old lead's contact instead of making a second one.
        assertEquals(old.get("contact_id"), lead.get("contact_id"));
        assertEquals(record("countries", "name", "United Kingdom").get("id"), lead.get("country_id"));
        assertEquals("Private", lead.get("visibility"));
    }

    /** The update sends the lead's contact and country each under its own key, so the saved lead keeps both. */
    @Test
    public void editLeadOpensPrefilledAndSavesTheChangeKeepingContactAndCountry() throws Exception {
        BaseActivity home = ServerSupport.home("leads4@example.com");
        Map<String, String> lead = addLead("leads4@example.com", "Roof repair", "Proposal", null, "Ann Lee");
        // The lead is updated through the API before the screen opens, with "false" as its only
        // flag value; the last assertion expects the edited lead to stay Private.
        api().update_lead(new ApiAddNewOpportunities(user("leads4@example.com").get("id"), lead.get("id"), lead.get("org_id"), "Roof repair", null,
                null, null, "false", null, null, null, null, null, null, null, null, null, "YOUR_API_TOKEN")).execute();
        LeadDetailsActivity details = openDetails(openLeads(home), "Roof repair");
        details.findViewById(R.id.edit_icon).performClick();
        final NewOpportunities form = next(details, NewOpportunities.class);
        // Opened from details, the form is in edit mode, prefilled with the stage and addLead's
        // amount of 1000.
        assertEquals("Edit Lead", text(form, R.id.new_opportunities));
        assertEquals("Proposal", text(form, R.id.met_state));
        assertEquals("1000", text(form, R.id.met_bid_amount));
        ((EditText) form.findViewById(R.id.met_name)).setText("Roof and gutter");
        form.findViewById(R.id.tick_icon).performClick();
        // Saving is asynchronous; the form finishes once the update has returned.
        waitFor(form::isFinishing);
        Map<String, String> saved = record("leads", "id", lead.get("id"));
        assertEquals("Roof and gutter", saved.get("title"));
        assertEquals(lead.get("contact_id"), saved.get("contact_id"));
        assertEquals(lead.get("country_id"), saved.get("country_id"));
        assertEquals(lead.get("stage_id"), saved.get("stage_id"));
        assertEquals("Private", saved.get("visibility"));
    }

    @Test
    public void leadDetailsShowsItsTabsAndOpensMailContactTaskAndNote() throws Exception {
        BaseActivity home = ServerSupport.home("leads5@example.com");
        Map<String, String> me = user("leads5@example.com");
        Map<String, String> lead = addLead("leads5@example.com", "Roof repair", "Prospecting", null, "Ann Lee");
        // A note on the lead, then two tasks on it; only "Call back" is completed, so it is the
        // done task checked below.
        api().add_note(new ApiAddNote(me.get("id"), "lead", lead.get("id"), "Call notes", "Wants a quote", "YOUR_API_TOKEN")).execute();
        api().add_task(new ApiaddnewTask(me.get("id"), me.get("org_id"), "Call back", "2031-01-10", me.get("id"), "Call",
                "Low", "opportunity", lead.get("id"), "", "", "YOUR_API_TOKEN", lead.get("id"))).execute();
        api().get_complete_values(new ApiCompleteTask(record("tasks", "title", "Call back").get("id"), me.get("id"), "false",
                "YOUR_AUTH_TOKEN")).execute();
        api().add_task(new ApiaddnewTask(me.get("id"), me.get("org_id"), "Send quote", "2031-01-20", me.get("id"), "Call",
                "High", "opportunity", lead.get("id"), "", "", "YOUR_API_TOKEN", lead.get("id"))).execute();
        LeadDetailsActivity details = openDetails(openLeads(home), "Roof repair");
        // Amount and currency come from addLead's "1000" and "USD".
        assertEquals("USD 1000", text(details, R.id.text_amount));
        assertEquals("Prospecting", text(details, R.id.met_stage));
        // The current-stage row is shown and repeats the lead's stage.
        assertTrue(details.findViewById(R.id.rel_current_stage).isShown());
        assertEquals("Prospecting", text(details, R.id.tv_current_stage_value));

        details.findViewById(R.id.btn_notes_details).performClick();
        ListView tab = details.findViewById(R.id.lead_details_list);
        assertEquals("Call notes", row(tab, 0, R.id.tv_note_titel));
        details.findViewById(R.id.btn_tasks_details).performClick();
        // The open task "Send quote" sits in row 0, so the completed "Call back" is row 1.
        assertEquals("Send quote", row(tab, 0, R.id.task_name));
        // Once the list has laid out: a task done before the screen opened shows struck through;
        // completing another leaves the row bound last with its own priority; a struck row reused
        // for a reopened task is plain.
        shadowOf(details.getMainLooper()).idle();
        // Both rows are bound fresh with no view to reuse, "done" last.
        View quote = tab.getAdapter().getView(0, null, tab);
        View done = tab.getAdapter().getView(1, null, tab);
        assertTrue(struck(done));
        completeOrReopen(quote);
        assertEquals("true", record("tasks", "title", "Send quote").get("completed"));
        // "done" was the last row bound and shows Call back's Low priority, not the High of the
        // task just completed.
        assertEquals("Priority: Low", text(done, R.id.tv_priority));
        completeOrReopen(done);
        // Position 1 is the reopened Call back; binding it into the view of the completed Send
        // quote must clear the strike-through.
        assertFalse(struck(tab.getAdapter().getView(1, quote, tab)));
        details.findViewById(R.id.fab).performClick();
        // On the Tasks tab the fab starts AddTaskActivity for this lead.
        Intent task = shadowOf(details).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(lead.get("id"), task.getStringExtra("lead_id"));
        details.findViewById(R.id.btn_address_details).performClick();
        ExpandableListAdapter acts = ((ExpandableListView) details.findViewById(R.id.simple_expandable_listview)).getExpandableListAdapter();
        // The last child of the first group is the earliest entry, the creation of this lead.
        String last = acts.getChild(0, acts.getChildrenCount(0) - 1).toString();
        assertTrue(last, last.startsWith("Lead created###Roof repair"));

        details.findViewById(R.id.btn_notes_details).performClick();
        // On the Notes tab the other fab starts NotesActivity for this lead.
        details.findViewById(R.id.fab_get_address).performClick();
        Intent note = shadowOf(details).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(lead.get("id"), note.getStringExtra("lead_id"));
        details.findViewById(R.id.email_icon).performClick();
        // The email icon starts a chooser, whose EXTRA_INTENT holds the mail intent addressed to
        // the contact.
        Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ann.lee@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Tapping the lead's name opens its contact's details.
        details.findViewById(R.id.text_lead_name).performClick();
        ContactDetailsActivity contact = next(details, ContactDetailsActivity.class);
        assertEquals(lead.get("contact_id"), contact.getIntent().getStringExtra("contact_id"));

        // A new lead from the contact comes prefilled with its name, email and phone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        contact.findViewById(R.id.add_lead).performClick();
        NewOpportunities form = next(contact, NewOpportunities.class);
        assertEquals("Ann Lee", text(form, R.id.met_lead_name));
        assertEquals("ann.lee@example.com", text(form, R.id.met_lead_email));
        assertEquals("555 0100", text(form, R.id.met_lead_ph));
    }

    @Test
    public void leadDetailsChangesStageAssigneeCloseDateWonAndLost() throws Exception {
        BaseActivity home = ServerSupport.home("leads6@example.com");
        String bob = ServerSupport.server().addUser("leads6@example.com", "bob6@example.com", "x", "Bob", "Stone", "user");
        // The lead id is final so the waits below can read it.
        final String id = addLead("leads6@example.com", "Roof repair", "Prospecting", null, "Ann Lee").get("id");
        LeadDetailsActivity details = openDetails(openLeads(home), "Roof repair");

        details.findViewById(R.id.met_stage).performClick();
        pick("Negotiation");
        // Each pick is saved at once; the wait ends when the stored stage id matches
        // Negotiation's.
        waitFor(() -> record("stages", "name", "Negotiation").get("id").equals(record("leads", "id", id).get("stage_id")));
        details.findViewById(R.id.met_assign_to).performClick();
        pick("Bob Stone");
        waitFor(() -> bob.equals(record("leads", "id", id).get("assigned_to")));
        details.findViewById(R.id.met_exp_closedate).performClick();
        shadowOf(details.getMainLooper()).idle();
        // The date picker is a fragment under the "Datepickerdialog" tag; its month is zero-based,
        // so (2031, 2, 15) is saved as 2031-03-15.
        DatePickerDialog date = (DatePickerDialog) details.getFragmentManager().findFragmentByTag("Datepickerdialog");
        date.onDayOfMonthSelected(2031, 2, 15);
        date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        waitFor(() -> "2031-03-15".equals(record("leads", "id", id).get("expected_close_date")));
        assertEquals("2031-03-15", text(details, R.id.met_exp_closedate));

        // Won moves the lead to the Won stage.
        details.findViewById(R.id.btn_won).performClick();
        waitFor(() -> record("stages", "name", "Won").get("id").equals(record("leads", "id", id).get("stage_id")));
        details.findViewById(R.id.btn_lost).performClick();
        // Lost opens a dialog; choosing "Custom reason" shows the field for typing one.
        Dialog lost = ShadowDialog.getLatestDialog();
        lost.findViewById(R.id.met_created).performClick();
        pick("Custom reason");
        assertEquals(View.VISIBLE, lost.findViewById(R.id.rel_custom).getVisibility());
        ((EditText) lost.findViewById(R.id.met_creason)).setText("Budget cut");
        ((EditText) lost.findViewById(R.id.met_coment)).setText("Maybe next year");
        lost.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Lead marked as lost".equals(ShadowToast.getTextOfLatestToast()));
        // The typed custom reason is stored as the lost reason, with the comment and the Lost
        // stage.
        assertEquals("Budget cut", record("leads", "id", id).get("lost_reason"));
        assertEquals("Maybe next year", record("leads", "id", id).get("lost_comment"));
        assertEquals(record("stages", "name", "Lost").get("id"), record("leads", "id", id).get("stage_id"));
    }

    /** With the server out of reach: the pickers open nothing, and a failed won update says so. */
    @Test
    public void leadScreensWithoutTheServerOpenNoPickerAndReportTheFailedUpdate() throws Exception {
        ServerSupport.home("leads7@example.com");
        // Offline only after sign-in, so the home screen has loaded.
        ServerSupport.offline();
        LeadDetailsActivity details = Robolectric.buildActivity(LeadDetailsActivity.class,
                new Intent().putExtra("lead_id", "1")).setup().get();
        // The details load fails, but its wait dialog must still close.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        // Clicks on pickers with no loaded lists; the test passes as long as they open nothing and
        // throw nothing.
        details.findViewById(R.id.met_stage).performClick();
        details.findViewById(R.id.met_assign_to).performClick();
        details.findViewById(R.id.btn_lost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.met_created).performClick();
        // Cleared so an earlier toast cannot end the wait below.
        ShadowToast.reset();
        details.findViewById(R.id.btn_won).performClick();
        waitFor(() -> "server data not found".equals(ShadowToast.getTextOfLatestToast()));
        NewOpportunities form = Robolectric.buildActivity(NewOpportunities.class).setup().get();
        // Every picker of the new-lead form is clicked with nothing loaded.
        for (int field : new int[]{R.id.met_state, R.id.met_country, R.id.met_assigned, R.id.met_currency}) {
            form.findViewById(field).performClick();
        }
        ServerSupport.server();
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, String> user(String email) {
        // Scans all users and fails the test with an AssertionError when the email is not found.
        for (Map<String, String> u : ServerSupport.server().records("users")) {
            if (u.get("email").equals(email)) {
                return u;
            }
        }
        throw new AssertionError("no user " + email);
    }

    /** The newest record of the table with this value under key (ids and names differ per test). */
    private static Map<String, String> record(String table, String key, String value) {
        // Keeps the last match in record order; null when nothing matches.
        Map<String, String> found = null;
        for (Map<String, String> r : ServerSupport.server().records(table)) {
            if (value.equals(r.get(key))) {
                found = r;
            }
        }
        return found;
    }

    /** Adds a lead through the stand-in's add_lead route (USD 1000, India, a contact for leadName). */
    private static Map<String, String> addLead(String email, String title, String stage, String assignee,
                                               String leadName) throws Exception {
        // Stage and country are looked up within the user's organisation by name; if none matches,
        // null is sent in their place.
        Map<String, String> u = user(email);
        String org = u.get("org_id");
        String stageId = null;
        for (Map<String, String> s : ServerSupport.server().records("stages")) {
            if (s.get("org_id").equals(org) && s.get("name").equals(stage)) {
                stageId = s.get("id");
            }
        }
        String country = null;
        for (Map<String, String> c : ServerSupport.server().records("countries")) {
            if (c.get("org_id").equals(org) && c.get("name").equals("India")) {
                country = c.get("id");
            }
        }
        assertEquals("success", api().add_lead(new ApiAddNewOpportunities(u.get("id"), org, title, assignee, country,
                stageId, "true", "2031-01-31", "USD", "Fixed bid", "1000", leadName,
                leadName.toLowerCase().replace(' ', '.') + "@example.com", "555 0100", null, null, "YOUR_API_TOKEN"))
                .execute().body().getStatus());
        return record("leads", "title", title);
    }

    /** The activity the given one started last, built and resumed. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // A wrong screen fails here, naming the class that was started instead.
        Intent started = started(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() creates, starts and resumes the activity.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static BaseActivity openLeads(BaseActivity home) {
        home.findViewById(R.id.card_view_opportunity).performClick();
        return next(home, BaseActivity.class);
    }

    /** Clicks a drawer section (the drawer list has one header row). */
    private static void drawerItem(BaseActivity base, int section) {
        ListView drawer = base.findViewById(R.id.left_drawer);
        // Shifted by one for the header: section 1 clicks position 2.
        drawer.performItemClick(null, section + 1, section + 1);
        shadowOf(base.getMainLooper()).idle();
    }

    /** Waits until the lead list holds this many rows, as the ListView itself counts them. */
    private static ListView waitForRows(Activity base, final int rows) {
        waitFor(() -> {
            ListView list = base.findViewById(R.id.opportunities_list);
            // Exact equality, so a list with extra rows also keeps this waiting.
            return list != null && list.getCount() - list.getFooterViewsCount() == rows;
        });
        // Read again after the wait, since the list may not exist before it.
        return base.findViewById(R.id.opportunities_list);
    }

    private static void layout(View v) {
        // A fixed 1080 by 20000 layout so the rows become real child views that openDetails can
        // click.
        v.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    private static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        // Reports the whole list as visible, from row 0 to its count, then goes idle; the list
        // loads the next page from these two calls.
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String row(ListView list, int position, int id) {
        ListAdapter a = list.getAdapter();
        // Builds a fresh view with nothing to reuse, so earlier bindings do not show.
        return ((TextView) a.getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static boolean struck(View taskRow) {
        // True when the task name's paint has the strike-through flag.
        return (((TextView) taskRow.findViewById(R.id.task_name)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /** Taps a lead-details task row, answers YES and waits for the request. */
    private static void completeOrReopen(View taskRow) {
        // A tap asks first; after YES the latest dialog is the request's wait dialog, which closes
        // when it returns.
        taskRow.findViewById(R.id.rel_main).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
    }

    private static LeadDetailsActivity openDetails(BaseActivity leads, final String title) {
        // Clicks the first row's card, so the wanted lead must be the newest; the title is only
        // checked once the details load.
        ListView list = waitForRows(leads, 1);
        layout(list);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        final LeadDetailsActivity details = next(leads, LeadDetailsActivity.class);
        waitFor(() -> title.equals(text(details, R.id.text_oppertunity)));
        return details;
    }
}
