/*
 * Declares the contract between the contact-details screen and its presenter: Views exposes the
 * list-sizing callback, Presenter the loading, tab, contact and navigation actions.
 */
package com.ralmetra.wakeupsales.ContactDetails;

import android.widget.ExpandableListView;

public interface ContactDetailsView
{

    interface Views
    {

        void setListViewHeight( ExpandableListView listView, int group );

    }


    interface Presenter
    {

        void get_contact_details( String contact_id, String after_edit );

        void set_info_details();

        void show_info();

        /**
         * The activity passes notes, task or activity as the type.
         */
        void show_details( String type );

        void send_email( String type );

        void active_call();

        void stop_service();

        void move_to_editoppt();

        void move_to_newoppt();

    }
}
