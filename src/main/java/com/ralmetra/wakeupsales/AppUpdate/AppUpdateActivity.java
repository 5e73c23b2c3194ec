package com.ralmetra.wakeupsales.AppUpdate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Forced-update screen. Bare for now: its layout and behaviour come later.
 */
public class AppUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
