/*
 * Binds a list of ModelLeadList items to recycled opportunities_list cards, showing the name with
 * an initials circle, the assignee and their email, the value with its currency, and the stage.
 * The stage decides the colors of the stage label and the initials background. Tapping a card
 * opens LeadDetailsActivity with the lead's id. The card's views are looked up once per inflated
 * card and kept in an OpportunitiesViewHolder stored as the view's tag.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.Leads.ModelLeadList;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Opportunities adapter fetch all opportunities list
 */
public class LeadsAdapter extends BaseAdapter
{
    /** define class variable*/
    ArrayList<ModelLeadList> list;
    Context context;
    public  LeadsAdapter(Context context, ArrayList<ModelLeadList> list)
    {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The holder made here is only used when a card is inflated; a recycled convertView brings
        // its own holder from its tag.
        OpportunitiesViewHolder viewHolder=new OpportunitiesViewHolder();
        if(convertView==null)
        {
            /** create view from inflater and use opportunities_list layout*/
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.opportunities_list,null);

            /** define variable and get id of layout item*/
            viewHolder.opportunities=(TextView)convertView.findViewById(R.id.tv_opportunities);
            viewHolder.assigned_whom=(TextView)convertView.findViewById(R.id.tv_assigned_whom);
            viewHolder.currency=(TextView)convertView.findViewById(R.id.tv_currency);
            viewHolder.link=(TextView)convertView.findViewById(R.id.tv_link);
            viewHolder.stages=(TextView)convertView.findViewById(R.id.tv_stages);
            viewHolder.card_view=(CardView)convertView.findViewById(R.id.card_view);
            viewHolder.tv_circular_name=(TextView)convertView.findViewById(R.id.tv_circular_name);
            viewHolder.rel_name_background=(RelativeLayout)convertView.findViewById(R.id.rel_name_background);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(OpportunitiesViewHolder)convertView.getTag();
        }

        /** set screen according to list*/
        String full_name=list.get(position).getName();

        /**set cityular button name*/
        if(full_name!=null && !full_name.matches("") && !full_name.matches("null"))
        {
            // Initials come from at most the first two space-separated words: "Mary Ann Lee" gives
            // "MA", and "Tom" gives "T".
            String parts[] = full_name.split(" ");
            String name="";

            for(int i=0;i<parts.length;i++)
            {
                if(i==2)
                {
                    break;
                }
                String part1 = parts[i].substring( 0, 1 );
                name = name +part1;
            }

            viewHolder.tv_circular_name.setText(name.toUpperCase());
        }
        else
        {
            // The text is cleared here so a recycled card does not keep the initials of an earlier
            // lead.
            viewHolder.tv_circular_name.setText("");
        }

        viewHolder.opportunities.setText(full_name);
        viewHolder.assigned_whom.setText(list.get(position).getAssign_to());

        // A missing or empty value is shown as zero, so currency "USD" with no value gives "USD
        // 0".
        if(list.get(position).getValue()!=null && !list.get(position).getValue().matches(""))
        {
            viewHolder.currency.setText(list.get(position).getCurrency()+" "+list.get(position).getValue());
        }
        else
        {
            viewHolder.currency.setText(list.get(position).getCurrency()+" 0");
        }
        viewHolder.currency.setTextColor(context.getResources().getColor(R.color.full_light_green));

        viewHolder.link.setText(list.get(position).getAssign_to_email());

        // Every branch sets both backgrounds, so a recycled card never keeps another lead's stage
        // colors; only an exact "Won" or "Lost" gets its own drawable, and any other stage, or
        // none, gets the plain one.
        if(list.get(position).getStage()!=null && list.get(position).getStage().matches("Won"))
        {
            viewHolder.stages.setBackground(context.getResources().getDrawable(R.drawable.background_won));
            viewHolder.rel_name_background.setBackgroundColor(context.getResources().getColor(R.color.won_color));
        }
        else if(list.get(position).getStage()!=null && list.get(position).getStage().matches("Lost"))
        {
            viewHolder.stages.setBackground(context.getResources().getDrawable(R.drawable.background_lost));
            viewHolder.rel_name_background.setBackgroundColor(context.getResources().getColor(R.color.lost_color));
        }
        else
        {
            viewHolder.stages.setBackground(context.getResources().getDrawable(R.drawable.background_simple));
            viewHolder.rel_name_background.setBackgroundColor(context.getResources().getColor(R.color.wus_primary_color));
        }
        viewHolder.stages.setText(list.get(position).getStage());
        // Padding is set after the background, because setting a background drawable can replace
        // the view's padding with the drawable's own.
        viewHolder.stages.setPadding(15,0,15,3);


        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, LeadDetailsActivity.class);
                // The lead is read from list when the card is tapped, at the position this card
                // was last bound to.
                intent.putExtra("lead_id",list.get(position).getLead_id());
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Returns an opaque color with red, green and blue each drawn uniformly from 0 to 255, using a
     * new Random on each call.
     */
    public int getRandomColor()
    {
        Random random = new Random();
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**class of opportunities viewHolder*/
    class OpportunitiesViewHolder
    {
        /**
         * Views of one inflated card, looked up once and reused while the card is recycled.
         */
        public TextView opportunities;
        public TextView assigned_whom;
        public TextView currency;
        public TextView link;
        public TextView tv_circular_name;
        public TextView stages;
        RelativeLayout rel_name_background;
        public CardView card_view;
    }
}
