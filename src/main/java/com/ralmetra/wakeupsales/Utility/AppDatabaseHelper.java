/*
 * Keeps call recordings in a one-table SQLite database: insert_audio adds a row and get_audio_list
 * reads every row, newest first. SQLiteOpenHelper opens the database lazily on the first
 * getWritableDatabase or getReadableDatabase call, and it runs onCreate once for a new file.
 */
package com.ralmetra.wakeupsales.Utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of call recordings: who recorded, the contact, the time and the audio file path.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wakeupsales.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table, so every
     * stored recording row is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_AUDIO = "audio";

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_AUDIO + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_id TEXT, contact_name TEXT, time TEXT, audio_details TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIO);
        onCreate(db);
    }

    public long insert_audio(String user_id, String contact_name, String time, String audio_details) {
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("contact_name", contact_name);
        values.put("time", time);
        values.put("audio_details", audio_details);
        // insert returns the new row id, or -1 if the insert fails; no exception reaches the
        // caller.
        return getWritableDatabase().insert(TABLE_AUDIO, null, values);
    }

    public Cursor get_audio_list() {
        // The id column is used only for ordering and is not returned; the caller owns the cursor
        // and must close it.
        return getReadableDatabase().query(TABLE_AUDIO,
                new String[]{"user_id", "contact_name", "time", "audio_details"},
                null, null, null, null, "id DESC");
    }
}
