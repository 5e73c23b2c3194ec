/*
 * Binds each profile entry to a row that shows its date and, below it, a block of generated text
 * views. The block has one bold title ("status type") and one description per activity, each
 * followed by a small spacer. On each bind, the entry's activities are copied into the
 * adapter-wide activity_titel and activity_description lists, and the block is then built from
 * them into the holder's activity_list container. A recycled row has that container emptied first,
 * so it only holds the block of the item being bound. The task section of the layout is hidden on
 * every row.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.ProfilePage.ModelProfileActivity;
import com.ralmetra.wakeupsales.ProfilePage.ModelProfileDetails;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;

public class profile_activity_adapter extends BaseAdapter {
    ArrayList<ModelProfileDetails> list;
    LayoutInflater inflater;
   ArrayList<ModelProfileActivity> list_activity;
    Context context;
    /**
     * Parallel lists rebuilt on each getView call. Index i of both describes the same activity, so
     * they are kept at equal length.
     */
    ArrayList<String> activity_titel;
    ArrayList<String> activity_description;
    int count=0;
    int pos=0;
    public profile_activity_adapter(Context context, ArrayList<ModelProfileDetails> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LeadDetailsViewHolder holder;
        if(view==null)
        {
            // count decides whether the generated block is attached at the attach step below. It
            // is shared by all rows and is reset on every bind, so each bind attaches its block.
            count = 0;
            view=inflater.inflate(R.layout.layout_notes_item,viewGroup,false);
           holder = new LeadDetailsViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (LeadDetailsViewHolder) view.getTag();
            // A recycled row drops the previous item's block and starts as a fresh row does.
            holder.lm.removeAllViews();
            count = 0;
        }
        pos=position;

        holder.rel_task_layout.setVisibility(View.GONE);
        holder.tv_date.setVisibility(View.VISIBLE);
        holder.tv_date.setText(list.get(position).getDate());


      // Each title joins status and type with a space: status "Completed" and type "Call" give
      // "Completed Call".
      list_activity=list.get(position).getArr_activities_details();
        activity_titel = new ArrayList<String>();
        activity_description= new ArrayList<String>();
                for(int i=0; i<list_activity.size(); i++) {
                    String act_type;

                    act_type=list_activity.get(i).getActivity_status() + " " + list_activity.get(i).getActivity_type();

                    activity_titel.add(act_type);
                    // A missing description becomes an empty string. This keeps the two lists the
                    // same length, so the loop below can index both with z.
                    if(list_activity.get(i).getActivity_desc()!=null){
                        activity_description.add(list_activity.get(i).getActivity_desc());
                    }else{
                        activity_description.add("");
                    }


                }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        holder.lm.setOrientation(LinearLayout.VERTICAL);


        params.setMargins(5, 5, 5, 5);



        // All activities of one entry go into this single vertical layout, which is then added to
        // the container as one child.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);



    // With no activities nothing is attached. Because a recycled container was already emptied,
    // the row then shows only its date.
    if (activity_titel!=null && activity_titel.size()>0) {
        for (int z = 0; z < activity_titel.size(); z++) {
            TextView tv_activity_title, tv_activity_desc;
            String name = activity_titel.get(z);
            String desc = activity_description.get(z);

            tv_activity_title = new TextView(context);
            tv_activity_title.setTextSize(16);
            tv_activity_title.setTypeface(tv_activity_title.getTypeface(), Typeface.BOLD);
            tv_activity_title.setText(name);

            tv_activity_desc = new TextView(context);
            tv_activity_desc.setText(desc);

            View v_empty=new View(context);
            // setMinimumHeight takes pixels, so the gap after each activity is 7 px whatever the
            // screen density.
            v_empty.setMinimumHeight(7);
            layout.addView(tv_activity_title);
            layout.addView(tv_activity_desc);
            layout.addView(v_empty);



        }
        if (count == 0) {
            holder.lm.addView(layout);
            count++;
        }

        if (position != pos) {
            count = 0;

        }
    }

        return view;
    }
    /**
     * Created once per inflated row and stored as the view's tag, so a recycled row gets its child
     * views back without new findViewById lookups.
     */
    class LeadDetailsViewHolder
    {
        LinearLayout lm;
        TextView tv_note_titel,note_description,tv_time,tv_created_by,tv_task_type,assign_to,tv_date;
        RelativeLayout rel_task_layout;
        public LeadDetailsViewHolder(View view) {


            lm=(LinearLayout)view.findViewById(R.id.activity_list);
            tv_note_titel=(TextView)view.findViewById(R.id.tv_note_titel);
            note_description=(TextView)view.findViewById(R.id.note_description);
            tv_time=(TextView)view.findViewById(R.id.tv_time);
            tv_created_by=(TextView)view.findViewById(R.id.tv_created_by);
            tv_task_type=(TextView)view.findViewById(R.id.tv_task_type);
            assign_to=(TextView)view.findViewById(R.id.assign_to);
            tv_date=(TextView)view.findViewById(R.id.tv_date);
            rel_task_layout=(RelativeLayout)view.findViewById(R.id.rel_task_layout);

        }
    }
}
