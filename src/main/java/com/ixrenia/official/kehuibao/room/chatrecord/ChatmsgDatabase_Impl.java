/*
 * Concrete Room database behind ChatmsgDatabase. It builds the SQLite open helper, creates or
 * checks the List table, tracks changes to that table for LiveData queries, and hands out one
 * lazily built ChatmsgDao. RoomOpenHelper uses the delegate defined here to create tables for a
 * new file, to validate the schema after a migration, and to compare the stored identity hash on
 * open.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatmsgDatabase_Impl extends ChatmsgDatabase {
  // volatile, so a DAO published by one thread is seen fully built by other threads in the
  // double-checked lookup in chatmsgDao.
  private volatile ChatmsgDao _chatmsgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list must agree with QunliaoBean.List's fields and with validateMigration. id
        // is an AUTOINCREMENT primary key, and msg_timestamp, isPlaying and isSent are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `List` (`biz_type` TEXT, `create_time` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_content` TEXT, `msg_from` TEXT, `msg_id` TEXT, `msg_status` TEXT, `msg_timestamp` INTEGER NOT NULL, `msg_to` TEXT, `msg_type` TEXT, `update_time` TEXT, `msg_uid` TEXT, `msg_from_account` TEXT, `msg_from_nick` TEXT, `msg_from_logo` TEXT, `msg_to_account` TEXT, `msg_to_nick` TEXT, `msg_to_logo` TEXT, `read_times` TEXT, `isPlaying` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `searchContent` TEXT, `msg_text` TEXT, `msg_url` TEXT)");
        // room_master_table stores the identity hash, so a later open can detect a schema that
        // differs from this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a4d9a3402d9940c18653ba0b4840ff84\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `List`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the database builder run after the tables are created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before the callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of List: 24 columns with their type, whether each is NOT NULL, and
        // primary key position, which is 1 only for id.
        final HashMap<String, TableInfo.Column> _columnsList = new HashMap<String, TableInfo.Column>(24);
        _columnsList.put("biz_type", new TableInfo.Column("biz_type", "TEXT", false, 0));
        _columnsList.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0));
        _columnsList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsList.put("msg_content", new TableInfo.Column("msg_content", "TEXT", false, 0));
        _columnsList.put("msg_from", new TableInfo.Column("msg_from", "TEXT", false, 0));
        _columnsList.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0));
        _columnsList.put("msg_status", new TableInfo.Column("msg_status", "TEXT", false, 0));
        _columnsList.put("msg_timestamp", new TableInfo.Column("msg_timestamp", "INTEGER", true, 0));
        _columnsList.put("msg_to", new TableInfo.Column("msg_to", "TEXT", false, 0));
        _columnsList.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0));
        _columnsList.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0));
        _columnsList.put("msg_uid", new TableInfo.Column("msg_uid", "TEXT", false, 0));
        _columnsList.put("msg_from_account", new TableInfo.Column("msg_from_account", "TEXT", false, 0));
        _columnsList.put("msg_from_nick", new TableInfo.Column("msg_from_nick", "TEXT", false, 0));
        _columnsList.put("msg_from_logo", new TableInfo.Column("msg_from_logo", "TEXT", false, 0));
        _columnsList.put("msg_to_account", new TableInfo.Column("msg_to_account", "TEXT", false, 0));
        _columnsList.put("msg_to_nick", new TableInfo.Column("msg_to_nick", "TEXT", false, 0));
        _columnsList.put("msg_to_logo", new TableInfo.Column("msg_to_logo", "TEXT", false, 0));
        _columnsList.put("read_times", new TableInfo.Column("read_times", "TEXT", false, 0));
        _columnsList.put("isPlaying", new TableInfo.Column("isPlaying", "INTEGER", true, 0));
        _columnsList.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0));
        _columnsList.put("searchContent", new TableInfo.Column("searchContent", "TEXT", false, 0));
        _columnsList.put("msg_text", new TableInfo.Column("msg_text", "TEXT", false, 0));
        _columnsList.put("msg_url", new TableInfo.Column("msg_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoList = new TableInfo("List", _columnsList, _foreignKeysList, _indicesList);
        final TableInfo _existingList = TableInfo.read(_db, "List");
        // Any difference in columns, foreign keys or indices stops the open with
        // IllegalStateException, and the message prints both shapes.
        if (! _infoList.equals(_existingList)) {
          throw new IllegalStateException("Migration didn't properly handle List(com.ixrenia.official.kehuibao.Bean.QunliaoBean.List).\n"
                  + " Expected:\n" + _infoList + "\n"
                  + " Found:\n" + _existingList);
        }
      }
    }, "a4d9a3402d9940c18653ba0b4840ff84", "1d2721d78657d21f0ac600c79f9d0b25");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches List so that LiveData queries such as getConversationLiveDataBymstime re-run after
    // writes.
    return new InvalidationTracker(this, "List");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `List`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint writes the change into the main file.
      // VACUUM then shrinks the file, but only when no enclosing transaction is open, because
      // SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatmsgDao chatmsgDao() {
    // Fast path without locking once the DAO is built. The second null check inside the lock keeps
    // two threads from each building a ChatmsgDao_Impl.
    if (_chatmsgDao != null) {
      return _chatmsgDao;
    } else {
      synchronized(this) {
        if(_chatmsgDao == null) {
          _chatmsgDao = new ChatmsgDao_Impl(this);
        }
        return _chatmsgDao;
      }
    }
  }
}
