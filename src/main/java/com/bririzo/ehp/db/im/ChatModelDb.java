/*
 * SQLite store of one chat's messages: each insert adds a row holding the message's full Gson JSON
 * plus copies of a few fields used in WHERE clauses. getInstance hands out one helper per database
 * name and application. Here "oldest" and "newest" mean insertion order by the auto-increment _id,
 * not msgTime. queryLast backs every single-message lookup, and checkChatMsgNum trims the table to
 * the newest rows only when it is called.
 */
package com.bririzo.ehp.db.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The messages of one chat (one database per doctor and patient); each row keeps the whole message as JSON. */
public class ChatModelDb extends SQLiteOpenHelper {
    private static final String TABLE = "chat_msg";
    private static final int MAX_MSG_NUM = 2000;
    private final Context appContext;
    /**
     * Helpers cached by database name, so callers with the same name and application share one
     * SQLiteOpenHelper.
     */
    private static final Map<String, ChatModelDb> INSTANCES = new HashMap<>();

    private ChatModelDb(Context context, String dbName) {
        super(context, dbName, null, 1);
        appContext = context;
    }

    public static synchronized ChatModelDb getInstance(Context context, String dbName) {
        ChatModelDb db = INSTANCES.get(dbName);
        // a new application (as between tests) gets a new helper; the app itself has one
        if (db == null || db.appContext != context.getApplicationContext()) {
            // Only the application context is stored, which is also what the identity check above
            // compares against.
            db = new ChatModelDb(context.getApplicationContext(), dbName);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The lookup columns are copied out of the JSON only so they can be matched in WHERE
        // clauses; _id AUTOINCREMENT gives the insertion order that the queries and the trim sort
        // by.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT,"
                + " sessionId TEXT, msgType TEXT, recommandId TEXT, msgUnique TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(ChatModel model) {
        ContentValues values = new ContentValues();
        values.put("messageId", model.getMessageId());
        values.put("sessionId", model.getSessionId());
        values.put("msgType", model.getMsgType());
        values.put("recommandId", model.getRecommandId());
        values.put("msgUnique", model.getMsgUnique());
        values.put("json", new Gson().toJson(model));
        // Always adds a row, even for a messageId already stored; lookups by id then return the
        // newest copy.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Rewrites the stored row of the message (found by msgUnique, else by messageId). */
    public void update(ChatModel model) {
        ContentValues values = new ContentValues();
        values.put("messageId", model.getMessageId());
        // Only messageId and json are rewritten; the other lookup columns keep their inserted
        // values, so changing sessionId, msgType or recommandId here does not move the row for
        // those queries.
        values.put("json", new Gson().toJson(model));
        if (model.getMsgUnique() != null) {
            // Every row with that msgUnique is updated, not only the newest.
            getWritableDatabase().update(TABLE, values, "msgUnique = ?", new String[]{model.getMsgUnique()});
        } else {
            getWritableDatabase().update(TABLE, values, "messageId = ?", new String[]{model.getMessageId()});
        }
    }

    /** All messages, oldest first. */
    public List<ChatModel> queryAll() {
        List<ChatModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) list.add(new Gson().fromJson(cursor.getString(0), ChatModel.class));
        }
        return list;
    }

    public ChatModel queryByMessageId(String messageId) {
        return queryLast("messageId = ?", new String[]{messageId});
    }

    public ChatModel queryByRecommandId(String recommandId) {
        return queryLast("recommandId = ?", new String[]{recommandId});
    }

    public void deleteByRecommandId(String recommandId) {
        // A null id is skipped, since an SQLite selection argument cannot be null.
        if (recommandId != null) getWritableDatabase().delete(TABLE, "recommandId = ?", new String[]{recommandId});
    }

    /** Keeps the newest MAX_MSG_NUM messages; older ones are dropped. */
    public void checkChatMsgNum() {
        // The subquery picks the MAX_MSG_NUM largest _ids; with 2005 rows numbered 1 to 2005 it
        // keeps 6 to 2005 and deletes 1 to 5, and below the cap nothing is removed.
        getWritableDatabase().delete(TABLE, "_id NOT IN (SELECT _id FROM " + TABLE + " ORDER BY _id DESC LIMIT ?)",
                new String[]{String.valueOf(MAX_MSG_NUM)});
    }

    /** The newest message matching the condition, or null. */
    private ChatModel queryLast(String where, String[] args) {
        // Sorted by _id descending and limited to one row, so among several matches the last
        // inserted wins.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, where, args, null, null, "_id DESC", "1")) {
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), ChatModel.class) : null;
        }
    }

    public ChatModel queryLastChatMessage() {
        return queryLast(null, null);
    }

    /** The local "consultation ended" row (-1002) of a session. */
    public ChatModel querySessionEndMsg(String sessionId) {
        return queryLast("sessionId = ? AND msgType = ?", new String[]{sessionId, "-1002"});
    }
}
