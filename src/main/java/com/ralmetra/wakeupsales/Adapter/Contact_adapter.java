/*
 * Binds a list of ModelContact objects to rows of contact_list_item, showing name, company,
 * contact type, and either a photo loaded by Picasso or a tile of upper-case initials. A click on
 * a row opens ContactDetailsActivity with that contact's id. The adapter reads its rows from
 * arrayList, which starts as the list passed in; previouslist keeps that full list and
 * filteredList holds filter results. CustomFilter rebuilds filteredList from previouslist by name
 * prefix and points arrayList at it, then publishResults tells the adapter to redraw.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetra.wakeupsales.ContactDetails.ContactDetailsActivity;
import com.ralmetra.wakeupsales.Model.ModelContact;
import com.ralmetra.wakeupsales.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact adapter fetch all contact list
 */

public class Contact_adapter extends BaseAdapter
{
/** define class variable*/
    String lastInitial;
    /**
     * lastInitial and firstInitial hold the initials for the text tile. getView sets both for every
     * row, "" when the contact has no name or no second word.
     */
    String firstInitial;
    /**
     * The rows currently shown: getCount, getItem and the click handler read this list, and
     * CustomFilter replaces it with filteredList.
     */
    ArrayList<ModelContact> arrayList;
    public List<ModelContact> previouslist,filteredList;
    LayoutInflater inflater;
    Context context;

