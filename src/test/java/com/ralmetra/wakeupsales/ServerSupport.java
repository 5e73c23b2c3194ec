package com.ralmetra.wakeupsales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.Login.LoginActivity;
import com.ralmetra.wakeupsales.Signup.ApiSignUp;
import com.ralmetra.wakeupsales.Utility.AESCrypt;
import com.ralmetra.wakeupsales.Utility.APIclient;
import com.ralmetra.wakeupsales.Utility.ApiInteface;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import crmstub.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once per JVM and waits for the app's Retrofit callbacks. */
public final class ServerSupport {
    private static CrmServer server;

    public static synchronized CrmServer server() {
        if (server == null) {
            server = CrmServer.start(0);
        }
        APIclient.BASE_URL = "http://localhost:" + server.port() + "/";
        return server;
    }

    /** Runs the main looper, its clock 20 ms a step, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for the app");
    }

    /** Makes an account through the sign-up call, the password encrypted as the app sends it. */
    public static void signUp(String email, String password) throws Exception {
        server();
        ApiSignUp reply = APIclient.getClient().create(ApiInteface.class)
                .sign_up(new ApiSignUp(email, AESCrypt.encrypt("YOUR_AES_KEY", password), "Acme " + email))
                .execute().body();
        assertEquals("success", reply.getStatus());
    }

    /** Logs in on the login screen and returns the activity the login starts. */
    public static Intent logIn(String email, String password) {
        server();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MaterialEditText) login.findViewById(R.id.edit_email)).setText(email);
        ((MaterialEditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return started(login);
    }

    /** The app's API, pointed at the stand-in. */
    public static ApiInteface api() {
        server();
        return APIclient.getClient().create(ApiInteface.class);
    }

    /** Points the app at a closed port: every call fails as with no network, until server(). */
    public static void offline() {
        APIclient.BASE_URL = "http://localhost:1/";
    }

    /** The app's API made while offline(), for a screen that keeps its own. */
    public static ApiInteface unreachable() {
        offline();
        ApiInteface lost = APIclient.getClient().create(ApiInteface.class);
        server();
        return lost;
    }

    /** A value of the app's "MyPrefs" preferences, "" when absent. */
    public static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Waits for the next activity that this one starts. */
    public static Intent started(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Taps the row with this label in the list dialog that is open. */
    public static void pick(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView rows = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (label.equals(rows.getAdapter().getItem(i).toString())) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Whether a filter button shows the selected look. */
    public static boolean selected(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.linear_button_change;
    }

    /** The text field with this id. */
    public static TextView field(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    public static String text(Activity activity, int id) {
        return field(activity, id).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Signs up email with password "secret1", logs in and returns the home screen once the dashboard shows. */
    public static BaseActivity home(String email) throws Exception {
        signUp(email, "secret1");
        final BaseActivity home = Robolectric.buildActivity(BaseActivity.class, logIn(email, "secret1")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View dashboard = home.findViewById(R.id.tv_count_opp);
                return dashboard != null && dashboard.isShown();
            }
        });
        return home;
    }
}
