package com.ralmetra.wakeupsales.OragnizationDetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Organization detail screen. Bare for now: its layout and behaviour come later.
 */
public class OrganizationDetailActivity extends AppCompatActivity {
    /**
     * The details last shown here; the edit forms (NewOrganization, AddNewContact) prefill from it.
     */
    public static ApiOrganizationDetail organizationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
