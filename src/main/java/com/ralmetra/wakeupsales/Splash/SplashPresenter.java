/*
 * After a one-second delay, loads saved preferences and then routes. The order matters because
 * loginIntent reads the values that get_sharedpreference_value stores.
 */
package com.ralmetra.wakeupsales.Splash;

import android.os.Handler;

public class SplashPresenter implements SplashView.Presenter
{
    private SplashView.View mView;

    public SplashPresenter(SplashView.View View)
    {
        mView=View;
    }

    @Override
    public void handler_view()
    {
        // new Handler() binds to the calling thread's Looper. Calls come from a Retrofit callback
        // or a click listener, both on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                mView.get_sharedpreference_value();
                mView.loginIntent();

            }
        },1000);
    }
}
