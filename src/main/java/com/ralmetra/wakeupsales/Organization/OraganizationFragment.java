package com.ralmetra.wakeupsales.Organization;

import android.support.v4.app.Fragment;

/**
 * Organization list section. Bare for now: its layout and behaviour come later.
 */
public class OraganizationFragment extends Fragment {
}
