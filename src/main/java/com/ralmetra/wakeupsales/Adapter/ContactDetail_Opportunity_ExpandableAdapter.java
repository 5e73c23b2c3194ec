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

/**
 * A contact's opportunities. The header ("Opportunity") is shown as it is; each child is
 * "title###currency amount", shown as the title over the amount. Child clicks are wired by the
 * caller.
 */
public class ContactDetail_Opportunity_ExpandableAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> header;
    private HashMap<String, List<String>> child;

    public ContactDetail_Opportunity_ExpandableAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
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
        List<String> children = this.child.get(this.header.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.child.get(this.header.get(groupPosition)).get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.header, parent, false);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.header);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.expand);

        lblListHeader.setText(headerTitle);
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
        // "Website redesign###USD 5000": the title, then the amount (empty if there is no "###").
        String[] split = childText.split("###", 2);
        String title = split[0];
        String amount = split.length > 1 ? split[1] : "";

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.childs, parent, false);
        }

        TextView tv_title = (TextView) convertView.findViewById(R.id.child);
        TextView tv_amount = (TextView) convertView.findViewById(R.id.child_detail);

        tv_title.setText(title);
        tv_amount.setText(amount);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
