/*
 * Stores one state for each pair of notice topic and doctor in SQLite, through a shared helper
 * bound to the application context; updateNoticeState writes or overwrites that state.
 */
package com.bririzo.ehp.db.noticeRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The state of each message-centre notice (by topic and doctor). */
public class NoticeRecordDB extends SQLiteOpenHelper {
    private static NoticeRecordDB instance;

    private NoticeRecordDB(Context context) {
        super(context, "notice_record.db", null, 1);
    }

    public static synchronized NoticeRecordDB getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NoticeRecordDB(context.getApplicationContext());
            // The constructor does not set this field, so it is set here; without it, the check
            // above would see null on every call and build a new helper each time.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    private Context context;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows one row for each pair of topic and doctor.
        db.execSQL("CREATE TABLE notice_record (topic TEXT, doctorSelfId TEXT, state TEXT, PRIMARY KEY (topic, doctorSelfId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the notice's state. */
    public void updateNoticeState(NoticeRecordModel model) {
        ContentValues values = new ContentValues();
        values.put("topic", model.getTopic());
        values.put("doctorSelfId", model.getDoctorSelfId());
        values.put("state", model.getState());
        // On a key clash the old row is replaced: writing state "0" then "1" for the same pair
        // leaves one row holding "1".
        getWritableDatabase().insertWithOnConflict("notice_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
