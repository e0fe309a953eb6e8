package com.ixrenia.official.kehuibao.SqliteUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrenia.official.kehuibao.UserApp;

/**
 * The app's own SQLite file of cached records, one JSON text per record id (the contact lists of
 * the contacts screens). LogoutUtils empties the records on sign-out.
 */
public class DBDao extends SQLiteOpenHelper {
    private static final String TABLE = "messagerecord";
    private static DBDao instance;

    private DBDao(Context context) {
        super(context, "kehuibao_records.db", null, 1);
    }

    public static synchronized DBDao getInstance() {
        if (instance == null) {
            instance = new DBDao(UserApp.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (recordId TEXT PRIMARY KEY, jsonContent TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The record stored under id, or null when there is none. */
    public MessageRecordBean getMessagerecordWithId(String id) {
        try (Cursor c = getReadableDatabase().query(TABLE, null, "recordId = ?", new String[]{id}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            MessageRecordBean bean = new MessageRecordBean();
            bean.setRecordId(c.getString(c.getColumnIndexOrThrow("recordId")));
            bean.setJsonContent(c.getString(c.getColumnIndexOrThrow("jsonContent")));
            return bean;
        }
    }

    public void insert(MessageRecordBean bean) {
        ContentValues values = new ContentValues();
        values.put("recordId", bean.getRecordId());
        values.put("jsonContent", bean.getJsonContent());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces the JSON text of an existing record; an unknown id changes nothing. */
    public void updateMessageBean(String id, String jsonContent) {
        ContentValues values = new ContentValues();
        values.put("jsonContent", jsonContent);
        getWritableDatabase().update(TABLE, values, "recordId = ?", new String[]{id});
    }
}
