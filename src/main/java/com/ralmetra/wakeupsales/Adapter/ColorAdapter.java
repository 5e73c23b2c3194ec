package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of colour swatches. arrayList gives the labels and the cell count. colors gives the
 * colour at the same position, so it must be at least as long as arrayList.
 */
public class ColorAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> arrayList;
    List<Integer> colors;

    public ColorAdapter(Context mContext, ArrayList<String> arrayList, List<Integer> colors) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //Inflate the design of each element
            grid = inflater.inflate(R.layout.grid_color_item, parent, false);
        } else {
            grid = convertView;
        }

        ImageView imageView = (ImageView) grid.findViewById(R.id.image);
        TextView textView = (TextView) grid.findViewById(R.id.text);
        // setBackgroundColor takes a packed ARGB int, so entries are colour values, not resource
        // ids; 0xFFFF0000 is opaque red.
        imageView.setBackgroundColor(colors.get(position));
        textView.setText(arrayList.get(position));
        return grid;
    }
}
