/*
 * Contract pairing the splash activity with its delayed-routing presenter.
 */
package com.ralmetra.wakeupsales.Splash;

public interface SplashView {
    interface View
    {
        void loginIntent();

        void get_sharedpreference_value();

    }
    interface Presenter
    {
        void handler_view();
    }
}
