package com.ralmetra.wakeupsales.Notes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Add-note screen. Bare for now: its layout and behaviour come later.
 */
public class NotesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
