/*
 * Shows a lead's notes, tasks or activity history in one row layout, choosing which views to show
 * and fill from the type string given to the constructor. Each row keeps its child views in a
 * LeadDetailsViewHolder stored as its tag. Note rows start collapsed to two lines; expand and
 * collapse icons switch that limit, and a posted check decides whether the expand icon is needed.
 * Activity rows get a vertical layout of title and description pairs, built on each bind and
 * placed in the holder's lm container. The fields count, pos, list_activity, activity_titel and
 * activity_description belong to the adapter and are rewritten by every bind.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.LeadDetails.ModelAllActivities;
import com.ralmetra.wakeupsales.LeadDetails.ModelLeadDetails;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;

public class Adapter_lead_details extends BaseAdapter {
    /**
     * count decides when a row's activity layout is attached to lm at the end of getView. It is 0
     * at the start of every bind, so each bind attaches its own layout once.
     */
    int count = 0;
    /**
     * Position of the most recent bind, written before the type branches run.
     */
    int pos = 0;
    LayoutInflater inflater;
    Context context;
    ArrayList<ModelLeadDetails> list;
    String type;
    ArrayList<ModelAllActivities> list_activity;
    ArrayList<String> activity_titel;
    ArrayList<String> activity_description;

    public Adapter_lead_details(Context context, ArrayList<ModelLeadDetails> list, String type) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.type = type;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        LeadDetailsViewHolder mViewHolder = null;
        // A new row gets its own holder and a zero count; a recycled row reuses its holder.
        if (view == null) {
            count =0;
            view = inflater.inflate(R.layout.layout_notes_item, parent, false);
            mViewHolder = new LeadDetailsViewHolder(view);
            view.setTag(mViewHolder);

        } else {
            mViewHolder = (LeadDetailsViewHolder) view.getTag();
            // A reused row drops the previous item's activity layout and starts as a new row does.
            mViewHolder.lm.removeAllViews();
            count = 0;
        }
        final LeadDetailsViewHolder finalMViewHolder = mViewHolder;
        // The listeners capture this bind's holder and are replaced on every bind, so the icons
        // act on the row they sit in. Expanding lifts the line limit and swaps the icons;
        // collapsing restores two lines.
        mViewHolder.iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalMViewHolder.iv_expand.setVisibility(View.GONE);
                finalMViewHolder.iv_collaps.setVisibility(View.VISIBLE);
                finalMViewHolder.note_description.setMaxLines(Integer.MAX_VALUE);
            }
        });

        mViewHolder.iv_collaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalMViewHolder.iv_expand.setVisibility(View.VISIBLE);
                finalMViewHolder.iv_collaps.setVisibility(View.GONE);
                finalMViewHolder.note_description.setMaxLines(2);

            }
        });
                this.pos=pos;

        // type is fixed in the constructor, so one adapter shows only one kind of row. The three
        // checks are exact regular-expression matches on "notes", "task" and "activity".
        if (type != null) {
            if (type.matches("notes")) {

                mViewHolder.rel_task_layout.setVisibility(View.VISIBLE);
                mViewHolder.tv_task_type.setVisibility(View.GONE);
                mViewHolder.assign_to.setVisibility(View.GONE);
                mViewHolder.tv_date.setVisibility(View.GONE);
                mViewHolder.tv_note_titel.setText(list.get(pos).getNote_title());

                // A reused row may have been expanded; every note starts collapsed.
                mViewHolder.note_description.setMaxLines(2);
                mViewHolder.iv_collaps.setVisibility(View.GONE);
                mViewHolder.note_description.setText(list.get(pos).getNote_desc());
                mViewHolder.tv_time.setText(list.get(pos).getNote_date());
                mViewHolder.tv_created_by.setText("Created by: " + list.get(pos).getNote_created_by());

                // The line count is read in a posted runnable rather than right away, so it
                // reflects the text just set once the view has been laid out. Three or more lines
                // show the expand icon; two or fewer hide it.
                mViewHolder.note_description.post(new Runnable() {
                    @Override
                    public void run() {

                        if (finalMViewHolder.note_description.getLineCount() <= 2) {
                            finalMViewHolder.iv_expand.setVisibility(View.GONE);
                        } else {
                            finalMViewHolder.iv_expand.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        }
        if (type != null) {
            if (type.matches("task")) {
                // Task rows show the task type and assignee but keep the date hidden; the
                // description's line limit is not touched here.
                mViewHolder.rel_task_layout.setVisibility(View.VISIBLE);
                mViewHolder.tv_task_type.setVisibility(View.VISIBLE);
                mViewHolder.assign_to.setVisibility(View.VISIBLE);
                mViewHolder.tv_date.setVisibility(View.GONE);
                mViewHolder.tv_note_titel.setText(list.get(pos).getTask_title());

                mViewHolder.note_description.setText(list.get(pos).getTask_details());
                mViewHolder.tv_time.setText(list.get(pos).getDue_date());
                mViewHolder.tv_created_by.setText("Created by: " + list.get(pos).getCreated_by());
                mViewHolder.tv_task_type.setText(list.get(pos).getTask_type());
                mViewHolder.assign_to.setText("Assigned: " + list.get(pos).getAssign_to());
            }
        }


        if (type != null) {
            if (type.matches("activity")) {

                // Activity rows hide the whole note and task block and show only the date and the
                // activity list.
                mViewHolder.rel_task_layout.setVisibility(View.GONE);
                mViewHolder.tv_date.setVisibility(View.VISIBLE);
                mViewHolder.tv_date.setText(list.get(pos).getDate());
                list_activity = list.get(pos).getArr_all_activities();
                // New lists are made on each bind, so entries from the previously bound item are
                // not carried over.
                activity_titel = new ArrayList<>();
                activity_description = new ArrayList<>();
                for (int i = 0; i < list_activity.size(); i++) {

                    activity_titel.add(list_activity.get(i).getActivity_status());
                    // A null description is stored as "", which keeps both lists the same length,
                    // so index i pairs a title with its description.
                    if (list_activity.get(i).getActivity_desc() != null) {
                        activity_description.add(list_activity.get(i).getActivity_desc());
                    } else {
                        activity_description.add("");
                    }

                }

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mViewHolder.lm.setOrientation(LinearLayout.VERTICAL);
                llp.setMargins(5, 5, 5, 5);
                // One container holds every activity of this item. For two activities it gets six
                // children: title, description and spacer, twice.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);

                // With no activities, nothing is added to lm for this bind.
                if (activity_titel != null && activity_titel.size() > 0) {
                    String activity_titel_text;
                    String activity_desc_text;
                    for (int i = 0; i < activity_titel.size(); i++) {

                        activity_titel_text = activity_titel.get(i);
                        activity_desc_text = activity_description.get(i);

                        TextView tv_activity_title = new TextView(context);
                        // setTextSize with a bare number is in scaled pixels, and the title is
                        // drawn bold; the spacer's minimum height of 7 below is in pixels.
                        tv_activity_title.setTextSize(16);
                        tv_activity_title.setTypeface(tv_activity_title.getTypeface(), Typeface.BOLD);
                        tv_activity_title.setText(activity_titel_text);
                        TextView tv_activity_desc = new TextView(context);
                        tv_activity_desc.setText(activity_desc_text);
                        View space = new View(context);
                        space.setMinimumHeight(7);

                        layout.addView(tv_activity_title);
                        layout.addView(tv_activity_desc);
                        layout.addView(space);
                    }
                    // The layout is added to lm only while count is 0, after which count becomes
                    // 1. count is reset and a reused row's lm cleared at the start of each bind, so
                    // a row shows exactly the layout of the item it is bound to.
                    if(count==0) {
                        mViewHolder.lm.addView(layout);
                        count++;
                    }
                    if(pos>this.pos){
                        count=0;
                    }
                }
            }


        }
        return view;
    }

    /* Holds child views for one row. */
    class LeadDetailsViewHolder {
        RelativeLayout rel_task_layout;
        TextView tv_note_titel;
        TextView note_description;
        TextView tv_time;
        TextView tv_created_by;
        TextView tv_task_type;
        TextView tv_date;
        LinearLayout lm;
        ImageView iv_collaps;
        ImageView iv_expand;

        TextView assign_to;

        /**
         * Looks up every child once, when the row is first inflated.
         */
        public LeadDetailsViewHolder(View view) {

            lm = (LinearLayout) view.findViewById(R.id.activity_list);
            tv_note_titel = (TextView) view.findViewById(R.id.tv_note_titel);
            note_description = (TextView) view.findViewById(R.id.note_description);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_created_by = (TextView) view.findViewById(R.id.tv_created_by);
            tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
            assign_to = (TextView) view.findViewById(R.id.assign_to);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            rel_task_layout = (RelativeLayout) view.findViewById(R.id.rel_task_layout);
            iv_collaps = (ImageView) view.findViewById(R.id.iv_collaps);
            iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
        }


    }

}
