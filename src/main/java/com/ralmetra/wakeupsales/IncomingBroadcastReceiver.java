package com.ralmetra.wakeupsales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// Receives incoming calls.
public class IncomingBroadcastReceiver extends BroadcastReceiver {
    TelephonyManager telManager;
    private boolean startedCall = false;
    static Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Kept in a field because the listener below runs after onReceive returns and needs it to
        // start the activity. Each broadcast makes a new receiver, so both are static and the
        // application's context is kept, not this receiver's.
        IncomingBroadcastReceiver.context = context.getApplicationContext();
        // Gets the TelephonyManager.
        telManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);


        // Listens consistently for changes to the call state of the device. The one listener of
        // the process is registered again, which replaces its registration rather than adding one.
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    // Opens the incoming call screen when the phone starts ringing.
    private static final PhoneStateListener phoneListener = new PhoneStateListener() {

        @Override
        // Listens for call state changes and performs actions accordingly.
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // A ringing state with a null number opens no screen.
                    if (incomingNumber != null) {
                        try {
                            Intent i = new Intent(context, IncomingCallActivity.class);
                            i.putExtra("incoming_number", incomingNumber);
                            // NEW_TASK is required to start an activity from a receiver's context.
                            // SINGLE_TOP avoids stacking another copy if the screen is already on
                            // top.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Any failure to start the screen is dropped here, and the ring goes
                            // on normally.
                            context.startActivity(i);

                        } catch (Exception e) {

                        }

                    }
                    break;

            }
        }
    };
}
