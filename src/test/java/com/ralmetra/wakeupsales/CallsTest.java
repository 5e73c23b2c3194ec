package com.ralmetra.wakeupsales;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void ringingPhoneOpensTheIncomingCallScreenWithTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), next.getComponent().getClassName());
        IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, next).setup().get();
        assertEquals("Incoming call from 5550199", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }
}
