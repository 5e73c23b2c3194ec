/*
 * Lists the deals linked to a contact, one row each with the deal title, currency and amount, and
 * opens LeadDetailsActivity for a deal when its title is tapped; rows are recycled through a view
 * holder kept in each view's tag.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralmetra.wakeupsales.ContactDetails.ModelContactDetails;
import com.ralmetra.wakeupsales.LeadDetails.LeadDetailsActivity;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;

public class AdaptercontactdetailsOppertunity extends BaseAdapter {

    Context context;
    ArrayList<ModelContactDetails> list;
    LayoutInflater inflater;

    public AdaptercontactdetailsOppertunity(Context context, ArrayList<ModelContactDetails> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        contactDetailsViewHolder viewHolder;
        // A new view is inflated only when none is offered for reuse; otherwise the holder saved
        // in its tag supplies the two text views without another lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_details_oportunity, parent, false);
            viewHolder = new contactDetailsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (contactDetailsViewHolder) convertView.getTag();
        }

        viewHolder.tv_opportunity_name.setText(list.get(position).getDeal_title());
        // Currency and amount are joined with one space, so "USD" and "1200" show as "USD 1200".
        viewHolder.tv_usd_amount.setText(list.get(position).getDel_currency() + " " + list.get(position).getDeal_amount());

        // The listener is set again on every bind, so a recycled row opens the deal at its current
        // position; the deal id is sent under the key "lead_id".
        viewHolder.tv_opportunity_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lead_id = list.get(position).getDeal_id();
                Intent intent = new Intent(context, LeadDetailsActivity.class);
                intent.putExtra("lead_id", lead_id);
                context.startActivity(intent);
            }


        });

        return convertView;
    }

    class contactDetailsViewHolder {
        TextView tv_opportunity_name,tv_usd_amount;

        public contactDetailsViewHolder(View itemView) {
            tv_opportunity_name = (TextView) itemView.findViewById(R.id.tv_opportunity_name);
            tv_usd_amount = (TextView) itemView.findViewById(R.id.tv_usd_amount);

        }
    }

}
