/*
 * Stores recently used file paths in a one-table SQLite database and reads them back through a
 * CursorLoader. saveUrlAsync writes one row per path on its own thread, opening and closing a
 * database each time. The loader opens the same database file and returns the newest 100 rows, and
 * it closes its helper when the loader is reset.
 */
package com.ixrenia.official.kehuibao.filepicker.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Recently saved or opened files, kept in a small SQLite table (newest first). Cursor columns:
 * _id, id, url, name, last_access.
 */
public class RecentMediaStorage {
    private static final String TABLE = "RecentMedia";
    /**
     * The id column is also returned as _id, the column name Android's cursor adapters expect.
     */
    private static final String[] COLUMNS = {"id AS _id", "id", "url", "name", "last_access"};
    private final Context context;

    public RecentMediaStorage(Context context) {
        // The application context is kept so that neither this object nor the background thread
        // holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /** Records the file (or moves it to the top) on a background thread. */
    public void saveUrlAsync(final String url) {
        new Thread(() -> {
            ContentValues values = new ContentValues();
            values.put("url", url);
            // The name shown in the list is the last path segment, for example "b.pdf" for
            // "/a/b.pdf".
            values.put("name", new File(url).getName());
            values.put("last_access", System.currentTimeMillis());
            SQLiteDatabase db = new Helper(context).getWritableDatabase();
            // url is UNIQUE, so saving a path that is already stored replaces that row with a new
            // id and the current time. The file moves to the top instead of being listed twice.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }).start();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "RecentMedia.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, name TEXT, last_access INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Loads the recent files, newest first. */
    public static class CursorLoader extends androidx.loader.content.CursorLoader {
        private final Helper helper;

        public CursorLoader(Context context) {
            super(context);
            helper = new Helper(getContext());
        }

        @Override
        public Cursor loadInBackground() {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Sorted by last_access descending and limited to 100 rows; older rows stay in the
            // table but are not loaded.
            return db.query(TABLE, COLUMNS, null, null, null, null, "last_access DESC", "100");
        }

        @Override
        protected void onReset() {
            super.onReset();
            // The helper is closed only once the loader is reset, so its database stays open for
            // the cursor while the cursor is in use.
            helper.close();
        }
    }
}
