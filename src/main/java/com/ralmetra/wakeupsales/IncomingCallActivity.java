/*
 * Shows "Incoming call from " followed by the number in the "incoming_number" extra, which reads
 * "null" when the extra is absent. Any exception during setup is logged and swallowed.
 */
package com.ralmetra.wakeupsales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

public class IncomingCallActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // FLAG_NOT_TOUCHABLE together with FLAG_NOT_TOUCH_MODAL makes the window take no
            // touches, so they go to the windows behind it.
            this.getWindow().addFlags(WindowManager.
                    LayoutParams.FLAG_NOT_TOUCHABLE);
            this.getWindow().addFlags(WindowManager.
                    LayoutParams.FLAG_NOT_TOUCH_MODAL);
            setContentView(R.layout.activity_incoming_call);

            TextView textView = (TextView) findViewById(R.id.text);
            Intent in = getIntent();
            String strNumber = in.getStringExtra("incoming_number");
            textView.setText("Incoming call from " + strNumber);
        } catch (Exception ex) {
            Log.d("Exception", ex.toString());
            ex.printStackTrace();
        }
    }
}
