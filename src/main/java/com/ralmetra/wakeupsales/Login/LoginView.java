/*
 * Defines the presenter's validation entry point and the view callbacks it reports errors, success
 * and navigation through.
 */
package com.ralmetra.wakeupsales.Login;

public interface LoginView {
    interface Presenter {
        void login_validation(String email, String password);
    }

    interface View {
        void show_error(String error, String name);

        void show_sucess(String sucess);

        void tasklist_view();
    }
}
