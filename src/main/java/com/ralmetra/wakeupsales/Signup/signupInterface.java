/*
 * Contract between the sign-up screen and its presenter: the presenter validates input and answers
 * only through these View callbacks.
 */
package com.ralmetra.wakeupsales.Signup;

public interface signupInterface
{
    interface View
    {
        void show_sucess(String massage);

        /**
         * str carries the field tag of the failing input.
         */
        void show_error(String massage, String str);

        void show_company_sucess();

    }
    interface Presenter
    {
        void login_validation(String email, String passward, String companydd);

        void company_validation(String companyd);
    }
}
