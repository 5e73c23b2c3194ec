package com.ralmetra.wakeupsales.Utility;

import android.app.Activity;

import com.ralmetra.wakeupsales.Splash.SplashActivity;

/**
 * The screens' status bar colour; SplashActivity.changeStatusBarColor does the work.
 */
public class StatusBar {
    public static void changeStatusBarColor(Activity activity) {
        SplashActivity.changeStatusBarColor(activity);
    }
}
