/*
 * Shows a list of names, each with a checkbox image, and keeps the selection in TeamFragment's
 * shared static guestID list rather than in the adapter. Each row's position indexes both
 * remove_leads, which holds the displayed text, and TeamFragment.remove_leads_map, whose entries
 * hold an id before a "###" separator. That id is what gets added to or removed from guestID. A
 * row click toggles the id, updates TeamFragment's "remove all" image, then calls
 * notifyDataSetChanged so every visible row redraws its checkbox from guestID.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Team.TeamFragment;

import java.util.ArrayList;

//This adapter is used for removing team

public class RemoveTeamAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Display strings, one per row. TeamFragment.remove_leads_map is read at the same position, so
     * it needs an entry for every index of this list.
     */
    ArrayList<String> remove_leads;

    Context context;

    //Method to get ArrayList in RemoveTeamAdapter
    public RemoveTeamAdapter(Context context, ArrayList<String> remove_leads) {
        this.context = context;
        this.remove_leads = remove_leads;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return remove_leads.size();
    }

    @Override
    public Object getItem(int i) {
        return remove_leads.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //Method to get view of RemoveTeamAdapter
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        // A recycled row is reused as it is, but the text, the image and the click listener below
        // are all set again on each call, so nothing from the previous item stays on it.
        if (view == null) {
            view = inflater.inflate(R.layout.remove_list_item, viewGroup, false);

        }

        TextView tv_participant_name = (TextView) view.findViewById(R.id.userFullname);
        RelativeLayout checkbx_lout = (RelativeLayout) view.findViewById(R.id.participant_main_layout);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_removeall);
        tv_participant_name.setText(remove_leads.get(position));

        if (TeamFragment.guestID != null && TeamFragment.guestID.size() > 0) {
            // Only the part before the first "###" is compared, so an entry "a###b" is matched by
            // the id "a".
            String id_array[] = TeamFragment.remove_leads_map.get(position).split("###");

            if (TeamFragment.guestID.contains(id_array[0])) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_marked_image));
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));

            }
        } else {
            // When there is no selection, or no guestID list, every row is drawn unchecked.
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
        }


        checkbx_lout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checked state is read back from the drawn image by comparing drawable
                // constant states, so the image set during binding decides which branch runs.
                if (imageView.getDrawable().getConstantState() == context.getResources().getDrawable(R.mipmap.checkbox_blank_image).getConstantState()) {

                    String id_array[] = TeamFragment.remove_leads_map.get(position).split("###");
                    TeamFragment.guestID.add(id_array[0]);
                    // The "remove all" image is marked only when every row is selected. With 3
                    // names and guestID growing from 2 to 3 entries, 3 == 3 marks it.
                    if (remove_leads.size() == TeamFragment.guestID.size()) {
                        TeamFragment.image_removeall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_marked_image));
                    } else {
                        TeamFragment.image_removeall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
                    }
                    // Rebinding all rows makes each checkbox match guestID again, including the
                    // one just clicked.
                    notifyDataSetChanged();

                } else if (true) {
                    String id_array[] = TeamFragment.remove_leads_map.get(position).split("###");
                    // The id is removed only when present, so guestID is left unchanged if it does
                    // not hold this row's id.
                    if (TeamFragment.guestID.contains(id_array[0])) {
                        TeamFragment.guestID.remove(id_array[0]);
                    }
                    if (remove_leads.size() == TeamFragment.guestID.size()) {
                        TeamFragment.image_removeall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_marked_image));
                    } else {
                        TeamFragment.image_removeall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
                    }
                    notifyDataSetChanged();
                }

            }
        });

        return view;
    }
}
