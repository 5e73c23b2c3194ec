package com.ralmetra.wakeupsales.Notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Notification list screen. Bare for now: its layout and behaviour come later.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
