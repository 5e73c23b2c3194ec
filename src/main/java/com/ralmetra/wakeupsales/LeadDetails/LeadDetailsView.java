/*
 * Declares a lead details contract: an empty Views interface and a Presenter whose methods take a
 * lead id or a type string.
 */
package com.ralmetra.wakeupsales.LeadDetails;

public interface LeadDetailsView {


    interface Views {


    }

    interface Presenter {

        void move_to_edit(String lead_id);

        void get_lead_details(String lead_id);

        void show_details(String type);

        void show_info();

        void set_info_details();

    }

}
