package com.bririzo.ehp.db.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Search keywords kept per table (one table per search screen), newest first. */
public class SearchRecordModelDb extends SQLiteOpenHelper {
    private final String tabName;

    public SearchRecordModelDb(Context context, String dbName, int version, String tabName) {
        super(context, dbName, null, version);
        this.tabName = tabName;
        // Table names cannot be bound as parameters; they come from the app's own constants.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tabName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_word TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a keyword as the newest; an older copy of it is dropped. */
    public void insert(SearchRecordModel model) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tabName, "key_word = ?", new String[]{model.getKey_word()});
        ContentValues values = new ContentValues();
        values.put("key_word", model.getKey_word());
        db.insert(tabName, null, values);
    }

    public List<SearchRecordModel> queryAllByDESC() {
        List<SearchRecordModel> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(tabName, new String[]{"key_word"}, null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                SearchRecordModel model = new SearchRecordModel();
                model.setKey_word(cursor.getString(0));
                list.add(model);
            }
        }
        return list;
    }

    public void deleteAll() {
        getWritableDatabase().delete(tabName, null, null);
    }
}
