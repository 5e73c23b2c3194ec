/*
 * Robolectric tests of call handling: placing a call from Contact Details with or without
 * recording, running CallRecordingService by hand and reading its row back in the Call Recordings
 * section, the empty-recordings screen, and the incoming-call screen raised by phone-state
 * broadcasts. Robolectric queues started services without running them, so the test builds the
 * service from the queued intent and destroys it to trigger the database insert. openContact sets
 * home and detailsScreen so that later helpers can open drawer sections and drive the details
 * screen's lifecycle.
 */
package com.ralmetra.wakeupsales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralmetra.wakeupsales.AddNewContact.ApiAddNewContact;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.CallRecording.CallRecordingFragment;
import com.ralmetra.wakeupsales.Contact.ContactFragment;
import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.ralmetra.wakeupsales.Utility.AppDatabaseHelper;
import com.ralmetra.wakeupsales.Utility.CallRecordingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.ralmetra.wakeupsales.ServerSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BaseActivity home;
    private ActivityController<ContactDetailsActivity> detailsScreen;

    /** Signs in, adds "Jane Doe" with one number through the app's add_contact call, opens her from Contacts. */
    private ContactDetailsActivity openContact(String email) throws Exception {
        home = ServerSupport.home(email);
        String userId = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("id", "");
        // The contact is created through the app's own add_contact call; "jane." plus the test's
        // email keeps each contact's email distinct, and the reply is not checked.
        APIclient.getClient().create(ApiInteface.class).add_contact(new ApiAddNewContact(userId, "Jane", "Doe",
                "jane." + email, "5550101", "", "", "", "", "", "", "", "", "YOUR_API_TOKEN")).execute();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 4, 0);
        // Drawer position 4 opens Contacts; the wait ends once the list has an adapter.
        ServerSupport.waitFor(() -> home.findViewById(R.id.list) != null
                && ((ListView) home.findViewById(R.id.list)).getAdapter() != null);
        ListView contacts = home.findViewById(R.id.list);
        // The first row is Jane, the contact just added; clicking it queues the
        // ContactDetailsActivity intent on the application.
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.rel_main_layout).performClick();
        detailsScreen = Robolectric.buildActivity(ContactDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final ContactDetailsActivity details = detailsScreen.get();
        final TextView number = details.findViewById(R.id.tv_contact_value);
        // The number is filled in only after the details reply arrives, so this wait guards every
        // check that follows.
        ServerSupport.waitFor(() -> "5550101".equals(number.getText().toString()));
        return details;
    }

    /** Taps the call button, picks the number, and returns the recording prompt. */
    private MaterialDialog callAndPick(ContactDetailsActivity details) {
        details.findViewById(R.id.img_call).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // The picker lists the contact's number as its first item, and clicking that item stands
        // in for the user's choice.
        assertEquals("5550101", shadowOf(pick).getItems()[0].toString());
        shadowOf(pick).clickOnItem(0);
        // Lets the main looper run so the record prompt that follows the pick is shown.
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void callButtonAsksToRecordThenDialsAndLeavingStopsTheRecording() throws Exception {
        ContactDetailsActivity details = openContact("calls1@example.com");
        MaterialDialog prompt = callAndPick(details);
        // Picking the number asks for the RECORD_AUDIO permission.
        assertTrue(Arrays.asList(shadowOf(details).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        assertEquals("Do you want to Record the call ?", prompt.getContentView().getText().toString());

        // YES starts CallRecordingService and opens the dialer; ACTION_DIAL only fills in the
        // number, so no call permission is involved.
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(CallRecordingService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());

        // Leaving Contact Details stops the recording service that YES started.
        details.onBackPressed();
        assertEquals(CallRecordingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void answeringNoOnlyDialsAndLeavingStopsNothing() throws Exception {
        ContactDetailsActivity details = openContact("calls2@example.com");
        // NO dials without starting the service; leaving afterwards stops nothing and simply
        // finishes the screen.
        callAndPick(details).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("tel:5550101", shadowOf(details).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedService());

        details.onBackPressed();
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(details.isFinishing());
    }

    /** Answers YES, runs the service the app started, leaves for the dialer and back, then leaves Contact Details; returns the recorder's file. */
    private String recordCall(String email) throws Exception {
        ContactDetailsActivity details = openContact(email);
        callAndPick(details).getActionButton(DialogAction.POSITIVE).performClick();
        // The service is built from the intent the app queued; startCommand(0, 1) passes flags 0
        // and start id 1.
        ServiceController<CallRecordingService> service = Robolectric.buildService(CallRecordingService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // recorder has package access in another package, so it is read by reflection to let its
        // shadow report the recording state.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(service.get(), "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Backgrounds and then restores Contact Details, as happens while the dialer is in front.
        detailsScreen.pause().stop().restart().resume();
        details.onBackPressed();
        assertEquals(CallRecordingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service stops the recorder and writes the database row, using the user id
        // and contact name that APIclient holds at that moment.
        service.destroy();
        // The shadow keeps the path passed to setOutputFile, which is also the file path stored in
        // the row.
        return recorder.getOutputPath();
    }

    /** Opens drawer section 6 (the drawer's header sits at list position 0). */
    private CallRecordingFragment openRecordings() {
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 7, 0);
        // Idles the looper so the fragment transaction commits and the toolbar title is set.
        ShadowLooper.idleMainLooper();
        assertEquals("Call Recordings", text(home, R.id.titletool));
        return (CallRecordingFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void recordingsListShowsTheCallAndPlaysIt() throws Exception {
        String path = recordCall("calls4@example.com");
        // Robolectric provides an external files directory, so the service's getFilesDir fallback
        // is not taken.
        assertTrue(path.startsWith(app.getExternalFilesDir(null).getPath()));
        ListView list = openRecordings().getView().findViewById(R.id.recording_list);
        // Robolectric gives each test fresh app storage, so the one recorded call is the only row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // JD is shown as the contact's initials, next to the full name taken from the stored
        // contact name.
        assertEquals("JD", text(row, R.id.text_sh_name));
        assertEquals("Jane Doe", text(row, R.id.task_name));
        assertFalse(text(row, R.id.tv_time).isEmpty());
        assertEquals(path, text(row, R.id.tv_file_path));

        row.findViewById(R.id.img_play_type).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(path, play.getData().getPath());
    }

    @Test
    public void recordingWithoutInitialsListsItsName() throws Exception {
        home = ServerSupport.home("calls6@example.com");
        // The stored contact name is split at "##": the text before it is shown as the name and
        // the text after as the initials, which here are empty.
        new AppDatabaseHelper(app).insert_audio(ServerSupport.pref("id"), "Jane Doe##", "2030-01-02 10:00:00", "/call.3gp");
        ListView list = openRecordings().getView().findViewById(R.id.recording_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jane Doe", text(row, R.id.task_name));
        assertEquals("", text(row, R.id.text_sh_name));
    }

    @Test
    public void noRecordingsOffersContactsUntilSyncedThenExplains() throws Exception {
        // is_synced is static and outlives a single test, so it is reset before the home screen is
        // built.
        ContactFragment.is_synced = false;
        home = ServerSupport.home("calls5@example.com");
        View empty = openRecordings().getView();
        // With no recordings the list is hidden, and while contacts are unsynced a prompt to sync
        // them is shown.
        assertEquals(View.GONE, empty.findViewById(R.id.rel_list).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lay_sync_c).getVisibility());

        // The sync link swaps the content to ContactFragment, and the test then waits for
        // is_synced to turn true.
        empty.findViewById(R.id.text_sync).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ContactFragment);
        ServerSupport.waitFor(() -> ContactFragment.is_synced);

        // Reopened after the sync, the section drops the sync prompt and shows the explanation
        // instead.
        empty = openRecordings().getView();
        assertEquals(View.GONE, empty.findViewById(R.id.lay_sync_c).getVisibility());
        assertEquals("The call recording feature will only work if the call is initiated through the wakeupsales app.",
                text(empty, R.id.tetx_sync));
    }

    @Test
    public void ringingPhoneOpensTheIncomingCallScreenWithTheNumber() {
        // Delivers the broadcast to the registered phone-state receiver, so it can follow the call
        // state that the shadow TelephonyManager changes below.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        // Android makes a new receiver for each later broadcast (off-hook, idle); Robolectric keeps one.
        new IncomingBroadcastReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        new IncomingBroadcastReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing state without a number starts nothing.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // With a number, exactly one IncomingCallActivity starts even though three receivers have
        // run, as the null check after it shows.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, next).setup().get();
        assertEquals("Incoming call from 5550199", text(screen, R.id.text));
        // Reads windowIsTranslucent from the screen's theme; false is the fallback if the
        // attribute is absent.
        TypedArray window = screen.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(window.getBoolean(0, false)); // the phone's call screen shows around the bar
    }
}
