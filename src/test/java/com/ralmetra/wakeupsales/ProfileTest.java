/*
 * Robolectric tests of the profile screen and the notification, notes and password screens reached
 * from it, run against the local CrmServer through ServerSupport. Each test signs up under its own
 * email, seeds leads, tasks or contacts with direct API calls that read the logged-in user's "id"
 * and "org_id" from MyPrefs, then drives the screens by clicks and checks both their views and the
 * server's records. Replies arrive asynchronously, so every check on loaded data goes through
 * ServerSupport.waitFor, which steps the main looper until the condition holds or 10 s pass.
 */
package com.ralmetra.wakeupsales;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.AddNewContact.ApiAddNewContact;
import com.ralmetra.wakeupsales.ForgotPassword.Forgotpassword;
import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.NewOpportunities.ApiAddNewOpportunities;
import com.ralmetra.wakeupsales.Notes.NotesActivity;
import com.ralmetra.wakeupsales.Notification.NotificationActivity;
import com.ralmetra.wakeupsales.ProfilePage.ProfileActivity;
import com.ralmetra.wakeupsales.Task.ApiaddnewTask;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.ralmetra.wakeupsales.ServerSupport.api;
import static com.ralmetra.wakeupsales.ServerSupport.pref;
import static com.ralmetra.wakeupsales.ServerSupport.started;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServerSupport starts one server per JVM and keeps it for every test, so records from earlier
 * tests stay; that is why each test uses a fresh email and reads the newest record from the end of
 * a table.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Taps the drawer header of the home screen and returns the profile once its card shows. */
    private static ProfileActivity profile(BaseActivity home) {
        // The drawer's adapter is cast to HeaderViewListAdapter, whose position 0 is its first
        // header view; getView builds that header with its click handling, and clicking
        // rel_header_main asks the home screen to start the profile.
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        ((HeaderViewListAdapter) drawer.getAdapter()).getView(0, null, drawer).findViewById(R.id.rel_header_main).performClick();
        // Robolectric records the start request instead of launching it, so the intent is read
        // here and the profile is built from it, carrying whatever extras the home screen put in.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // A visible company card is the sign that the profile reply has been applied; the callers'
        // checks on names and lists rely on this wait.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.findViewById(R.id.company_card).isShown();
            }
        });
        return profile;
    }

    /**
     * Creates a task through add_task and fails the test unless the reply status is "success"; the
     * due date 2030-05-10 and priority "High" are the values the first test later expects as "Call
     * Ann due 2030-05-10" and "Priority: High".
     */
    private static void addTask(String byId, String title, String assignTo) throws Exception {
        assertEquals("success", api().add_task(new ApiaddnewTask(byId, pref("org_id"), title, "2030-05-10", assignTo,
                "Call", "High", "", "", "", " ", "YOUR_API_TOKEN", "")).execute().body().getStatus());
    }

    /**
     * The add_lead reply is not checked; the new lead's id is taken as the last record in "leads",
     * which holds because nothing else adds a lead between the call and the read. The amount
     * "1500" is what later shows as "1500 USD".
     */
    private static String addLead(String title) throws Exception {
        api().add_lead(new ApiAddNewOpportunities(pref("id"), pref("org_id"), title, "", "", "", "true", "", "", "",
                "1500", "", "", "", "", "", "YOUR_API_TOKEN")).execute();
        List<Map<String, String>> leads = ServerSupport.server().records("leads");
        return leads.get(leads.size() - 1).get("id");
    }

    @Test
    public void profileShowsTheUsersWorkAndChangesATaskStatus() throws Exception {
        // home() must run first so MyPrefs holds the id and org_id the seeding calls send; seeding
        // happens before the profile opens so its first load includes both records.
        BaseActivity home = ServerSupport.home("profile1@example.com");
        addLead("Acme deal");
        addTask(pref("id"), "Call Ann", "");
        ProfileActivity profile = profile(home);
        View card = profile.findViewById(R.id.company_card);
        // The shown name is the part of the email before the @, and the organization line shows
        // the whole email.
        assertEquals("profile1", text(card, R.id.tv_opportunity_name));
        assertEquals("profile1@example.com", text(card, R.id.tv_organization_value));
        assertEquals("admin", text(card, R.id.text_user_type));

        // getView builds row 0 fresh from the adapter rather than taking an on-screen child; with
        // a single task seeded, row 0 is "Call Ann".
        ListView list = (ListView) profile.findViewById(R.id.contact_details_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Call Ann", text(row, R.id.task_name));
        assertEquals("Priority: High", text(row, R.id.tv_priority));
        // Tapping the row opens a MaterialDialog; its positive button confirms the status change
        // that is sent to the server.
        row.findViewById(R.id.rel_main).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Completion shows as the strike-through paint flag. The test keeps the row view built
        // above, so it relies on the app restyling that same view object.
        final TextView name = (TextView) row.findViewById(R.id.task_name);
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            }
        });
        // The server stores the completed flag as the string "true" on the newest task record.
        assertEquals("true", ServerSupport.server().records("tasks").get(ServerSupport.server().records("tasks").size() - 1).get("completed"));

        // The activity tab lists newest first: the lead was added before the task, so child 0 of
        // group 0 is the task and child 1 is the lead.
        profile.findViewById(R.id.btn_activity_details).performClick();
        android.widget.ExpandableListView acts = (android.widget.ExpandableListView) profile.findViewById(R.id.simple_expandable_listview);
        ExpandableListAdapter groups = acts.getExpandableListAdapter();
        View child = groups.getChildView(0, 0, false, null, acts);
        assertEquals("Task created Task", text(child, R.id.child));
        assertEquals("Call Ann due 2030-05-10", text(child, R.id.child_detail));
        assertEquals("Lead created Lead", text(groups.getChildView(0, 1, true, null, acts), R.id.child));

        // The leads tab fills the same contact_details_list with a new adapter, so the list
        // variable from the tasks tab is reused.
        profile.findViewById(R.id.btn_leads_details).performClick();
        View lead = list.getAdapter().getView(0, null, list);
        assertEquals("Acme deal", text(lead, R.id.tv_opportunities));
        // The circle shows initials, one per word: "Acme deal" gives "AD".
        assertEquals("AD", text(lead, R.id.tv_circular_name));
        assertEquals("1500 USD", text(lead, R.id.tv_currency));
        // "Prospecting" is the stage shown for a lead created with the empty fields addLead sends.
        assertEquals("Prospecting", text(lead, R.id.tv_stages));
    }

    @Test
    public void statusChangeRestylesOnlyTheTappedRow() throws Exception {
        BaseActivity home = ServerSupport.home("profile2@example.com");
        addTask(pref("id"), "Call Ann", "");
        // A second task with a different type and priority, "Email" and "Medium", so the two rows
        // can be told apart by their priority text.
        assertEquals("success", api().add_task(new ApiaddnewTask(pref("id"), pref("org_id"), "Mail Bo", "2030-05-11", "",
                "Email", "Medium", "", "", "", " ", "YOUR_API_TOKEN", "")).execute().body().getStatus());
        ProfileActivity profile = profile(home);
        ListView list = (ListView) profile.findViewById(R.id.contact_details_list);
        // Both rows are built before the tap. Their priorities are captured first and compared
        // afterwards, so the test does not depend on which task sits at row 0.
        View tapped = list.getAdapter().getView(0, null, list);
        View last = list.getAdapter().getView(1, null, list);
        String tappedPriority = text(tapped, R.id.tv_priority);
        String lastPriority = text(last, R.id.tv_priority);
        tapped.findViewById(R.id.rel_main).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        final TextView name = (TextView) tapped.findViewById(R.id.task_name);
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            }
        });
        // After the tapped row is struck through, both priority texts must be unchanged; a restyle
        // that spilled onto another row or rewrote the tapped row's priority would fail here.
        assertEquals(tappedPriority, text(tapped, R.id.tv_priority));
        assertEquals(lastPriority, text(last, R.id.tv_priority));
    }

    @Test
    public void activityTabBeforeTheProfileArrivesListsNothing() throws Exception {
        // logIn waits until the login screen starts its next activity, and that intent is
        // discarded; only the stored session in MyPrefs is needed, and the home screen is never
        // built.
        ServerSupport.signUp("early1@example.com", "secret1");
        ServerSupport.logIn("early1@example.com", "secret1");
        final ProfileActivity profile;
        synchronized (ServerSupport.server()) { // the stand-in answers once the tab is tapped
            // Built without an intent, as the profile read the session from MyPrefs alone; the tab
            // is tapped in the same locked block, before any profile reply can be handled.
            profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            profile.findViewById(R.id.btn_activity_details).performClick();
        }
        android.widget.ExpandableListView acts = (android.widget.ExpandableListView) profile.findViewById(R.id.simple_expandable_listview);
        // A tab tapped before the profile data arrives sets no adapter at all.
        assertNull(acts.getExpandableListAdapter());
        // Once the lock is released the late profile reply is still applied and the card shows, so
        // the early tap leaves the screen usable.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.findViewById(R.id.company_card).isShown();
            }
        });
    }

    @Test
    public void pictureTapPicksFromCameraOrGallery() throws Exception {
        ProfileActivity profile = profile(ServerSupport.home("picture1@example.com"));
        // With CAMERA granted, the camera choice goes straight to starting the capture intent
        // instead of asking for the permission.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageView picture = (ImageView) profile.findViewById(R.id.image_view);

        // The user opens the camera and comes back without a photo, then picks from the gallery.
        picture.performClick();
        // Tapping the picture opens a dialog holding a camera icon and a gallery icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_icon).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // Returning RESULT_CANCELED with no data is the "came back without a photo" case, answered
        // by a toast.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());

        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_icon).performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A 9 by 3 PNG is registered under the URI so the content resolver can open it; width 9
        // identifies this image once the ImageView shows it.
        Uri uri = Uri.parse("content://com.example.pictures/42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the URI as data is what a gallery pick returns.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        final ImageView shown = picture;
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 9;
            }
        });
        // The latest toast is still the one from the cancelled camera pick, which shows that the
        // successful pick added no newer toast.
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListTheAssignmentsByOthersNewestFirst() throws Exception {
        BaseActivity home = ServerSupport.home("notify1@example.com");
        // A second account, Bea Ray, is added next to the current user; its returned id is used as
        // the creator of the two tasks assigned to the current user.
        String other = ServerSupport.server().addUser("notify1@example.com", "notify1b@example.com", "x", "Bea", "Ray", "user");
        addTask(other, "Send quote", pref("id"));
        addTask(other, "Visit site", pref("id"));
        // A task the user makes for themselves and assigns to nobody; the expected count of 2
        // shows it is not a notification.
        addTask(pref("id"), "Own task", "");
        ProfileActivity profile = profile(home);
        // The badge count arrives in its own reply, after the profile card, so it is waited for
        // separately.
        final TextView count = (TextView) profile.findViewById(R.id.tv_notification_Count);
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count.getText().toString().equals("2");
            }
        });

        profile.findViewById(R.id.notify).performClick();
        final NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) notifications.findViewById(R.id.notification_list);
        // The notification list gets an adapter only when its reply has arrived.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // Newest first: "Visit site" was added after "Send quote", so it is row 0.
        assertEquals("Bea Ray assigned you the task \"Visit site\"", text(rows.getView(0, null, list), android.R.id.text1));
        assertEquals("Bea Ray assigned you the task \"Send quote\"", text(rows.getView(1, null, list), android.R.id.text1));
        // The second line is a date such as three letters, two digits, a comma and four digits,
        // followed by more text.
        assertTrue(text(rows.getView(0, null, list), android.R.id.text2).matches("\\w{3} \\d{2}, \\d{4} .*"));

        // populateItems lays out the list's children so that getChildAt(0) is a real row for the
        // click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(notifications).getNextStartedActivity();
        // A tapped notification opens the home screen with "from" set to "notification".
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notification", next.getStringExtra("from"));

        // A home screen opened with "from" set to "push" forwards at once to the notification
        // list.
        BaseActivity pushed = Robolectric.buildActivity(BaseActivity.class, new Intent().putExtra("from", "push")).setup().get();
        assertEquals(NotificationActivity.class.getName(), started(pushed).getComponent().getClassName());
    }

    @Test
    public void noteAddedFromLeadDetailsShowsInItsNotesTab() throws Exception {
        // Only the login state from home() is needed; the home screen itself is not used.
        ServerSupport.home("notes1@example.com");
        String leadId = addLead("Beta deal");
        // The controller is kept so the same details screen can be paused and resumed after the
        // note is saved.
        ActivityController<LeadDetailsActivity> details = Robolectric.buildActivity(LeadDetailsActivity.class,
                new Intent().putExtra("lead_id", leadId)).setup();
        // The fab_get_address button starts the notes screen, which started() reads as the next
        // activity.
        details.get().findViewById(R.id.fab_get_address).performClick();
        final NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, started(details.get())).setup().get();
        MaterialEditText title = (MaterialEditText) notes.findViewById(R.id.edit_note_title);
        MaterialEditText desc = (MaterialEditText) notes.findViewById(R.id.edit_note_desc);
        // Save checks the title first, then the description; each failed attempt sets that field's
        // error and keeps the screen open.
        notes.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter title", title.getError());
        title.setText("Pricing");
        notes.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter description", desc.getError());
        desc.setText("Wants a 10% discount");
        notes.findViewById(R.id.btn_save).performClick();
        // The notes screen finishes only after the save reply comes back.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes.isFinishing();
            }
        });
        List<Map<String, String>> acts = ServerSupport.server().records("activities");
        // Saving a note also writes an activity record whose status is "Note added".
        assertEquals("Note added", acts.get(acts.size() - 1).get("status"));

        // Pausing and resuming makes the details screen reload its data, including the new note.
        details.pause().resume();
        final LeadDetailsActivity screen = details.get();
        final ListView list = (ListView) screen.findViewById(R.id.lead_details_list);
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The notes tab shows what was loaded when it was tapped, so it is tapped again on
                // every poll until the list holds exactly the one note.
                screen.findViewById(R.id.btn_notes_details).performClick();
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pricing", text(row, R.id.tv_note_titel));
        assertEquals("Wants a 10% discount", text(row, R.id.note_description));
        // The creator is shown by the part of the email before the @.
        assertEquals("Created by: notes1", text(row, R.id.tv_created_by));
    }

    @Test
    public void noteAddedFromContactDetailsShowsInItsNotesTab() throws Exception {
        ServerSupport.home("notes2@example.com");
        // The contact is created straight through the API, and its id is read back as the last
        // record in "contacts".
        api().add_contact(new ApiAddNewContact(pref("id"), "Ann", "Lee", "ann@example.com", "", "", "",
                "", "", "", "", "", "", "YOUR_API_TOKEN")).execute();
        List<Map<String, String>> contacts = ServerSupport.server().records("contacts");
        String contactId = contacts.get(contacts.size() - 1).get("id");
        ActivityController<ContactDetailsActivity> details = Robolectric.buildActivity(ContactDetailsActivity.class,
                new Intent().putExtra("contact_id", contactId)).setup();
        // add_notes starts the notes screen for this contact.
        details.get().findViewById(R.id.add_notes).performClick();
        final NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, started(details.get())).setup().get();
        ((MaterialEditText) notes.findViewById(R.id.edit_note_title)).setText("Met at fair");
        ((MaterialEditText) notes.findViewById(R.id.edit_note_desc)).setText("Call back in May");
        notes.findViewById(R.id.btn_save).performClick();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes.isFinishing();
            }
        });
        List<Map<String, String>> saved = ServerSupport.server().records("notes");
        // The saved note is linked by contact_id to the contact it was written from.
        assertEquals(contactId, saved.get(saved.size() - 1).get("contact_id"));

        details.pause().resume();
        final ContactDetailsActivity screen = details.get();
        final ListView list = (ListView) screen.findViewById(R.id.contact_details_list);
        // As with leads, the notes tab is tapped on each poll until the resumed screen has loaded
        // one note.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                screen.findViewById(R.id.btn_notes_details).performClick();
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Met at fair", text(list.getAdapter().getView(0, null, list), R.id.tv_note_titel));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        ProfileActivity profile = profile(ServerSupport.home("password1@example.com"));
        profile.findViewById(R.id.tv_change_password).performClick();
        // The change-password link opens Forgotpassword from the intent the profile tried to
        // start.
        Forgotpassword change = Robolectric.buildActivity(Forgotpassword.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        MaterialEditText password = (MaterialEditText) change.findViewById(R.id.edit_password);
        MaterialEditText confirm = (MaterialEditText) change.findViewById(R.id.edit_con_password);
        // Submit checks in order: an empty new password, an empty confirmation, then a mismatch;
        // each sets an error on one field.
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter new password", password.getError());
        password.setText("newpass1");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter confirm password", confirm.getError());
        confirm.setText("newpass2");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter correct password", confirm.getError());
        // A mismatch starts no activity.
        assertNull(shadowOf(change).getNextStartedActivity());

        confirm.setText("newpass1");
        change.findViewById(R.id.btn_submit).performClick();
        // Matching passwords send the user to login with "from" set to "forgot_password".
        Intent login = started(change);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("forgot_password", login.getStringExtra("from"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The preferences are emptied, so the user is logged out and the session is gone.
        assertTrue(prefs.getAll().isEmpty());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen built from that intent shows a toast asking the user to log in again.
        assertEquals("Your password has been changed. Please log in again.", ShadowToast.getTextOfLatestToast());
        ((MaterialEditText) screen.findViewById(R.id.edit_email)).setText("password1@example.com");
        ((MaterialEditText) screen.findViewById(R.id.edit_password)).setText("secret1");
        screen.findViewById(R.id.btn_login).performClick();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid email or password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed login starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The new password logs in, and logIn returns the intent for the home screen.
        assertEquals(BaseActivity.class.getName(), ServerSupport.logIn("password1@example.com", "newpass1").getComponent().getClassName());
    }
}
