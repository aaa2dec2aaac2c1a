package com.bririzo.ehp.db.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.google.gson.Gson;

import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The doctor's chat list (one database per doctor): one row per patient with the latest message as JSON. */
public class ChatListDB extends SQLiteOpenHelper {
    private static final String TABLE = "chat_list";
    private final Context appContext;
    private static final Map<String, ChatListDB> INSTANCES = new HashMap<>();

    private ChatListDB(Context context, String doctorId) {
        super(context, "chat_list_" + doctorId + ".db", null, 1);
        appContext = context;
    }

    public static synchronized ChatListDB getInstance(Context context, String doctorId) {
        ChatListDB db = INSTANCES.get(doctorId);
        // a new application (as between tests) gets a new helper; the app itself has one
        if (db == null || db.appContext != context.getApplicationContext()) {
            db = new ChatListDB(context.getApplicationContext(), doctorId);
            INSTANCES.put(doctorId, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (patientId TEXT PRIMARY KEY, sessionId TEXT, unread INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Puts the message as the patient's latest, keeping the row's pin and mute, and the patient's
     * names and avatar when the message has no name; a message not from the doctor (sender "0")
     * adds one unread, so notices count too.
     */
    public void insertNewChatInfo(ChatModel msg) {
        String patientId = msg.getUserPatient().getPatientId();
        ChatListModel row = new Gson().fromJson(new Gson().toJson(msg), ChatListModel.class);
        ChatListModel old = getPatientInfo(patientId);
        if (old != null) {
            row.setTopSortTime(old.getTopSortTime());
            row.getUserPatient().setIsShield(old.getUserPatient().getIsShield());
            if (UtilString.isBlank(row.getUserPatient().getPatientName())) copyNames(old.getUserPatient(), row.getUserPatient());
        }
        put(row, unread(patientId) + ("0".equals(msg.getSender()) ? 0 : 1));
    }

    /** Keeps the patient's name, memo name and avatar on the patient's row, made if there is none yet. */
    public void setPatientNames(UserPatient patient) {
        ChatListModel row = getPatientInfo(patient.getPatientId());
        if (row == null) row = new ChatListModel();
        row.getUserPatient().setPatientId(patient.getPatientId());
        copyNames(patient, row.getUserPatient());
        put(row, unread(patient.getPatientId()));
    }

    private static void copyNames(UserPatient from, UserPatient to) {
        to.setPatientName(from.getPatientName());
        to.setPatientMemoName(from.getPatientMemoName());
        to.setPatientImgHead(from.getPatientImgHead());
    }

    private void put(ChatListModel row, int unread) {
        ContentValues values = new ContentValues();
        values.put("patientId", row.getUserPatient().getPatientId());
        values.put("sessionId", row.getSessionId());
        values.put("unread", unread);
        values.put("json", new Gson().toJson(row));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private int unread(String patientId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"unread"}, "patientId = ?",
                new String[]{patientId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public ChatListModel getPatientInfo(String patientId) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, "patientId = ?",
                new String[]{patientId}, null, null, null)) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), ChatListModel.class) : null;
        }
    }

    /** Marks the session's row as ended. */
    public void setSessionLifeCycleIsOver(String sessionId, String endTime) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"patientId", "json"}, "sessionId = ?",
                new String[]{sessionId}, null, null, null)) {
            while (cursor.moveToNext()) {
                ChatListModel model = new Gson().fromJson(cursor.getString(1), ChatListModel.class);
                model.setSessionLifeCycle("1");
                model.setSessionEndTime(endTime);
                ContentValues values = new ContentValues();
                values.put("json", new Gson().toJson(model));
                getWritableDatabase().update(TABLE, values, "patientId = ?", new String[]{cursor.getString(0)});
            }
        }
    }

    /** The patient's row (latest message and settings), or null. */
    public ChatListModel getChatStatus(String patientId) {
        return getPatientInfo(patientId);
    }

    /** The patient's unread message count. */
    public int getUnReadMessageNum(String patientId) {
        return unread(patientId);
    }

    public void setUnReadMessageNum2Zero(String patientId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update(TABLE, values, "patientId = ?", new String[]{patientId});
    }

    public void setUnReadMessageNum2Zero(ChatListModel bean) {
        setUnReadMessageNum2Zero(bean.getUserPatient().getPatientId());
    }

    /** The rows, pinned first (latest pin first), then by latest message. */
    public ArrayList<ChatListModel> getImRecord() {
        ArrayList<ChatListModel> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"unread", "json"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ChatListModel row = new Gson().fromJson(cursor.getString(1), ChatListModel.class);
                row.setUnReadMessageNum(cursor.getInt(0));
                rows.add(row);
            }
        }
        Collections.sort(rows, (a, b) -> {
            int byPin = Long.compare(UtilString.toLong(b.getTopSortTime()), UtilString.toLong(a.getTopSortTime()));
            return byPin != 0 ? byPin : Long.compare(UtilString.toLong(b.getMsgTime()), UtilString.toLong(a.getMsgTime()));
        });
        return rows;
    }

    /** Stores the row's pin time and mute flag. */
    public void setTopStatusOrSilentStatus(ChatListModel bean) {
        ContentValues values = new ContentValues();
        values.put("json", new Gson().toJson(bean));
        getWritableDatabase().update(TABLE, values, "patientId = ?", new String[]{bean.getUserPatient().getPatientId()});
    }

    public void removeRecord(ChatListModel bean) {
        getWritableDatabase().delete(TABLE, "patientId = ?", new String[]{bean.getUserPatient().getPatientId()});
    }

    /** Unread notices (the message centre, account and follow-up rows). */
    public int getSysMessageUnreadRecordCount() {
        return unread("noticeId") + unread("accountId") + unread("followupId");
    }

    /** Unread messages of all rows. */
    public int getUnreadRecordCount() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT TOTAL(unread) FROM " + TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
