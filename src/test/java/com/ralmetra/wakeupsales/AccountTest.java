/*
 * Robolectric tests that drive the account screens against the stub CrmServer reached through
 * ServerSupport. Clicks go to real activities, and each newly started screen is built from the
 * intent the previous screen queued. Results are checked both on screen and in the server's stored
 * rows. Server replies arrive asynchronously, so every check that depends on one first waits with
 * ServerSupport.waitFor.
 */
package com.ralmetra.wakeupsales;

import android.content.Intent;
import android.widget.ListView;

import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Deactive.DeactiveActivity;
import com.ralmetra.wakeupsales.ExtendTrial.ExtendTrialActivity;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.Signup.SignUpActivity;
import com.ralmetra.wakeupsales.Utility.AESCrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import crmstub.CrmServer;

import static com.ralmetra.wakeupsales.ServerSupport.field;
import static com.ralmetra.wakeupsales.ServerSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {


    /**
     * Returns the newest row of a server table; an empty table throws IndexOutOfBoundsException
     * instead of returning null.
     */
    private static Map<String, String> last(String table) {
        List<Map<String, String>> rows = ServerSupport.server().records(table);
        return rows.get(rows.size() - 1);
    }

    /**
     * Builds the home screen from the intent that login produced, then waits until the dashboard's
     * opportunity count is shown, which the tests take as the sign that the dashboard reply has
     * arrived.
     */
    private static BaseActivity homeOf(Intent login) {
        final BaseActivity home = Robolectric.buildActivity(BaseActivity.class, login).setup().get();
        ServerSupport.waitFor(() -> home.findViewById(R.id.tv_count_opp) != null && home.findViewById(R.id.tv_count_opp).isShown());
        return home;
    }

    /**
     * Sign-up is reached through the login screen's link, so the SignUpActivity is built from the
     * intent that click queued.
     */
    private static SignUpActivity signUpScreen(LoginActivity login) {
        login.findViewById(R.id.tv_sign_up).performClick();
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signsUpFromTheLoginScreenAndLogsIn() {
        // The return value is unused; the call is made only for its setup, before the login screen
        // is built.
        ServerSupport.server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final SignUpActivity signUp = signUpScreen(login);
        field(signUp, R.id.edit_email).setText("new1@example.com");
        field(signUp, R.id.edit_password).setText("secret1");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        // Email and password are filled in, so the missing company is the error that shows.
        assertEquals("please enter company name", field(signUp, R.id.edit_company).getError());

        field(signUp, R.id.edit_company).setText("Newco");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        // A successful sign-up finishes the sign-up screen, and the asserts below read the rows it
        // created.
        ServerSupport.waitFor(signUp::isFinishing);
        assertEquals("new1@example.com", last("users").get("email"));
        // The person who signs up becomes the account's admin.
        assertEquals("admin", last("users").get("user_type"));
        assertEquals("Newco", last("accounts").get("name"));

        field(login, R.id.edit_email).setText("new1@example.com");
        field(login, R.id.edit_password).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        ServerSupport.waitFor(login::isFinishing);
        // The login screen finishes and queues the home screen's intent, which homeOf then builds.
        BaseActivity home = homeOf(shadowOf(login).getNextStartedActivity());
        assertEquals("Dashboard", text(home, R.id.titletool));
    }

    @Test
    public void signUpShowsTheFirstMissingFieldAndTheServersRefusal() throws Exception {
        // Registers the email first so that the later attempt collides with it.
        ServerSupport.signUp("taken1@example.com", "secret1");
        SignUpActivity signUp = signUpScreen(Robolectric.buildActivity(LoginActivity.class).setup().get());
        signUp.findViewById(R.id.btn_sign_up).performClick();
        // Errors appear one at a time in field order: email, then password, then company, as the
        // first test shows.
        assertEquals("please enter emailId", field(signUp, R.id.edit_email).getError());
        field(signUp, R.id.edit_email).setText("taken1@example.com");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals("please enter password", field(signUp, R.id.edit_password).getError());

        field(signUp, R.id.edit_password).setText("other1");
        field(signUp, R.id.edit_company).setText("Copycat");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        ServerSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        // A refused sign-up leaves the screen open for another try.
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void expiredAccountAsksForMoreDaysAndStaysExpired() throws Exception {
        CrmServer server = ServerSupport.server();
        ServerSupport.signUp("extend1@example.com", "secret1");
        // Pushes the account's trial back so that login lands on DeactiveActivity, as the check on
        // the later login confirms.
        server.ageTrial("extend1@example.com", 30);
        DeactiveActivity deactive = Robolectric.buildActivity(DeactiveActivity.class,
                ServerSupport.logIn("extend1@example.com", "secret1")).setup().get();
        deactive.findViewById(R.id.btn_extend_trial).performClick();
        ExtendTrialActivity extend = Robolectric.buildActivity(ExtendTrialActivity.class,
                shadowOf(deactive).getNextStartedActivity()).setup().get();
        // Both fields arrive already filled from the account; no typing happens before these
        // checks.
        assertEquals("extend1@example.com", text(extend, R.id.edit_email));
        assertEquals("Acme extend1@example.com", text(extend, R.id.edit_org));

        extend.findViewById(R.id.btn_send_message).performClick();
        // Duration checks run in order: an empty field first, then the 15-day cap; 16 is refused,
        // and 15, the boundary, is accepted.
        assertEquals("Please enter duration", field(extend, R.id.edit_duration).getError());
        field(extend, R.id.edit_duration).setText("16");
        extend.findViewById(R.id.btn_send_message).performClick();
        assertEquals("Maximum duration 15 days", field(extend, R.id.edit_duration).getError());
        field(extend, R.id.edit_duration).setText("15");
        field(extend, R.id.edit_message).setText("Need two more weeks");
        extend.findViewById(R.id.btn_send_message).performClick();
        ServerSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        // Server rows come back as strings, so the day count is compared as "15".
        assertEquals("15", last("trial_requests").get("no_of_days"));
        assertEquals("Need two more weeks", last("trial_requests").get("subject"));

        // Sending the request does not reactivate the account: a fresh login still routes to
        // DeactiveActivity with type Expired.
        Intent again = ServerSupport.logIn("extend1@example.com", "secret1");
        assertEquals(DeactiveActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Expired", again.getStringExtra("type"));
    }

    @Test
    public void managerAssignsAndRemovesTeamMembers() throws Exception {
        CrmServer server = ServerSupport.server();
        // addUser adds plain users under the manager's account and returns the new user's id,
        // which is checked against the team row later.
        final BaseActivity home = ServerSupport.home("boss1@example.com");
        String ann = server.addUser("boss1@example.com", "ann1@example.com", "x", "Ann", "Lee", "user");
        server.addUser("boss1@example.com", "bob1@example.com", "x", "Bob", "Ray", "user");
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        // Drawer position 8 opens Team; the wait ends once both added users are listed for
        // assigning.
        ServerSupport.waitFor(() -> home.findViewById(R.id.assign_list) != null
                && ((ListView) home.findViewById(R.id.assign_list)).getAdapter().getCount() == 2);
        assertEquals("Team", text(home, R.id.titletool));
        final ListView users = (ListView) home.findViewById(R.id.assign_list);
        final ListView team = (ListView) home.findViewById(R.id.remove_list);

        // getView with a null convertView builds the first row afresh; clicking its layout selects
        // Ann, the first user listed.
        users.getAdapter().getView(0, null, users).findViewById(R.id.participant_main_layout).performClick();
        home.findViewById(R.id.btn_assign).performClick();
        ServerSupport.waitFor(() -> team.getAdapter().getCount() == 1);
        // Assigning moves Ann from the users list to the team list, which leaves Bob first among
        // users.
        assertEquals("Ann Lee", team.getAdapter().getItem(0));
        assertEquals("Bob Ray", users.getAdapter().getItem(0));
        assertEquals(ann, last("team").get("member_id"));

        users.getAdapter().getView(0, null, users).findViewById(R.id.participant_main_layout).performClick();
        home.findViewById(R.id.btn_assign).performClick();
        ServerSupport.waitFor(() -> team.getAdapter().getCount() == 2);
        // Selects every team member, so both are removed and both return to the users list.
        home.findViewById(R.id.iv_remove_all).performClick();
        home.findViewById(R.id.btn_remove).performClick();
        ServerSupport.waitFor(() -> team.getAdapter().getCount() == 0);
        assertEquals(2, users.getAdapter().getCount());
    }

    @Test
    public void plainUsersHaveNoTeamSection() throws Exception {
        ServerSupport.signUp("owner1@example.com", "secret1");
        // addUser takes the password in its stored form, so it is encrypted with AESCrypt here,
        // while the login below types plain secret2.
        ServerSupport.server().addUser("owner1@example.com", "plain1@example.com",
                AESCrypt.encrypt("YOUR_AES_KEY", "secret2"), "Pat", "Plain", "user");
        BaseActivity home = homeOf(ServerSupport.logIn("plain1@example.com", "secret2"));
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // A ListView with header or footer views wraps its adapter and counts those views too, so
        // 7 is the number of real sections, and the Team entry the manager saw is absent.
        assertEquals(7 + drawer.getHeaderViewsCount() + drawer.getFooterViewsCount(), drawer.getAdapter().getCount());
    }
}
