/*
 * Implements the Conversation data-access interface over a Room database. Each write wraps one
 * adapter or shared statement in a transaction. Each read runs SQL against the conversation table
 * and copies every cursor row, column by column, into a new Conversation. The constructor builds
 * three adapters that hold the insert, delete-by-id and update SQL with their binding order, plus
 * two shared statements for the bulk deletes; each use acquires and then releases these. Plain
 * reads run on the calling thread and free their cursor and query before returning, while the two
 * LiveData reads keep their query and rerun it on the query executor whenever the invalidation
 * tracker reports a change to conversation.
 */
package com.ixrenia.official.kehuibao.room;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrenia.official.kehuibao.Bean.MyConversationList.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ConversationDao_Impl implements ConversationDao {
  /**
   * Database that every adapter, shared statement and query here runs against; each write below
   * begins and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT SQL and binding logic shared by insertOneWodehuihuaBean and
   * insertMultiWodehuihuaBeans.
   */
  private final EntityInsertionAdapter __insertionAdapterOfConversation;

  /**
   * Deletes by primary key only, so just the id of the passed bean matters.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfConversation;

  /**
   * Rewrites every column of the row whose id matches; shared by updateUsers and
   * updateWodehuihuaBeab.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConversation;

  /**
   * One compiled DELETE keyed on kh_account, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWodehuihuaBeanBykhaccount;

  /**
   * One compiled DELETE with no WHERE clause, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an unsaved bean with a default id of 0 does not
        // store a literal 0; for an integer primary key column, SQLite then picks the next rowid.
        // With OR ABORT, a conflict such as a duplicate nonzero id throws and rolls back the
        // statement.
        return "INSERT OR ABORT INTO `Conversation`(`id`,`ms_id`,`ms_to`,`ms_title`,`ms_logo`,`ms_type`,`ms_msg`,`ms_time`,`kh_account`,`unread_num`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // Parameter indexes 1 to 10 follow the column order in the INSERT text, so adding or
        // reordering a column means changing both together. Each string field is checked and bound
        // as SQL NULL when its getter returns null, instead of being passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getMs_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMs_id());
        }
        if (value.getMs_to() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMs_to());
        }
        if (value.getMs_title() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMs_title());
        }
        if (value.getMs_logo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMs_logo());
        }
        if (value.getMs_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMs_type());
        }
        if (value.getMs_msg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMs_msg());
        }
        if (value.getMs_time() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMs_time());
        }
        if (value.getKh_account() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKh_account());
        }
        if (value.getUnread_num() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUnread_num());
        }
      }
    };
    this.__deletionAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // A bean whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `Conversation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with a unique constraint on another row,
        // SQLite deletes that other row rather than failing the update.
        return "UPDATE OR REPLACE `Conversation` SET `id` = ?,`ms_id` = ?,`ms_to` = ?,`ms_title` = ?,`ms_logo` = ?,`ms_type` = ?,`ms_msg` = ?,`ms_time` = ?,`kh_account` = ?,`unread_num` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // Index 1 rewrites id with its own value; the same id is bound again at index 11 for the
        // WHERE clause, so an update can never move a row to a new key.
        stmt.bindLong(1, value.getId());
        if (value.getMs_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMs_id());
        }
        if (value.getMs_to() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMs_to());
        }
        if (value.getMs_title() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMs_title());
        }
        if (value.getMs_logo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMs_logo());
        }
        if (value.getMs_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMs_type());
        }
        if (value.getMs_msg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMs_msg());
        }
        if (value.getMs_time() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMs_time());
        }
        if (value.getKh_account() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKh_account());
        }
        if (value.getUnread_num() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUnread_num());
        }
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteWodehuihuaBeanBykhaccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row sharing the given kh_account is removed, not only the first one.
        final String _query = "DELETE  FROM conversation WHERE kh_account = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole conversation table; the invalidation tracker then makes both LiveData
        // queries below recompute to an empty list.
        final String _query = "DELETE FROM conversation";
        return _query;
      }
    };
  }

  @Override
  public void insertOneWodehuihuaBean(Conversation bean) {
    // If the call inside throws, setTransactionSuccessful is skipped, and endTransaction in
    // finally rolls back, so no partial write is kept.
    __db.beginTransaction();
    try {
      // Any conflict exception from INSERT OR ABORT propagates to the caller after the rollback.
      __insertionAdapterOfConversation.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultiWodehuihuaBeans(Conversation... beans) {
    __db.beginTransaction();
    try {
      // All beans go in one transaction, so one failing insert rolls back every bean in the call.
      // An empty array inserts nothing and still commits.
      __insertionAdapterOfConversation.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWodehuihuaBean(Conversation bean) {
    __db.beginTransaction();
    try {
      // Deletes the row whose id equals the bean's id; nothing is returned, so a missing row goes
      // unnoticed.
      __deletionAdapterOfConversation.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUsers(Conversation... beans) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows changed by each bean, so beans whose id is absent add 0;
      // for example, three beans with two existing ids return 2.
      _total += __updateAdapterOfConversation.handleMultiple(beans);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateWodehuihuaBeab(Conversation bean) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when a row with the bean's id exists and 0 otherwise.
      _total += __updateAdapterOfConversation.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWodehuihuaBeanBykhaccount(String khaccount) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWodehuihuaBeanBykhaccount.acquire();
    __db.beginTransaction();
    try {
      // A null account binds NULL, and kh_account = NULL is never true in SQL, so passing null
      // deletes no rows.
      if (khaccount == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, khaccount);
      }
      // The affected-row count is discarded; the caller cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWodehuihuaBeanBykhaccount.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Same acquire, transact, release order as the keyed delete, with no parameters to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Conversation> getAllWodehuihuaBean() {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite yields and not by
    // ms_time. An empty table returns an empty list, never null.
    final String _sql = "SELECT * FROM  conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
      final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
      final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
      final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
      final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
      final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
      final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
      final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
      final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
      // The list is presized to the cursor's row count, so it does not grow while the loop adds
      // one item per row.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        _item = new Conversation();
        // id is read as int, while the nine other columns are read as strings, which become null
        // where the stored value is NULL.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setMs_id(_cursor.getString(_cursorIndexOfMsId));
        _item.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
        _item.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
        _item.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
        _item.setMs_type(_cursor.getString(_cursorIndexOfMsType));
        _item.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
        _item.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
        _item.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
        _item.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so they are freed even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Conversation loadWodehuihuaBeanById(String id) {
    // The id is bound as a string parameter, and a null id matches nothing because id = NULL is
    // never true.
    final String _sql = "SELECT * FROM conversation WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
      final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
      final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
      final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
      final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
      final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
      final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
      final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
      final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
      final Conversation _result;
      // moveToFirst is false when no row matched, and the method then returns null; callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = new Conversation();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setMs_id(_cursor.getString(_cursorIndexOfMsId));
        _result.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
        _result.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
        _result.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
        _result.setMs_type(_cursor.getString(_cursorIndexOfMsType));
        _result.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
        _result.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
        _result.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
        _result.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Conversation loadWodehuihuaBeanBymsto(String kh_account) {
    // Several rows may share one kh_account, but only the first row the cursor yields is mapped.
    // With no ORDER BY, which one comes first is not fixed, and a null account returns null.
    final String _sql = "SELECT * FROM conversation WHERE kh_account = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (kh_account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kh_account);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
      final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
      final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
      final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
      final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
      final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
      final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
      final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
      final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
      final Conversation _result;
      if(_cursor.moveToFirst()) {
        _result = new Conversation();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setMs_id(_cursor.getString(_cursorIndexOfMsId));
        _result.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
        _result.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
        _result.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
        _result.setMs_type(_cursor.getString(_cursorIndexOfMsType));
        _result.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
        _result.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
        _result.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
        _result.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Conversation>> getWodehuihuaBeanWithPage(final int offset, final int pagesize) {
    // LIMIT takes the first placeholder and OFFSET the second, so rows come newest ms_time first
    // in pages of pagesize. In SQLite, a negative pagesize means no upper bound.
    final String _sql = " SELECT * FROM conversation   ORDER BY ms_time DESC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding order must match placeholder order: pagesize goes to index 1 and offset to index 2.
    // With offset 20 and pagesize 10, the query yields the 21st through 30th rows of the sorted
    // table.
    _statement.bindLong(_argIndex, pagesize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The returned LiveData computes the list on the database query executor rather than the
    // caller's thread. Offset and pagesize are fixed at creation, so another page needs a new
    // call.
    return new ComputableLiveData<List<Conversation>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Conversation> compute() {
        // The observer is created and registered on the first compute only, so later recomputes do
        // not add duplicate observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("conversation") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write that touches conversation marks this LiveData stale, which schedules
              // compute to run again and publish a fresh page.
              invalidate();
            }
          };
          // The tracker holds the observer weakly; the _observer field is what keeps it alive as
          // long as this ComputableLiveData exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is queried on every recompute, so it is not released here; only
        // the cursor is closed after each run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
          final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
          final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
          final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
          final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
          final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
          final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
          final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
          final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
          // Rows are mapped exactly as in the plain list reads, so a column change must be
          // repeated in each mapping loop.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setMs_id(_cursor.getString(_cursorIndexOfMsId));
            _item.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
            _item.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
            _item.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
            _item.setMs_type(_cursor.getString(_cursorIndexOfMsType));
            _item.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
            _item.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
            _item.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
            _item.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement outlives each compute and is returned to the pool only when this object is
        // finalized by the garbage collector.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Conversation> getWodehuihuaBeanWithPagenormal(int offset, int pagesize) {
    // Same paged query as the LiveData version, but it runs once on the calling thread and does
    // not track later changes. offset 0 with pagesize 10 returns the ten newest rows.
    final String _sql = " SELECT * FROM conversation   ORDER BY ms_time DESC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pagesize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Because the query runs on the caller's thread, the usual Room setup rejects this call on the
    // main thread unless main-thread queries were allowed.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
      final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
      final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
      final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
      final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
      final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
      final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
      final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
      final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        _item = new Conversation();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setMs_id(_cursor.getString(_cursorIndexOfMsId));
        _item.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
        _item.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
        _item.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
        _item.setMs_type(_cursor.getString(_cursorIndexOfMsType));
        _item.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
        _item.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
        _item.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
        _item.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData reads, this statement is used once, so it is released right after the
      // cursor closes.
      _statement.release();
    }
  }

  @Override
  public List<Conversation> getWodehuihuaBean() {
    // Returns every row sorted by ms_time descending, unlike getAllWodehuihuaBean, which applies
    // no order.
    final String _sql = " SELECT * FROM conversation ORDER BY ms_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
      final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
      final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
      final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
      final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
      final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
      final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
      final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
      final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        _item = new Conversation();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setMs_id(_cursor.getString(_cursorIndexOfMsId));
        _item.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
        _item.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
        _item.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
        _item.setMs_type(_cursor.getString(_cursorIndexOfMsType));
        _item.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
        _item.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
        _item.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
        _item.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Conversation>> getConversationLiveDataBymstime() {
    // Live version of the full sorted list: it recomputes on the query executor after each change
    // to conversation and applies no paging.
    final String _sql = " SELECT * FROM conversation  ORDER BY ms_time DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Conversation>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Conversation> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("conversation") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Observer registration follows the same lazy, weakly held pattern as the paged LiveData
          // above.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The parameterless statement is reused on each recompute and is released only in finalize
        // below.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsId = _cursor.getColumnIndexOrThrow("ms_id");
          final int _cursorIndexOfMsTo = _cursor.getColumnIndexOrThrow("ms_to");
          final int _cursorIndexOfMsTitle = _cursor.getColumnIndexOrThrow("ms_title");
          final int _cursorIndexOfMsLogo = _cursor.getColumnIndexOrThrow("ms_logo");
          final int _cursorIndexOfMsType = _cursor.getColumnIndexOrThrow("ms_type");
          final int _cursorIndexOfMsMsg = _cursor.getColumnIndexOrThrow("ms_msg");
          final int _cursorIndexOfMsTime = _cursor.getColumnIndexOrThrow("ms_time");
          final int _cursorIndexOfKhAccount = _cursor.getColumnIndexOrThrow("kh_account");
          final int _cursorIndexOfUnreadNum = _cursor.getColumnIndexOrThrow("unread_num");
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            _item = new Conversation();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setMs_id(_cursor.getString(_cursorIndexOfMsId));
            _item.setMs_to(_cursor.getString(_cursorIndexOfMsTo));
            _item.setMs_title(_cursor.getString(_cursorIndexOfMsTitle));
            _item.setMs_logo(_cursor.getString(_cursorIndexOfMsLogo));
            _item.setMs_type(_cursor.getString(_cursorIndexOfMsType));
            _item.setMs_msg(_cursor.getString(_cursorIndexOfMsMsg));
            _item.setMs_time(_cursor.getString(_cursorIndexOfMsTime));
            _item.setKh_account(_cursor.getString(_cursorIndexOfKhAccount));
            _item.setUnread_num(_cursor.getString(_cursorIndexOfUnreadNum));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once this ComputableLiveData is garbage-collected, since
        // every recompute needed it until then.
        _statement.release();
      }
    }.getLiveData();
  }
}
