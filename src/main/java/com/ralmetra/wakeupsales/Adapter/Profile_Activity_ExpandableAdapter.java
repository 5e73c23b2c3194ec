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
 * User Profile screen expandable adapter fetched user all details
 */
public class Profile_Activity_ExpandableAdapter extends BaseExpandableListAdapter
{
    private Context _context;
    private List<String> header;      //variable to  store my List
    /**
     * Every header string must be a key in child, since getChildrenCount and getChild look it up
     * directly.
     */
    private HashMap<String,List<String>> child; //variable  to store HashMap

    //constructor of expandable adapter
    public Profile_Activity_ExpandableAdapter(Context _context, List<String> header, HashMap<String, List<String>> child) {
        this._context = _context;
        this.header = header;
        this.child = child;
    }

    @Override
    public int getGroupCount() {
        return header.size();     //to get header size of  header(My List)
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(header.get(groupPosition)).size();  //Get  child from header by its position
    }

    @Override
    public Object getGroup(int groupPosition) {
        return header.get(groupPosition);      //return header with particular position
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(header.get(groupPosition)).get(childPosition); //get child from header by its position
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
        // Ids are plain positions and child ids repeat across groups, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        //header=my list split data by ( ) and stored into string array
        String arr[] = ((String)getGroup(groupPosition)).split(" ");

        //stored into variable get it by particular position
        String month = arr[0];
        // The header needs at least three space-separated tokens or this index throws. "M D, Y" is
        // shown as "D-M-Y", with the comma dropped from the second token only, and extra tokens
        // are ignored.
        String date = arr[1];
        String day= date.replace(",","");
        String year = arr[2];

        // Inflate only when there is no recycled view to reuse.
        if(convertView==null) {
            LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //infalte header.xml
            convertView = layoutInflater.inflate(R.layout.header, parent, false);
        }
        TextView headerTitle=(TextView)convertView.findViewById(R.id.header);  //header text view
        ImageView headImg = (ImageView)convertView.findViewById(R.id.expand);  //imageview for accordian
        headerTitle.setText(day+"-"+month+"-"+year);   //set date

        // Both branches set font and arrow, so a recycled header never keeps the other state.
        if(isExpanded)
        {
            headerTitle.setTypeface(null, Typeface.BOLD);
            headImg.setImageResource(R.mipmap.up_small);
        }
        else
        {
            headerTitle.setTypeface(null, Typeface.NORMAL);
            headImg.setImageResource(R.mipmap.down_small);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        //split data by ###
        String array[] = ((String)getChild(groupPosition,childPosition)).split("###");

        // Each child must read "time###value". Without the separator, or with nothing after it,
        // split returns one element and array[1] throws.
        String time = array[0];    //stored In variable by particular position

        String value = array[1];   //stored In variable by particular position

        if(convertView == null)
        {
            LayoutInflater inflater=(LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //infalte childs.xml
            convertView=inflater.inflate(R.layout.childs,parent,false);
        }
        TextView child_text=(TextView)convertView.findViewById(R.id.child);
        TextView child_detail=(TextView)convertView.findViewById(R.id.child_detail);
        child_text.setText(time);
        child_detail.setText(value);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
