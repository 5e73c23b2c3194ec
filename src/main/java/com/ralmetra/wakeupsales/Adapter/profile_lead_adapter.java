/*
 * Binds each profile entry to an opportunity card showing the deal name, assignee, amount with
 * currency, email and deal status. The card also has a round badge holding initials of the deal
 * name on the app's primary color. A newly inflated row keeps its child views in an
 * OpportunitiesViewHolder stored as the view's tag. A recycled row gets that holder back, so each
 * bind only sets text and the badge color.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.ProfilePage.ModelProfileDetails;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;
import java.util.Random;

public class profile_lead_adapter extends BaseAdapter {

    ArrayList<ModelProfileDetails> list;
    Context context;

    public profile_lead_adapter(Context context, ArrayList<ModelProfileDetails> list) {
        this.context = context;
        this.list = list;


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

        OpportunitiesViewHolder holder = new OpportunitiesViewHolder();

        if (view == null) {

            view = ((Activity) context).getLayoutInflater().inflate(R.layout.opportunities_list, null);

            holder.opportunities = (TextView) view.findViewById(R.id.tv_opportunities);
            holder.assigned_whom = (TextView) view.findViewById(R.id.tv_assigned_whom);
            holder.currency = (TextView) view.findViewById(R.id.tv_currency);
            holder.link = (TextView) view.findViewById(R.id.tv_link);
            holder.stages = (TextView) view.findViewById(R.id.tv_stages);
            holder.card_view = (CardView) view.findViewById(R.id.card_view);
            holder.tv_circular_name = (TextView) view.findViewById(R.id.tv_circular_name);
            holder.rel_name_background = (RelativeLayout) view.findViewById(R.id.rel_name_background);

            view.setTag(holder);
        } else {

            holder = (OpportunitiesViewHolder) view.getTag();

        }
        String str = list.get(position).getDeal_name();
        // matches tests a regular expression against the whole string. With these patterns it
        // rejects only an exactly empty name and the literal text "null".
        if (str != null && !str.matches("") && !str.matches("null")) {
            String[] words;
            String delimiter = " ";

            String initials = "";
            words = str.split(delimiter);

            // Initials of the first two words of the deal name
            for (int i = 0; i < words.length; i++) {
                if (i != 2) {
                    if (!words[i].isEmpty()) {
                        initials = initials + words[i].substring(0, 1);
                    }

                } else {
                    break;
                }
            }
            holder.tv_circular_name.setText(initials.toUpperCase());
        } else {
            // Clearing the badge matters on a recycled row, which would otherwise keep the
            // previous deal's initials.
            holder.tv_circular_name.setText("");

        }
        holder.rel_name_background.setBackgroundColor(context.getResources().getColor(R.color.wus_primary_color));

        holder.opportunities.setText(list.get(position).getDeal_name());
        holder.assigned_whom.setText(list.get(position).getAssigned_to());
        // A null or empty amount is shown as "0" followed by the currency, for example "0 USD".
        if(list.get(position).getDeal_amnt()!=null && !list.get(position).getDeal_amnt().matches("")){
        holder.currency.setText(list.get(position).getDeal_amnt() + " " + list.get(position).getCurrency());}else{
            holder.currency.setText("0" + " " + list.get(position).getCurrency());
        }
        holder.link.setText(list.get(position).getEmail());
        holder.stages.setText(list.get(position).getDeal_status());

        return view;
    }

    /**
     * Each of the three color channels is drawn from 0 to 255 at full opacity, so any opaque color
     * can come out. A new Random is made on each call.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    /**
     * Plain holder for one card's child views, filled once when the row is inflated.
     */
    class OpportunitiesViewHolder {
        public TextView opportunities;
        public TextView assigned_whom;
        public TextView currency;
        public TextView link;
        public TextView stages;
        public CardView card_view;
        public TextView tv_circular_name;
        RelativeLayout rel_name_background;

    }
}
