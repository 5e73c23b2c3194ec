/*
 * Validates login input by rejecting a null or empty email, then a null or empty password, and
 * otherwise tells the view to show success and open the task list.
 */
package com.ralmetra.wakeupsales.Login;

public class LoginPresenter implements LoginView.Presenter {
    private LoginView.View mView;

    public LoginPresenter(LoginView.View mView) {
        this.mView = mView;
    }

    @Override
    public void login_validation(String email, String password) {

        // matches("") succeeds only on an empty string, and email is tested first, so with both
        // blank only the email error reaches the view.
        if (email == null || email.matches("")) {
            mView.show_error("please enter emailId", "email");
        } else {

            if (password == null || password.matches("")) {
                mView.show_error("please enter password", "password");

            } else {
                mView.show_sucess("Login Success");
                mView.tasklist_view();
            }
        }
    }
}
