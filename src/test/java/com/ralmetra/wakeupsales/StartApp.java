package com.ralmetra.wakeupsales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetra.wakeupsales.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in, launches the app through its launcher
 * intent, follows the screens it opens, then prints the one that shows and saves it as
 * target/start-screen.png. With -Dwakeupsales.email=... it first signs that account up with
 * password "secret1" and logs in on the login screen. Not part of the test suite (its name doesn't
 * end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at http://localhost:" + ServerSupport.server().port() + "/");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity[] shown = {null};
        while (intent != null) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            shown[0] = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            final Intent[] next = {null};
            try {
                ServerSupport.waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        next[0] = shadowOf(shown[0]).getNextStartedActivity();
                        return next[0] != null;
                    }
                });
            } catch (AssertionError stays) {
                // nothing more was started in 10 s: this screen stays
            }
            intent = next[0];
            String email = System.getProperty("wakeupsales.email");
            if (intent == null && email != null && shown[0] instanceof LoginActivity) {
                ServerSupport.signUp(email, "secret1");
                intent = ServerSupport.logIn(email, "secret1");
            }
        }
        View root = shown[0].getWindow().getDecorView();
        System.out.println("Screen: " + shown[0].getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
