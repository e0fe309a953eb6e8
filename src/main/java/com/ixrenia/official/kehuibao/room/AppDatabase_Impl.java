/*
 * Room database implementation backing AppDatabase: it creates and checks the Conversation table
 * schema, opens SQLite through the configured helper factory, and hands out one shared
 * ConversationDao. createOpenHelper wires a RoomOpenHelper delegate whose hooks run on create,
 * open and migration. The invalidation tracker watches the Conversation table so observable
 * queries can refresh. clearAllTables empties that table in a transaction and then compacts the
 * file.
 */
package com.ixrenia.official.kehuibao.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Lazily created DAO shared by all callers; volatile so the unlocked read in conversationDao
  // sees a fully built instance.
  private volatile ConversationDao _conversationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version; RoomOpenHelper compares the hash stored
    // in room_master_table with the identity hash passed after this delegate, and refuses to open
    // on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types here must stay in step with the expected schema built in
        // validateMigration, or the check there throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Conversation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ms_id` TEXT, `ms_to` TEXT, `ms_title` TEXT, `ms_logo` TEXT, `ms_type` TEXT, `ms_msg` TEXT, `ms_time` TEXT, `kh_account` TEXT, `unread_num` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity hash, which must be the same string given to
        // RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5d8121649c2886fa1578b1ae1bc11883\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Conversation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before user callbacks run, so callbacks
        // can already issue queries.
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
        // Expected schema: id is the primary key (position 1), and every other column is a
        // nullable TEXT column with position 0.
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(10);
        _columnsConversation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConversation.put("ms_id", new TableInfo.Column("ms_id", "TEXT", false, 0));
        _columnsConversation.put("ms_to", new TableInfo.Column("ms_to", "TEXT", false, 0));
        _columnsConversation.put("ms_title", new TableInfo.Column("ms_title", "TEXT", false, 0));
        _columnsConversation.put("ms_logo", new TableInfo.Column("ms_logo", "TEXT", false, 0));
        _columnsConversation.put("ms_type", new TableInfo.Column("ms_type", "TEXT", false, 0));
        _columnsConversation.put("ms_msg", new TableInfo.Column("ms_msg", "TEXT", false, 0));
        _columnsConversation.put("ms_time", new TableInfo.Column("ms_time", "TEXT", false, 0));
        _columnsConversation.put("kh_account", new TableInfo.Column("kh_account", "TEXT", false, 0));
        _columnsConversation.put("unread_num", new TableInfo.Column("unread_num", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversation = new TableInfo("Conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        final TableInfo _existingConversation = TableInfo.read(_db, "Conversation");
        // The schema read from disk must match exactly, including the empty foreign key and index
        // sets; otherwise both versions are printed in the exception.
        if (! _infoConversation.equals(_existingConversation)) {
          throw new IllegalStateException("Migration didn't properly handle Conversation(com.ixrenia.official.kehuibao.Bean.MyConversationList.Conversation).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
      }
    }, "5d8121649c2886fa1578b1ae1bc11883", "d209e8e61d86290d83fc00dcf4b9d81b");
    // The file name comes from the builder configuration, and the factory decides which SQLite
    // helper is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the Conversation table is observed, so LiveData queries re-run after writes to it.
    return new InvalidationTracker(this, "Conversation");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Conversation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run after the transaction ends; VACUUM is skipped while an
      // outer transaction is still open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConversationDao conversationDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check stops two threads each building one.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }
}
