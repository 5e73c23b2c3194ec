/*
 * Draws only the group header row; the child rows come from ContactDetail_ExpandableAdapter
 * unchanged. The header shows its text as it is, in bold with an up arrow while expanded and in
 * normal weight with a down arrow while collapsed.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.R;

import java.util.HashMap;
import java.util.List;

/**
 * A contact's opportunities: ContactDetail_ExpandableAdapter's children ("title###currency amount",
 * shown as the title over the amount) under a header ("Opportunity") that is shown as it is. Child
 * clicks are wired by the caller.
 */
public class ContactDetail_Opportunity_ExpandableAdapter extends ContactDetail_ExpandableAdapter {

    /**
     * The header list and the child map go to the parent as they are, so the parent's child lookup
     * by header text works the same here.
     */
    public ContactDetail_Opportunity_ExpandableAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A recycled row is reused and only inflated when none is given. The parent is passed with
        // attach false, so the list view, not the inflater, adds the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.header);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.expand);

        lblListHeader.setText((String) getGroup(groupPosition));
        // Typeface and arrow are set in both branches because a recycled row may still carry the
        // other state.
        if (isExpanded) {
            lblListHeader.setTypeface(null, Typeface.BOLD);
            imageView.setImageResource(R.mipmap.up_small);
        } else {
            lblListHeader.setTypeface(null, Typeface.NORMAL);
            imageView.setImageResource(R.mipmap.down_small);
        }
        return convertView;
    }
}
