/*
 * Lists phone contacts with a checkbox each and keeps a shared selection in
 * AddressBookListActivity in step with taps. getView inflates a row per call, fills name and
 * number, and, while check_data is true, forces the row's model to the select-all flag
 * AddressBookListActivity.is_checked. A tap updates the model, moves count, and adds or removes a
 * "first,last,phone|" string in arr_selected_contact. When count reaches the list size or zero,
 * the tap sets the select-all flag and box and calls notifyDataSetChanged so every row is rebound
 * to that state.
 */
package com.ralmetra.wakeupsales.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmetra.wakeupsales.AddressBook.AddressBookListActivity;
import com.ralmetra.wakeupsales.Model.ModelContactList;
import com.ralmetra.wakeupsales.R;

import java.util.ArrayList;

public class AdapterAddressBook extends BaseAdapter {
    ArrayList<ModelContactList> arrayList;
    Context contexts;
    LayoutInflater inflater;
    /**
     * When true, binds impose the select-all state on each row. A tap sets it false so later binds
     * keep per-row checks, and reaching all or none sets it true again for the rebind.
     */
    Boolean check_data = true;
    /**
     * Number of rows checked, by tap or by select-all, compared with the list size to keep the
     * select-all box in step.
     */
    int count = 0;



    public AdapterAddressBook(Context context, ArrayList<ModelContactList> arrayList) {
        this.arrayList = arrayList;
        this.contexts = context;
        inflater = LayoutInflater.from(context);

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


    /**
     * Shared by every row's listener and overwritten on each tap, just before the entry string is
     * built.
     */
    String first_name;
    String last_name;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no view state carries over between positions.
        convertView = inflater.inflate(R.layout.address_book_item, parent, false);
        final ModelContactList model_lab = (ModelContactList) getItem(position);
        TextView text_name = (TextView) convertView.findViewById(R.id.text_name);
        final CheckBox check_contact = (CheckBox) convertView.findViewById(R.id.check_contact);
        TextView text_ph_no = (TextView) convertView.findViewById(R.id.text_ph_no);
        text_name.setText(model_lab.getContact_name());
        text_ph_no.setText(model_lab.getPh_number());

        if (check_data) {
            // Example: with 4 contacts and is_checked true, count becomes 4, so the next untick
            // brings it to 3.
            count = AddressBookListActivity.is_checked ? arrayList.size() : 0;
            if (AddressBookListActivity.is_checked) {
                for (int i = 0; i < arrayList.size(); i++) {
                    model_lab.setCheck(true);
                }

            } else {
                for (int i = 0; i < arrayList.size(); i++) {
                    model_lab.setCheck(false);
                }
            }
        }


        check_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the tap when onClick runs, so this branch handles a
                // box that has just been ticked.
                if (check_contact.isChecked()) {
                    check_data = false;
                    check_contact.setChecked(true);
                    model_lab.setCheck(true);
                    ++count;
                    // Example: with 3 contacts, ticking each one raises count to 1, 2, then 3,
                    // which equals the size and switches on select-all.
                    if (count == arrayList.size()) {
                        check_data = true;
                        AddressBookListActivity.is_checked = true;
                        AddressBookListActivity.check_all.setChecked(true);
                        notifyDataSetChanged();
                    }


                    // Rows with no name add nothing to the selection.
                    if (model_lab.getContact_name() != null) {
                        if (model_lab.getContact_name().contains(" ")) {
                            // Only the first two words of the trimmed name are kept: "a b c" gives
                            // first "a" and last "b", and "a " gives first "a" and no last name.
                            String[] name_data = model_lab.getContact_name().trim().split("\\s+");
                            first_name = String.valueOf(name_data[0]);
                            last_name = name_data.length > 1 ? String.valueOf(name_data[1]) : "";
                        } else {
                            first_name = model_lab.getContact_name();
                            last_name = "";
                        }
                        String selected_data = first_name + "," + last_name + "," + model_lab.getPh_number() + "|";
                        AddressBookListActivity.arr_selected_contact.add(selected_data);
                    }

                } else {
                    // The entry string is rebuilt the same way as on tick, because remove only
                    // drops an entry equal to it.
                    check_data = false;
                    check_contact.setChecked(false);
                    model_lab.setCheck(false);
                    --count;
                    if (count == 0) {
                        check_data = true;
                        AddressBookListActivity.is_checked = false;
                        notifyDataSetChanged();

                    }

                    // Any untick clears the select-all box, even when count is still above zero.
                    AddressBookListActivity.check_all.setChecked(false);
                    if (model_lab.getContact_name() != null) {
                        if (model_lab.getContact_name().contains(" ")) {
                            String[] name_data = model_lab.getContact_name().trim().split("\\s+");
                            first_name = String.valueOf(name_data[0]);
                            last_name = name_data.length > 1 ? String.valueOf(name_data[1]) : "";
                        } else {
                            first_name = model_lab.getContact_name();
                            last_name = "";
                        }
                        String selected_data = first_name + "," + last_name + "," + model_lab.getPh_number() + "|";
                        AddressBookListActivity.arr_selected_contact.remove(selected_data);

                    }

                }
            }
        });

        // Runs after the listener is set, but setChecked does not trigger an OnClickListener, so
        // restoring the box here fires no tap logic.
        if (model_lab.getCheck()) {
            check_contact.setChecked(true);
        } else {
            check_contact.setChecked(false);

        }
        return convertView;
    }
}
