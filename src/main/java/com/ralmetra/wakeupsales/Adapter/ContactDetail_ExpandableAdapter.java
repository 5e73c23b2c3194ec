/*
 * Shows notes grouped under date headers in an expandable list. Each header string is split on
 * spaces into month, day and year and displayed as day-month-year, and each child string is split
 * on "###" into a note and a description. Children are looked up in the map by the header string
 * itself, so every header must be a key of child.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.R;

import java.util.HashMap;
import java.util.List;

public class ContactDetail_ExpandableAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> header;
    private HashMap<String, List<String>> child;


    public ContactDetail_ExpandableAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this._context = context;
        this.header = listDataHeader;
        this.child = listChildData;
    }

    @Override
    public int getGroupCount() {
        return this.header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // child.get returns null for a header that is not a key, and calling size on that null
        // throws, so the map must cover every header.
        return this.child.get(this.header.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return this.child.get(this.header.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        // The header needs at least three space-separated parts in the form "Month Day, Year"; the
        // comma is dropped from the day, so "Mon 7, Yr" shows as "7-Mon-Yr".
        String[] date_parts = headerTitle.split(" ");
        String month = date_parts[0];
        String day_with_comma = date_parts[1];
        String year = date_parts[2];

        String day = day_with_comma.replace(",", "");

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.header, parent,false);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.header);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.expand);


        lblListHeader.setText(day+"-"+month+"-"+year);
        // An expanded group gets a bold label and the up arrow, and a collapsed one a normal label
        // and the down arrow; both are set on every bind so reused views don't keep an old state.
        if (isExpanded) {
            lblListHeader.setTypeface(null, Typeface.BOLD);
            imageView.setImageResource(R.mipmap.up_small);
        } else {
            lblListHeader.setTypeface(null, Typeface.NORMAL);
            imageView.setImageResource(R.mipmap.down_small);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);
        // A child must contain "###"; "Call###Left a message" gives the note "Call" and the
        // description "Left a message", and any further parts are ignored.
        String[] split = childText.split("###");
        String note = split[0];
        String description = split[1];

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.childs, parent,false);
        }

        TextView Notes = (TextView) convertView.findViewById(R.id.child);
        TextView Descrip = (TextView) convertView.findViewById(R.id.child_detail);

        Notes.setText(note);
        Descrip.setText(description);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be tapped and selected.
        return true;
    }

}
