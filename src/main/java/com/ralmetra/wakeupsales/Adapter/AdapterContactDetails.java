/*
 * Binds ModelContactDetails rows into layout_notes_item in one of two modes fixed by the type
 * given to the constructor. With "notes" it fills the note title, description, date and creator,
 * and hides the task, assignee and date views. With "activity" it shows the row's date and builds
 * a vertical block of bold title, description and spacer for each entry of getArr_all_activities,
 * placed in the activity_list layout. A LeadDetailsViewHolder kept in the row's tag holds the
 * looked-up views, and the expand and collapse icons switch the note description between two lines
 * and no limit.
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

import com.ralmetra.wakeupsales.ContactDetails.ModelContactDetails;
import com.ralmetra.wakeupsales.ContactDetails.ModelContactDetailsList;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;

public class AdapterContactDetails extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * activity_titel and activity_description are rebuilt for each activity row and kept
     * index-aligned, one entry per activity.
     */
    ArrayList<String> activity_titel;
    ArrayList<String> activity_description;
    ArrayList<ModelContactDetailsList> list_activity;
    ArrayList<ModelContactDetails> list;
    Context context;
    String type;
    /**
     * count and pos are shared by every bind and are set again within getView.
     */
    int count = 0;
    int pos = 0;

    public AdapterContactDetails(Context context, ArrayList<ModelContactDetails> list, String type) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LeadDetailsViewHolder mViewHolder;
        // count is reset for every row. A recycled row is also emptied of the activity block it
        // showed, so it starts as a newly inflated one does.
        if (convertView == null) {

            count = 0;
            convertView = inflater.inflate(R.layout.layout_notes_item, parent, false);
            // The holder is built once per inflated row and reused through the tag, so rebinds
            // skip the view lookups.
            mViewHolder = new LeadDetailsViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (LeadDetailsViewHolder) convertView.getTag();
            mViewHolder.lm.removeAllViews();
            count = 0;
        }

        // Listeners are set again on each bind so they act on this row's holder. The expanded
        // state lives only in the views, not in the model.
        mViewHolder.iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHolder.iv_expand.setVisibility(View.GONE);
                mViewHolder.iv_collaps.setVisibility(View.VISIBLE);
                mViewHolder.note_description.setMaxLines(Integer.MAX_VALUE);
            }
        });
        mViewHolder.iv_collaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewHolder.iv_expand.setVisibility(View.VISIBLE);
                mViewHolder.iv_collaps.setVisibility(View.GONE);
                // Collapsing returns the description to two lines.
                mViewHolder.note_description.setMaxLines(2);
            }
        });
        pos = position;
        // String.matches compares the whole string as a regex, so only exactly "notes" selects
        // this mode. A type that matches neither mode leaves the row's views as the layout or a
        // previous bind left them.
        if (type != null && type.matches("notes")) {
            mViewHolder.rel_task_layout.setVisibility(View.VISIBLE);
            mViewHolder.tv_task_type.setVisibility(View.GONE);
            mViewHolder.assign_to.setVisibility(View.GONE);
            mViewHolder.tv_date.setVisibility(View.GONE);
            mViewHolder.tv_note_titel.setText(list.get(position).getNote_title());
            mViewHolder.note_description.setText(list.get(position).getNote_desc());
            mViewHolder.tv_time.setText(list.get(position).getNote_date());
            mViewHolder.tv_created_by.setText("Created by: " + list.get(position).getNote_created_by());

        }


        if (type != null && type.matches("activity")) {
            mViewHolder.rel_task_layout.setVisibility(View.GONE);
            mViewHolder.tv_date.setVisibility(View.VISIBLE);
            mViewHolder.tv_date.setText(list.get(position).getDate());

            // A new block is built on each bind from this row's own activity list.
            list_activity = list.get(position).getArr_all_activities();
            activity_titel = new ArrayList<>();
            activity_description = new ArrayList<>();

            for (int j = 0; j < list_activity.size(); j++) {
                // Each title is the status, a space, then the type, so status "Open" and type
                // "Call" show "Open Call".
                activity_titel.add(list_activity.get(j).getActivity_status() + " " + list_activity.get(j).getActivity_type());

                // A missing description becomes "" so the description list stays the same length
                // as the titles and get(i) below finds an entry for every title.
                if (list_activity.get(j).getActivity_desc() != null) {
                    activity_description.add(list_activity.get(j).getActivity_desc());
                } else {
                    activity_description.add("");
                }


            }


            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mViewHolder.lm.setOrientation(LinearLayout.VERTICAL);
            parms.setMargins(5, 5, 5, 5);

            // ll collects every entry of this row and is attached to lm as one child.
            LinearLayout ll = new LinearLayout((context));
            ll.setOrientation(LinearLayout.VERTICAL);

            // With no activities nothing is attached, and a recycled row stays empty because lm
            // was cleared above.
            if (activity_titel != null && activity_titel.size() > 0) {


                for (int i = 0; i < activity_titel.size(); i++) {

                    String titel = activity_titel.get(i);
                    String description = activity_description.get(i);

                    TextView textView = new TextView(context);
                    textView.setTextSize(16);
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.setText(titel);

                    TextView descriptionView = new TextView(context);
                    descriptionView.setText(description);


                    // A blank view at least 7 pixels high separates one entry from the next.
                    final View v = new View(context);
                    v.setMinimumHeight(7);

                    ll.addView(textView);
                    ll.addView(descriptionView);
                    ll.addView(v);

                }

                // The block is attached only while count is 0, which every bind starts with, so each
                // bind attaches its own block once.
                if (count == 0) {
                    mViewHolder.lm.addView(ll);
                    count = 1;
                }

                if (position > pos) {
                    count = 0;
                }
            }
        }


        return convertView;
    }

    /**
     * Looks up every child view of one row once, when the row is inflated.
     */
    class LeadDetailsViewHolder {
        LinearLayout lm;
        TextView tv_note_titel, note_description, tv_time, tv_created_by, tv_task_type, assign_to, tv_date;
        RelativeLayout rel_task_layout;
        ImageView iv_collaps, iv_expand;

        public LeadDetailsViewHolder(View convertView) {
            lm = (LinearLayout) convertView.findViewById(R.id.activity_list);
            tv_note_titel = (TextView) convertView.findViewById(R.id.tv_note_titel);
            note_description = (TextView) convertView.findViewById(R.id.note_description);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_created_by = (TextView) convertView.findViewById(R.id.tv_created_by);
            tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
            assign_to = (TextView) convertView.findViewById(R.id.assign_to);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            rel_task_layout = (RelativeLayout) convertView.findViewById(R.id.rel_task_layout);
            iv_collaps = (ImageView) convertView.findViewById(R.id.iv_collaps);
            iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
        }


    }
}
