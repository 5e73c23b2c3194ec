/*
 * Robolectric tests drive the app's start path against a CrmServer started through ServerSupport:
 * the splash screen's routing by stored session and by its version check, login validation and the
 * server's error toast, the dashboard and drawer reached after login, a dashboard reply that lands
 * after the screen was stopped, stage colours past the palette, and the expired-trial screen. The
 * tests share state through the "MyPrefs" shared preferences, which session() writes directly and
 * login fills in, and through system properties set around the splash's version check and cleared
 * in finally blocks so later tests run without them. Background replies are awaited with
 * ServerSupport.waitFor before asserting.
 */
package com.ralmetra.wakeupsales;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.AddressBook.ApisyncContact;
import com.ralmetra.wakeupsales.AppUpdate.AppUpdateActivity;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.DashBoard.DashBoardFragment;
import com.ralmetra.wakeupsales.Leads.LeadListFragment;
import com.ralmetra.wakeupsales.Deactive.DeactiveActivity;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.Login.ModelLogin;
import com.ralmetra.wakeupsales.Splash.SplashActivity;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import crmstub.CrmServer;

import static com.ralmetra.wakeupsales.ServerSupport.started;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Writes the three session keys straight into "MyPrefs" with commit(), which writes
     * synchronously, so the splash built right after reads exactly these values; empty strings
     * stand for no stored session.
     */
    private static void session(String id, String isActive, String plan) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("is_active", isActive).putString("org_plan", plan).commit();
    }

    @Test
    public void splashRoutesByStoredSession() {
        // Calls server() only so the server is running before the splash makes its request; the
        // returned instance isn't needed here.
        ServerSupport.server();
        // Each row is id, is_active, org_plan, expected next activity, expected "type" extra. For
        // example the third row, an active user on "Trial Expired", goes to DeactiveActivity with
        // type "Expired", while the fourth, inactive on "Trial", goes there with no type.
        String[][] cases = {{"", "", "", LoginActivity.class.getName(), null},
                {"7", "true", "Trial", BaseActivity.class.getName(), "is_active"},
                {"7", "true", "Trial Expired", DeactiveActivity.class.getName(), "Expired"},
                {"7", "false", "Trial", DeactiveActivity.class.getName(), null}};
        for (String[] c : cases) {
            session(c[0], c[1], c[2]);
            // started() gives back the intent the splash starts next, so each case checks where
            // routing leads without building that screen.
            Intent next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(c[3], next.getComponent().getClassName());
            // A null expectation checks that no "type" extra was put at all.
            assertEquals(c[4], next.getStringExtra("type"));
        }
    }

    @Test
    public void splashAsksForNewerVersions() {
        ServerSupport.server();
        // Both sub-cases below reuse this version property; the finally block clears it and
        // "wakeupsales.forcible" so no other test sees them.
        System.setProperty("wakeupsales.latest_version", "18");
        try {
            // With forcible "true" the splash goes straight to AppUpdateActivity without offering
            // a choice.
            System.setProperty("wakeupsales.forcible", "true");
            Intent next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
            assertEquals(AppUpdateActivity.class.getName(), next.getComponent().getClassName());

            // With forcible "false" the update is offered in a dialog instead; the wait checks for
            // R.id.update_text because the latest dialog may be a different one until the update
            // dialog is shown.
            System.setProperty("wakeupsales.forcible", "false");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ServerSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.update_text) != null;
                }
            });
            // Cancelling the optional update lets the splash carry on with its normal routing,
            // which here lands on LoginActivity.
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();
            assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
        } finally {
            System.clearProperty("wakeupsales.latest_version");
            System.clearProperty("wakeupsales.forcible");
        }
    }

    @Test
    public void splashStaysWhenTheServerHasNoVersion() {
        ServerSupport.server();
        // "none" makes the version check find nothing to compare; the splash should then close its
        // dialog and start no screen.
        System.setProperty("wakeupsales.latest_version", "none");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ServerSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Waits for the dialog shown during setup() to be dismissed once the reply has
                    // been handled.
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            // Null means the splash moved neither to login nor to an update screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            System.clearProperty("wakeupsales.latest_version");
        }
    }

    @Test
    public void loginShowsFieldErrorsAndTheServersMessage() throws Exception {
        // The account exists, so the second attempt below reaches the server with a known email
        // and a wrong password.
        ServerSupport.signUp("wrong@example.com", "secret1");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, validation stops at the email field and no request is sent.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("please enter emailId", ((MaterialEditText) login.findViewById(R.id.edit_email)).getError());

        ((MaterialEditText) login.findViewById(R.id.edit_email)).setText("wrong@example.com");
        ((MaterialEditText) login.findViewById(R.id.edit_password)).setText("not-it");
        // This click does send the request; the toast appears only after the reply is handled,
        // hence the wait.
        login.findViewById(R.id.btn_login).performClick();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A failed login must not start any activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginReachesTheDashboardWithTheServersFigures() throws Exception {
        ServerSupport.signUp("home@example.com", "secret1");
        // logIn goes through the login screen and returns the intent it starts, which carries the
        // session into the dashboard below.
        Intent next = ServerSupport.logIn("home@example.com", "secret1");
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("admin", prefs.getString("user_type", ""));
        // Syncs two contacts given as first name, last name and number separated by commas, with
        // records separated by "|", so the dashboard's contact count should read "2".
        APIclient.getClient().create(ApiInteface.class).sync_contact(new ApisyncContact(prefs.getString("id", ""),
                prefs.getString("org_id", ""), "Ann,Lee,5550101|Bob,Ray,5550102", "YOUR_API_TOKEN")).execute();

        // Built from the login intent so the dashboard gets the same extras that login put on it.
        final BaseActivity home = Robolectric.buildActivity(BaseActivity.class, next).setup().get();
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count view exists only once the dashboard fragment is attached and its reply
                // has been handled.
                return home.findViewById(R.id.tv_count_connact) != null;
            }
        });
        assertEquals("2", text(home, R.id.tv_count_connact));
        assertEquals("0", text(home, R.id.tv_count_opp));
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) drawer.getAdapter();
        // getWrappedAdapter leaves out the drawer's header and footer, so 8 counts only the
        // section rows; position 0 of the wrapping adapter is the header, which holds the user's
        // email.
        assertEquals(8, adapter.getWrappedAdapter().getCount());
        assertEquals("home@example.com", ((TextView) adapter.getView(0, null, drawer).findViewById(R.id.text_email)).getText().toString());

        home.findViewById(R.id.card_view_contact).performClick();
        assertEquals("contact", shadowOf(home).getNextStartedActivity().getStringExtra("status"));

        // The last position of the wrapping adapter is the footer with the logout row; confirming
        // its dialog returns to LoginActivity and empties MyPrefs.
        adapter.getView(adapter.getCount() - 1, null, drawer).findViewById(R.id.rel_fotter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_text).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void drawerPicksASectionAndBackReturnsToTheDashboard() throws Exception {
        // ServerSupport.home returns the dashboard for this email's account, already logged in.
        BaseActivity home = ServerSupport.home("back@example.com");
        // The first back press only warns with a toast and keeps the activity open.
        home.onBackPressed();
        assertEquals("Please click again to exit from the app", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());

        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Position 4 counts the header as 0, so this selects the fourth section row, titled
        // "Contacts".
        drawer.performItemClick(null, 4, 0);
        assertEquals("Contacts", text(home, R.id.titletool));
        // Back from a section restarts BaseActivity without a "status" extra, which shows the
        // plain dashboard, instead of finishing.
        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, next.getStringExtra("status"));
    }

    @Test
    public void sectionOpensWhenTheDashboardReplyComesAfterTheUserLeft() throws Exception {
        CrmServer server = ServerSupport.server();
        ServerSupport.signUp("left@example.com", "secret1");
        Intent leads = ServerSupport.logIn("left@example.com", "secret1").putExtra("status", "lead");
        final ActivityController<BaseActivity> screen;
        synchronized (server) { // the stand-in answers only after the user has left
            // Setup, pause, saving state and stop all happen while the server is held, so the
            // reply for status "lead" is handled only after the instance state was saved, when
            // fragment transactions are normally no longer allowed.
            screen = Robolectric.buildActivity(BaseActivity.class, leads).setup().pause().saveInstanceState(new Bundle()).stop();
        }
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The leads fragment must still be placed in content_frame while the activity is
                // stopped.
                return screen.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LeadListFragment;
            }
        });
        // Restarting and resuming then shows that section with its title.
        screen.restart().resume();
        assertEquals("Leads", text(screen.get(), R.id.titletool));
    }

    @Test
    public void dashboardColoursMoreStagesThanItsPalette() throws Exception {
        final BaseActivity home = ServerSupport.home("stages@example.com");
        final Fragment first = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Replaces the static stage list the dashboard reads with 16 stages, of which only the
        // last has leads ("2").
        BaseActivity.arr_stages = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            ModelLogin stage = new ModelLogin();
            stage.setName("Stage " + i);
            stage.setLeads_count(i == 16 ? "2" : "0");
            BaseActivity.arr_stages.add(stage);
        }
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 1, 0);
        // Selecting drawer position 1 builds a new dashboard fragment; waiting for it to differ
        // from first ensures the legend was rebuilt from the new stages.
        ServerSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != first;
            }
        });
        RecyclerView legend = (RecyclerView) home.findViewById(R.id.recycle);
        // Creates and binds a holder directly for position 15, the sixteenth stage, without
        // relying on the RecyclerView's own layout pass.
        RecyclerView.ViewHolder item = legend.getAdapter().createViewHolder(legend, 0);
        legend.getAdapter().bindViewHolder(item, 15);
        assertEquals("Stage 16 (2)", text(item.itemView, R.id.text));
        // The sixteenth stage lies past the palette's end, and its colour is expected to be the
        // palette's first entry again.
        assertEquals((int) DashBoardFragment.COLORFUL_COLORS.get(0),
                ((ColorDrawable) item.itemView.findViewById(R.id.image).getBackground()).getColor());
    }

    @Test
    public void expiredTrialShowsTheServersMessageUntilLogout() throws Exception {
        ServerSupport.signUp("late@example.com", "secret1");
        // ageTrial moves the account's trial back 30 days, so the next login reports it as
        // expired.
        ServerSupport.server().ageTrial("late@example.com", 30);
        Intent next = ServerSupport.logIn("late@example.com", "secret1");
        assertEquals("Expired", next.getStringExtra("type"));

        DeactiveActivity deactive = Robolectric.buildActivity(DeactiveActivity.class, next).setup().get();
        // The message comes from the server and names the org and the email; only its start is
        // checked because it goes on with a date.
        assertTrue(text(deactive, R.id.tv_email_type).startsWith("The trial of Acme late@example.com ended on"));
        deactive.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(deactive).getNextStartedActivity().getComponent().getClassName());
        // Logging out from this screen also empties MyPrefs.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