    public Contact_adapter(Context context, ArrayList<ModelContact> arrayList)
    {
        this.arrayList=arrayList;

        this.context=context;

        // previouslist refers to the same list object as arrayList here, while filteredList is a
        // separate list holding the same contacts, so clearing filteredList leaves the source list
        // intact.
        previouslist=arrayList;
        filteredList=new ArrayList<>();
        filteredList.addAll(previouslist);
        inflater=LayoutInflater.from(this.context);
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
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        /** create view from inflater and use contact_list_item layout*/
        View view;
        // A fresh row is inflated on every call without reusing convertView, so each row starts
        // from the layout's defaults.
        view = inflater.inflate(R.layout.contact_list_item,parent,false);

        /** define variable and get id of layout item*/
        TextView name,organization;
        CircleImageView civ_image;
        TextView tv_text,tv_contact_type;
        RelativeLayout rel_image,rel_text,rel_main_layout,rel_trangle;

        name=(TextView)view.findViewById(R.id.task_name);
        organization=(TextView)view.findViewById(R.id.organisation_name);
        tv_contact_type=(TextView)view.findViewById(R.id.contact_type);
        civ_image=(CircleImageView)view.findViewById(R.id.civ_pic);
        tv_text=(TextView)view.findViewById(R.id.text);
        rel_image=(RelativeLayout)view.findViewById(R.id.rel_image);
        rel_text=(RelativeLayout)view.findViewById(R.id.rel_text);
        rel_main_layout=(RelativeLayout)view.findViewById(R.id.rel_main_layout);
        rel_trangle=(RelativeLayout)view.findViewById(R.id.rel_trangle);
        ModelContact c=(ModelContact)getItem(position);

        // String.matches tests the whole string as a regular expression, so the company line is
        // hidden only when the name is null or exactly "NA".
        if(c.getCompany_name()!=null && !c.getCompany_name().matches("NA")) {
            organization.setVisibility(View.VISIBLE);
            organization.setText(c.getCompany_name());
        }
        else
        {
            organization.setVisibility(View.GONE);
        }

        /** set screen according to contact_type*/
        if(c.getContact_type()!=null && !c.getContact_type().matches(""))
        {
            tv_contact_type.setVisibility(View.VISIBLE);
            tv_contact_type.setText(c.getContact_type());

            // Lead, Customer and Contact each tint the corner triangle a different color; any
            // other type still shows its label but leaves the tint unchanged.
            if(c.getContact_type().matches("Lead"))
            {
                DrawableCompat.setTint(rel_trangle.getBackground(), ContextCompat.getColor(context,R.color.light_green));
            }
            if(c.getContact_type().matches("Customer"))
            {
                DrawableCompat.setTint(rel_trangle.getBackground(), ContextCompat.getColor(context,R.color.wus_primary_color));
            }
            if(c.getContact_type().matches("Contact"))
            {
                DrawableCompat.setTint(rel_trangle.getBackground(), ContextCompat.getColor(context,R.color.orange));
            }

        }
        else {
            tv_contact_type.setVisibility(View.GONE);
        }

        /** Array of contact user name*/
        try
        {
            // firstInitial and lastInitial are only used for the text tile further down, when the
            // contact has no image.
            if(c.getName()!=null && !c.getName().matches("")) {
                String nameArray[];
                name.setText(c.getName());

                if (c.getName().contains(" ")) {

                    // Example: "Jane Doe" gives lastInitial "D" and firstInitial "J", shown as "JD".
                    // The trimmed name is split on runs of spaces, so no piece is empty, and "Bob "
                    // has one.
                    nameArray = c.getName().trim().split("\\s+");

                    if (nameArray != null && nameArray.length > 0 && nameArray.length > 1) {

                        lastInitial = String.valueOf(nameArray[1]);
                        char ch = lastInitial.charAt(0);
                        lastInitial = Character.toString(ch);

                    } else lastInitial = "";
                } else {
                    lastInitial = "";
                }

                // The first character is taken whether or not the name has a space, so a one-word
                // name such as "Bob" gives "B" with lastInitial empty.
                char ch = c.getName().charAt(0);
                this.firstInitial = Character.toString(ch);
            } else {
                this.firstInitial = "";
                lastInitial = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** client image show */
        if (c.getImage_url() != null && !c.getImage_url().matches("") && !c.getImage_url().matches("null"))
        {
            // An image URL that is null, empty or the literal text "null" counts as no image;
            // otherwise the initials tile is hidden and Picasso loads the URL, showing
            // profile_image while loading and if loading fails.
            rel_text.setVisibility(View.GONE);
            rel_image.setVisibility(View.VISIBLE);
            Picasso.with(context).load(c.getImage_url())
                    .placeholder(R.mipmap.profile_image)
                    .error(R.mipmap.profile_image)
                    .into(civ_image);
        } else {
            rel_image.setVisibility(View.GONE);
            rel_text.setVisibility(View.VISIBLE);
            // The two initials are joined and upper-cased, so "jane doe" shows "JD"; a contact
            // with no name shows an empty tile.
            tv_text.setText((this.firstInitial + lastInitial).toUpperCase());
        }


        /** when click on contact_list_item its open contactDetailActivity*/
        rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact is read from arrayList when the row is clicked, at the position
                // captured when the row was bound.
                Intent intent=new Intent(context, ContactDetailsActivity.class);
                intent.putExtra("contact_id",arrayList.get(position).getCon_id());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /** Filter the array of contact by contact name*/
    public class CustomFilter extends Filter {

        private Contact_adapter mAdapter;

        private CustomFilter(Contact_adapter mAdapter) {
            super();
            this.mAdapter = mAdapter;

        }

        @Override
        protected FilterResults performFiltering(final CharSequence constraint)
        {
            // The same list object is cleared and refilled on each run, and after the first run
            // arrayList refers to it as well.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            // An empty constraint restores every contact from previouslist.
            if (constraint.length() == 0) {
                filteredList.addAll(previouslist);
            }
            else {
                // Matching is a case-insensitive prefix test on the name: pattern "ja" keeps "Jane
                // Doe" and "JAMES" but not "Anja"; spaces around the constraint are trimmed.
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final ModelContact contact : previouslist)
                {
                    if (contact.getName().toLowerCase().startsWith(filterPattern))
                    {
                        filteredList.add(contact);
                    }
                }
            }
            // Pointing arrayList at the results makes getCount and getItem return only the
            // matching contacts.
            arrayList = (ArrayList<ModelContact>) filteredList;
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Redraws the list from arrayList, then shows a short "Nothing found" toast when no
            // contact matched.
            mAdapter.notifyDataSetChanged();
            if(((List<ModelContact>) results.values).size() == 0) {
                Toast.makeText(context, "Nothing found", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
