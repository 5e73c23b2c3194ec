/*
 * Gives a single button that opens this app's store page, first through the store app and then
 * through the web.
 */
package com.ralmetra.wakeupsales.AppUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralmetra.wakeupsales.R;

/**
 * Shown when the server reports a newer, forcible version. The only way on is the store, opened
 * as SplashActivity.update_dialog opens it.
 */
public class AppUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is chosen by this app's own package name, so the link follows the
                // installed app and needs no fixed id.
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // With no app that handles market: links, startActivity throws
                    // ActivityNotFoundException, and the same page opens over https instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }
}
