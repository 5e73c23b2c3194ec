package com.ralmetra.wakeupsales.Team;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Team section. Bare for now: its layout and behaviour come later.
 */
public class TeamFragment extends Fragment {
    /**
     * Users to add: the checked ids, each row's "id###name" by position, and the select-all box.
     */
    public static List<String> guest_ids = new ArrayList<>();
    public static HashMap<Integer, String> assign_leads_map = new HashMap<>();
    public static ImageView image_sellectall;

    /**
     * Team members to remove, in the same form.
     */
    public static List<String> guestID = new ArrayList<>();
    public static HashMap<Integer, String> remove_leads_map = new HashMap<>();
    public static ImageView image_removeall;
}
