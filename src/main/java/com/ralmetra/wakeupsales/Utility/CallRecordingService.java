/*
 * Records microphone audio to a 3GP file from the first start command until the service is
 * destroyed, then logs the recording in AppDatabaseHelper. The time and file chosen at start are
 * kept in fields so onDestroy can store them. The user and contact are read from APIclient's
 * static fields only at destroy time, so those fields must still hold the current call's values
 * then.
 */
package com.ralmetra.wakeupsales.Utility;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records audio while it runs; on destroy it stores the file with APIclient.user_id and
 * APIclient.contact_titel in AppDatabaseHelper.
 */
public class CallRecordingService extends Service {
    MediaRecorder recorder;
    File file;
    String time;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start command during a recording does nothing, so a repeated start never opens
        // a second recorder or replaces the file.
        if (recorder == null) {
            File dir = getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable; the app-private
            // files directory is used instead.
            if (dir == null) {
                dir = getFilesDir();
            }
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // The millisecond timestamp in the name keeps files from separate calls apart.
            file = new File(dir, "call_" + System.currentTimeMillis() + ".3gp");
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                // No recording, so nothing is stored on destroy.
                e.printStackTrace();
                if (recorder != null) {
                    recorder.release();
                }
                recorder = null;
            }
        }
        // If the system kills the service, it is not restarted, so a recording is never resumed
        // into a new file.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, such as after a very
                // short recording; catching it lets release and the database insert still run.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            new AppDatabaseHelper(this).insert_audio(APIclient.user_id, APIclient.contact_titel, time, file.getAbsolutePath());
        }
        super.onDestroy();
    }
}
