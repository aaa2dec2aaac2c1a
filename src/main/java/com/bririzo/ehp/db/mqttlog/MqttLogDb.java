/*
 * Keeps every logged push in one SQLite table and can return the whole log as one text block.
 * getInstance hands out a shared helper bound to the application context. insert appends a row,
 * and queryLogString reads all rows back in insertion order.
 */
package com.bririzo.ehp.db.mqttlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The log of received pushes (raw JSON), uploaded on the server's request. */
public class MqttLogDb extends SQLiteOpenHelper {
    private static final String TABLE = "mqtt_log";
    private static MqttLogDb instance;
    private final Context appContext;

    private MqttLogDb(Context context) {
        super(context, "mqtt_log.db", null, 1);
        appContext = context;
    }

    public static synchronized MqttLogDb getInstance(Context context) {
        // The helper is rebuilt only when none exists or the application context differs, so
        // callers share one helper.
        if (instance == null || instance.appContext != context.getApplicationContext()) instance = new MqttLogDb(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(MqttLogModel model) {
        ContentValues values = new ContentValues();
        values.put("msg", model.getMsg());
        values.put("time", model.getTime());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** All logged pushes, oldest first, one "time msg" a line. */
    public String queryLogString() {
        StringBuilder out = new StringBuilder();
        // Ordering by the autoincrement _id gives insertion order, and try-with-resources closes
        // the cursor even if reading fails. A row with time "t" and msg "{}" becomes the line "t
        // {}"; an empty table returns an empty string.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"time", "msg"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) out.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append('\n');
        }
        return out.toString();
    }
}
