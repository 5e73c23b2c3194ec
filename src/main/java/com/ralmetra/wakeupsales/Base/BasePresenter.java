/*
 * Loads the drawer by having the view read the saved user fields first, because the dashboard
 * request sends that id.
 */
package com.ralmetra.wakeupsales.Base;

public class BasePresenter implements BaseView.Presenter{

    private BaseView.View mView;
    public BasePresenter(BaseView.View mView){
        this.mView = mView;
    }
    @Override
    public void navigation_drawer() {
        mView.get_sharedpreference_value();
        mView.get_dashboard_details();

    }
}
