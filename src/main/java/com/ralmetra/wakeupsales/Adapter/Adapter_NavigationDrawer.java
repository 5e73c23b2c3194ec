/*
 * Fills the navigation drawer rows, each with an icon, a title and an optional count badge over a
 * round background. A row's child views are looked up once at inflation and kept in a
 * DrawerItemHolder set as the row's tag, so a recycled row reuses them. The context passed in must
 * be an Activity, because its layout inflater is used.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetra.wakeupsales.Model.Model_NavigationDrawer;
import com.ralmetra.wakeupsales.R;

import java.util.List;
import java.util.Random;

/**
 * Custom adapter for navigation drawer item
 */
public class Adapter_NavigationDrawer extends ArrayAdapter<Model_NavigationDrawer> {

    Context context;
    int layoutResID;
    List<Model_NavigationDrawer> DrawerItemlist;

    public Adapter_NavigationDrawer(Context context, int layoutResourceID,
                                    List<Model_NavigationDrawer> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.DrawerItemlist = listItems;
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rownav = convertView;

        DrawerItemHolder drawerHolder;

        if (rownav == null) {

            // The cast throws a ClassCastException if the adapter was given a context that is not
            // an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();

            rownav = inflater.inflate(layoutResID, parent, false);

            drawerHolder.ItemName = (TextView) rownav.findViewById(R.id.text);
            drawerHolder.icon = (ImageView) rownav.findViewById(R.id.image_icon);
            drawerHolder.value = (TextView) rownav.findViewById(R.id.text_value);
            drawerHolder.iv_round_background = (ImageView) rownav
                    .findViewById(R.id.iv_round_background);

            rownav.setTag(drawerHolder);
        } else {

            drawerHolder = (DrawerItemHolder) rownav.getTag();

        }
        // The icon tint and title colour are reset to black on every bind, so a recycled row never
        // keeps another colour.
        drawerHolder.icon.setColorFilter(context.getResources().getColor(R.color.black));
        drawerHolder.ItemName.setTextColor(context.getResources().getColor(R.color.black));

        Model_NavigationDrawer dItem = DrawerItemlist.get(position);
        drawerHolder.icon.setImageDrawable(rownav.getResources().getDrawable(
                dItem.getImg_resources()));
        drawerHolder.ItemName.setText(dItem.getTitle());

        String count = dItem.getValue();
        // Only the literal text "null" hides the badge. A Java null value takes the other branch
        // and shows the badge with empty text.
        if (count != null && count.equals("null")) {

            drawerHolder.value.setVisibility(View.GONE);
            drawerHolder.iv_round_background.setVisibility(View.GONE);
        } else {

            drawerHolder.value.setVisibility(View.VISIBLE);
            drawerHolder.iv_round_background.setVisibility(View.VISIBLE);

            Drawable mDrawable = drawerHolder.iv_round_background.getDrawable();

            // Tints the round background's drawable light green before the count is shown.
            DrawableCompat.setTint(mDrawable, ContextCompat.getColor(context, R.color.full_light_green));

            drawerHolder.value.setText(count);
        }
        return rownav;
    }

    /**
     * Returns an opaque colour: alpha is fixed at 255, and red, green and blue are each drawn from
     * 0 to 255, since nextInt(256) excludes 256. A new Random is made on every call.
     */
    public int getRandomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                rnd.nextInt(256));
    }

    /**
     * Caches the four child views of one row, so later binds skip findViewById.
     */
    private static class DrawerItemHolder {
        TextView ItemName;
        TextView value;
        ImageView icon;
        ImageView iv_round_background;

    }
}
