/*
 * A screen that only inflates the edit-lead layout; it reads no extras and wires no listeners.
 */
package com.ralmetra.wakeupsales.EditLead;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralmetra.wakeupsales.R;

public class EditLeadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lead);
    }
}
