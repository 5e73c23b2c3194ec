/*
 * Shows a checkable list of names, keeping the checked ids in TeamFragment's static guest_ids and
 * TeamFragment's select-all checkbox in step with that set. A row's name comes from assign_leads,
 * while its id is the text before "###" in TeamFragment.assign_leads_map at the same position, so
 * the two lists must line up index by index. A tap adds or removes that id and calls
 * notifyDataSetChanged, after which getView redraws each checkbox from guest_ids.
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

public class AssignTeamAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> assign_leads;
    LayoutInflater inflater;

    public AssignTeamAdapter(Context context, ArrayList<String> assign_leads) {
        this.context = context;
        this.assign_leads = assign_leads;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return assign_leads.size();
    }

    @Override
    public Object getItem(int position) {
        return assign_leads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, but their three views are looked up again on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.assign_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.userFullname);
        RelativeLayout mainLavout = (RelativeLayout) convertView.findViewById(R.id.participant_main_layout);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.image_sellectall);
        textView.setText(assign_leads.get(position));

        // The checkbox is redrawn from guest_ids on every bind because a reused row may still show
        // another name's state; when the set is null or empty, every box is blank.
        if (TeamFragment.guest_ids != null && TeamFragment.guest_ids.size() > 0) {
           // For an entry "17###Name" the id is "17".
           String[] split = TeamFragment.assign_leads_map.get(position).split("###");
            if (TeamFragment.guest_ids.contains(split[0])) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_marked_image));
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
            }
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
        }

        mainLavout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The current state is read from the drawable: a box showing the blank image
                    // counts as unchecked, and getView draws it blank only when the id is absent
                    // from guest_ids.
                    if (imageView.getDrawable().getConstantState() == context.getResources().getDrawable(R.mipmap.checkbox_blank_image).getConstantState()) {
                        String[] split = TeamFragment.assign_leads_map.get(position).split("###");
                        TeamFragment.guest_ids.add(split[0]);
                        // Select-all is marked when the counts match, for example five names and
                        // five checked ids; only the sizes are compared, not which ids are held.
                        if (assign_leads.size() == TeamFragment.guest_ids.size()) {
                            TeamFragment.image_sellectall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_marked_image));
                        } else {
                            TeamFragment.image_sellectall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
                        }
                        notifyDataSetChanged();
                    } else {

                        String[] split = TeamFragment.assign_leads_map.get(position).split("###");
                        if (TeamFragment.guest_ids.contains(split[0])) {
                            // The id is removed only if present, so a repeated uncheck leaves
                            // guest_ids unchanged.
                            TeamFragment.guest_ids.remove(split[0]);
                        }

                        if (assign_leads.size() == TeamFragment.guest_ids.size()) {
                            TeamFragment.image_sellectall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_marked_image));
                        } else {
                            TeamFragment.image_sellectall.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_blank_image));
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });


        return convertView;
    }
}
