package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard stage legend: one item per stage with its colour swatch and "name (count)". counts,
 * names and colors are read by the same position, as the pie slices are.
 */
public class ColorRecycleAdapter extends RecyclerView.Adapter<ColorRecycleAdapter.ViewHolder> {
    Context mContext;
    ArrayList<String> counts;
    ArrayList<String> names;
    List<Integer> colors;

    public ColorRecycleAdapter(Context mContext, ArrayList<String> counts, ArrayList<String> names, List<Integer> colors) {
        this.mContext = mContext;
        this.counts = counts;
        this.names = names;
        this.colors = colors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_color_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Colours are packed ARGB ints, not resource ids; past the palette's end they start over,
        // as the pie slices do.
        holder.image.setBackgroundColor(colors.get(position % colors.size()));
        holder.text.setText(names.get(position) + " (" + counts.get(position) + ")");
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
