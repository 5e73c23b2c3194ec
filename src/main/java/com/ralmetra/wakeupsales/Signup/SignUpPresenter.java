/*
 * Checks the sign-up form fields and reports the result only through the View given to the
 * constructor. login_validation tests email, then password, then company name, and stops at the
 * first empty one, so the user sees one error at a time. company_validation tests only the company
 * name.
 */
package com.ralmetra.wakeupsales.Signup;

public class SignUpPresenter  implements signupInterface.Presenter
{
    signupInterface.View mView;

    public SignUpPresenter(signupInterface.View View)
    {
        mView=View;
    }
    public void login_validation(String emaile, String passward, String companydd)
    {
        // matches("") is a regex test that is true only for the empty string, so null and "" are
        // rejected while a blank value such as " " passes.
        if(emaile!=null && !emaile.matches(""))
        {
            if(passward!=null && !passward.matches(""))
            {
                if(companydd!=null && !companydd.matches(""))
                {
                    mView.show_sucess("Login Success");
                }
                else
                {
                    // The second argument is a field tag ("email", "password" or "company") that
                    // tells the View which input failed.
                    mView.show_error("please enter company name","company");
                }
            }
            else
            {
                mView.show_error("please enter password","password");
            }
        }
        else
            {
                mView.show_error("please enter emailId","email");
            }
    }
    public void company_validation(String companyd)
    {
        if(companyd!=null && !companyd.matches(""))
        {
            mView.show_company_sucess();
        }
        else
        {
            mView.show_error("please enter company name","company");
        }
    }
}
