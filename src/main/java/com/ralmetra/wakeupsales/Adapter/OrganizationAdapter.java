/*
 * Binds a list of ModelOrganization items to recycled oraganization_list rows, showing a circle of
 * the company's initials, the company name, country and phone, and hiding any field that is null
 * or empty. Tapping a row opens OrganizationDetailActivity with the organization's id and its
 * parent's id. Views are looked up once per inflated row and kept in a ViewHolder set as the row's
 * tag, so getView resets every field it shows on each call.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetra.wakeupsales.OragnizationDetail.OrganizationDetailActivity;
import com.ralmetra.wakeupsales.Organization.ModelOrganization;
import com.ralmetra.wakeupsales.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Organization adapter shows all company details
 */

public class OrganizationAdapter extends BaseAdapter
{
/** define class variable*/
    ArrayList<ModelOrganization> model;
    Context context;
    public OrganizationAdapter(Context context, ArrayList<ModelOrganization> model)
    {
        this.model=model;
        this.context=context;
    }
    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public Object getItem(int position)
    {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not organization ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // This holder is used only for a newly inflated row; a recycled row brings its holder from
        // its tag.
        ViewHolder viewHolder=new ViewHolder();
        // The row is inflated through the Activity's inflater, so context must be an Activity or
        // the cast fails.
        if(convertView==null)
        {
            /** create view from inflater and use oraganization_list layout*/
            convertView= ((Activity)context).getLayoutInflater().inflate(R.layout.oraganization_list,null);
            /** define variable and get id of layout item*/
            viewHolder.companyimage=(CircleImageView)convertView.findViewById(R.id.civ_company);
            viewHolder.companyname=(TextView)convertView.findViewById(R.id.tv_companyname);
            viewHolder.country=(TextView)convertView.findViewById(R.id.tv_country);
            viewHolder.number=(TextView)convertView.findViewById(R.id.tv_number);
            viewHolder.companytext=(TextView)convertView.findViewById(R.id.tv_companytext);
            viewHolder.rel_main=(RelativeLayout)convertView.findViewById(R.id.rel_main1);
            viewHolder.rel_name_background=(RelativeLayout)convertView.findViewById(R.id.rel_name_background);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        /**set cityular button name*/
        String company_name=model.get(position).getOrg_name();
        // Initials from every word, with no limit: "Acme Blue Tools" gives "ABT". The trimmed name
        // is split on runs of spaces, so no piece is empty for substring(0, 1), even with two
        // adjacent spaces.
        if(company_name!=null && !company_name.matches(""))
        {
            String parts[] = company_name.trim().split("\\s+");
            String initials="";

            for(int i=0;i<parts.length;i++)
            {
                initials = initials +parts[i].substring( 0, 1 );
            }
            viewHolder.companyimage.setVisibility(View.GONE);
            viewHolder.companytext.setVisibility(View.VISIBLE);
            // The initials are upper-cased, so "acme tools" shows "AT".
            viewHolder.companytext.setText(initials.toUpperCase());
        }
        else
        {
            // No name: the company image shows, as in a newly inflated row.
            viewHolder.companyimage.setVisibility(View.VISIBLE);
            viewHolder.companytext.setVisibility(View.GONE);
        }

        /** set screen according to list*/
        if(model.get(position).getOrg_name()!=null && !model.get(position).getOrg_name().matches("")) {
            // Each field is shown or hidden in both branches, so a recycled row never keeps a
            // value from another organization; a null or empty name, country or phone is removed
            // with GONE, so the layout closes the gap.
            viewHolder.companyname.setVisibility(View.VISIBLE);
            viewHolder.companyname.setText(model.get(position).getOrg_name());
        }
        else
        {
            viewHolder.companyname.setVisibility(View.GONE);

        }

        if(model.get(position).getCountry()!=null && !model.get(position).getCountry().matches("")) {
            viewHolder.country.setVisibility(View.VISIBLE);
            viewHolder.country.setText(model.get(position).getCountry());
        }
        else
        {
            viewHolder.country.setVisibility(View.GONE);

        }

        if(model.get(position).getPhone()!=null && !model.get(position).getPhone().matches("")) {
            viewHolder.number.setVisibility(View.VISIBLE);
            viewHolder.number.setText(model.get(position).getPhone());
        }
        else
        {
            viewHolder.number.setVisibility(View.GONE);
        }

        /** when the row is clicked it opens organizationDetailActivity*/
        viewHolder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // comp_id carries this organization's own id and org_id its parent organization's
                // id; both are read from model when the row is tapped.
                Intent intent=new Intent(context, OrganizationDetailActivity.class);
                intent.putExtra("comp_id",model.get(position).getOrg_id());
                intent.putExtra("org_id",model.get(position).getParent_org_id());
                context.startActivity(intent);
            }
        });

        // The initials background gets the same primary color on every row.
        viewHolder.rel_name_background.setBackgroundColor(context.getResources().getColor(R.color.wus_primary_color));

        return convertView;
    }

    /**
     * Returns an opaque color with random red, green and blue values from 0 to 255, using a new
     * Random on each call.
     */
    public int getRandomColor()
    {
        Random random = new Random();
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**define viewholder class of oraganization_list*/
    class ViewHolder {
        /**
         * Views of one inflated row; companyimage and companytext share the initials slot, and
         * getView makes exactly one of them visible.
         */
        public CircleImageView companyimage;
        public TextView companyname,number,country;
        public TextView companytext;
        RelativeLayout rel_main;
        RelativeLayout rel_name_background;

    }

}
