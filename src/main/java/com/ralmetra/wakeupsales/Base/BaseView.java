/*
 * Pairs the drawer-loading presenter with the view it drives.
 */
package com.ralmetra.wakeupsales.Base;

public interface BaseView {

    interface Presenter {
        void navigation_drawer();
    }


    interface View{
        void get_sharedpreference_value();
        void get_dashboard_details();
    }
}
