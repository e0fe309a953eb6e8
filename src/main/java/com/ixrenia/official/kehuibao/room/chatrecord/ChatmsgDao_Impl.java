/*
 * Stores and reads chat message rows in one SQLite table through Room, mapping each row to and
 * from a QunliaoBean.List object across 24 columns. Writes go through three entity adapters and
 * one shared delete-all statement, and each write runs inside a transaction that rolls back when a
 * step throws. The list and single-row reads bind their arguments into a pooled RoomSQLiteQuery,
 * copy each cursor row into a fresh object, and then close the cursor and release the query in
 * finally. Two methods instead return LiveData that re-runs a query bound once at creation
 * whenever the table is invalidated, and release that query only when finalized.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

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

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ChatmsgDao against the table the adapters write as `List` and the hand-written
 * queries write as list. SQLite matches table names without regard to case, so both spellings
 * reach the same rows. All methods share the one RoomDatabase given to the constructor. Every
 * field of this class is final and set once in the constructor, so the class itself keeps no other
 * changing state between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatmsgDao_Impl implements ChatmsgDao {
  // Every method uses this database for transactions, queries and the invalidation tracker. It is
  // also handed to each adapter, so their statements are compiled against this same database.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR ABORT statement that both insertOneChatmsg and
  // insertMultiChatmsgs go through. Changing the column list means changing createQuery and bind
  // together.
  private final EntityInsertionAdapter __insertionAdapterOfList;

  // Deletes by the id column only, so the other 23 fields of the passed object play no part in
  // choosing which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfList;

  // Rewrites all 24 columns of the row whose id matches the object's id. The id is bound twice in
  // that statement, once in SET and once in WHERE.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfList;

  // Holds the parameterless delete-all statement. deleteAll borrows it with acquire and must hand
  // it back with release, so the compiled statement can serve the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four write helpers once per DAO instance. They only describe SQL and how to bind
  // it, and nothing runs against the database until a DAO method uses them.
  public ChatmsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous insertion adapter pairs createQuery with bind. The placeholder numbers in bind
    // follow the column order in the INSERT list. Reordering one without the other would store
    // values in the wrong columns without any error, because most of the columns are bound as
    // text.
    this.__insertionAdapterOfList = new EntityInsertionAdapter<QunliaoBean.List>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict, such as a row breaking a uniqueness rule the table
        // declares, aborts this statement and raises an exception. The calling method then never
        // reaches setTransactionSuccessful, so its transaction rolls back.
        return "INSERT OR ABORT INTO `List`(`biz_type`,`create_time`,`id`,`msg_content`,`msg_from`,`msg_id`,`msg_status`,`msg_timestamp`,`msg_to`,`msg_type`,`update_time`,`msg_uid`,`msg_from_account`,`msg_from_nick`,`msg_from_logo`,`msg_to_account`,`msg_to_nick`,`msg_to_logo`,`read_times`,`isPlaying`,`isSent`,`searchContent`,`msg_text`,`msg_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the 24 placeholders. Room calls this for each entity before
      // executing, so a statement reused across a varargs insert is rebound with the next object's
      // values each time.
      @Override
      public void bind(SupportSQLiteStatement stmt, QunliaoBean.List value) {
        // A null String getter maps to bindNull, so a missing value is stored as SQL NULL and not
        // as text. The same null test guards every text column in this method.
        if (value.getBiz_type() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBiz_type());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreate_time());
        }
        // id is a boxed integer, so a null id is bound as SQL NULL instead of being unboxed. A
        // non-null id is widened to long, so 42 is bound as 42L.
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        if (value.getMsg_content() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg_content());
        }
        if (value.getMsg_from() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_from());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_id());
        }
        if (value.getMsg_status() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMsg_status());
        }
        // msg_timestamp is bound at position 8 with no null branch, unlike the text columns around
        // it. The read methods likewise take it back as a plain long.
        stmt.bindLong(8, value.getMsg_timestamp());
        if (value.getMsg_to() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMsg_to());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsg_type());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdate_time());
        }
        if (value.getMsg_uid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsg_uid());
        }
        if (value.getMsg_from_account() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMsg_from_account());
        }
        if (value.getMsg_from_nick() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsg_from_nick());
        }
        if (value.getMsg_from_logo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMsg_from_logo());
        }
        if (value.getMsg_to_account() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMsg_to_account());
        }
        if (value.getMsg_to_nick() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMsg_to_nick());
        }
        if (value.getMsg_to_logo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMsg_to_logo());
        }
        if (value.getRead_times() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRead_times());
        }
        // SQLite has no boolean type, so isPlaying and isSent are stored as 1 for true and 0 for
        // false. The read methods turn any non-zero integer back into true.
        final int _tmp;
        _tmp = value.isPlaying() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        // The last three text columns follow the booleans in the same order as the INSERT list and
        // end at placeholder 24. Adding a column needs both a name in createQuery and a matching
        // bind here.
        if (value.getSearchContent() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSearchContent());
        }
        if (value.getMsg_text() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMsg_text());
        }
        if (value.getMsg_url() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMsg_url());
        }
      }
    };
    // The deletion adapter binds only the id. A caller can therefore pass an object with nothing
    // but id set and still remove the stored row.
    this.__deletionAdapterOfList = new EntityDeletionOrUpdateAdapter<QunliaoBean.List>(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose id equals the bound value. If no row has that id, the statement
        // changes nothing and handle reports 0.
        return "DELETE FROM `List` WHERE `id` = ?";
      }

      // Receives the entity being deleted and fills the single placeholder from its id.
      @Override
      public void bind(SupportSQLiteStatement stmt, QunliaoBean.List value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an object that has
        // no id removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter shares its first 24 bindings with the insert adapter and adds a 25th for
    // the WHERE clause, which picks the row to overwrite.
    this.__updateAdapterOfList = new EntityDeletionOrUpdateAdapter<QunliaoBean.List>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row under a uniqueness
        // constraint, SQLite deletes that other row and then applies the update, instead of
        // failing.
        return "UPDATE OR REPLACE `List` SET `biz_type` = ?,`create_time` = ?,`id` = ?,`msg_content` = ?,`msg_from` = ?,`msg_id` = ?,`msg_status` = ?,`msg_timestamp` = ?,`msg_to` = ?,`msg_type` = ?,`update_time` = ?,`msg_uid` = ?,`msg_from_account` = ?,`msg_from_nick` = ?,`msg_from_logo` = ?,`msg_to_account` = ?,`msg_to_nick` = ?,`msg_to_logo` = ?,`read_times` = ?,`isPlaying` = ?,`isSent` = ?,`searchContent` = ?,`msg_text` = ?,`msg_url` = ? WHERE `id` = ?";
      }

      // Binds placeholders 1 to 24 in SET order and then binds the id again at 25. handle returns
      // the number of rows this statement changed, and updateChatMsg and updateUsers pass that
      // number back to their callers.
      @Override
      public void bind(SupportSQLiteStatement stmt, QunliaoBean.List value) {
        if (value.getBiz_type() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBiz_type());
        }
        if (value.getCreate_time() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreate_time());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        if (value.getMsg_content() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMsg_content());
        }
        if (value.getMsg_from() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_from());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_id());
        }
        if (value.getMsg_status() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMsg_status());
        }
        // As in the insert adapter, the timestamp has no null branch and is written as a long at
        // position 8.
        stmt.bindLong(8, value.getMsg_timestamp());
        if (value.getMsg_to() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMsg_to());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMsg_type());
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdate_time());
        }
        if (value.getMsg_uid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMsg_uid());
        }
        if (value.getMsg_from_account() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMsg_from_account());
        }
        if (value.getMsg_from_nick() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMsg_from_nick());
        }
        if (value.getMsg_from_logo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMsg_from_logo());
        }
        if (value.getMsg_to_account() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMsg_to_account());
        }
        if (value.getMsg_to_nick() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMsg_to_nick());
        }
        if (value.getMsg_to_logo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMsg_to_logo());
        }
        if (value.getRead_times() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRead_times());
        }
        // The booleans again become 1 or 0, here at SET positions 20 and 21.
        final int _tmp;
        _tmp = value.isPlaying() ? 1 : 0;
        stmt.bindLong(20, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        if (value.getSearchContent() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSearchContent());
        }
        if (value.getMsg_text() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMsg_text());
        }
        if (value.getMsg_url() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMsg_url());
        }
        // Placeholder 25 is the WHERE id. Because the same id also fills SET position 3, the key
        // stays unchanged. A null id here matches no row, so the update count is 0.
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getId());
        }
      }
    };
    // SharedSQLiteStatement caches one compiled statement and hands it out through acquire. The
    // SQL has no parameters, so nothing is bound before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses lowercase list with no WHERE clause, so it empties the whole table. SQLite resolves
        // the name without regard to case, so this is the same table the adapters call `List`.
        final String _query = "DELETE FROM list";
        return _query;
      }
    };
  }

  // Inserts one message inside its own transaction. If the insert throws, the exception reaches
  // the caller and nothing is committed.
  @Override
  public void insertOneChatmsg(QunliaoBean.List user) {
    // beginTransaction comes before try, so endTransaction in finally is only reached for a
    // transaction that actually started.
    __db.beginTransaction();
    try {
      // insert binds this entity and runs the statement once. No generated row id is read back,
      // because the method returns nothing.
      __insertionAdapterOfList.insert(user);
      // Marking success after the insert, not before it, means a throwing insert leaves the
      // transaction unmarked, and endTransaction then rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits when the transaction was marked successful and rolls back
      // otherwise. Placing it in finally ends the transaction on both the normal path and the
      // exception path.
      __db.endTransaction();
    }
  }

  // Inserts any number of messages as one all-or-nothing batch inside a single transaction.
  @Override
  public void insertMultiChatmsgs(QunliaoBean.List... users) {
    __db.beginTransaction();
    try {
      // The adapter binds and executes the same statement once per array element, in array order.
      // If the third of five entities violates a constraint, the exception skips
      // setTransactionSuccessful and the first two inserts are rolled back as well. An empty array
      // executes nothing and commits an empty transaction.
      __insertionAdapterOfList.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row matching the object's id inside a transaction. The number of rows removed is
  // not reported to the caller.
  @Override
  public void deleteChatmsg(QunliaoBean.List user) {
    __db.beginTransaction();
    try {
      // handle returns a count, but it is dropped here, so a caller cannot tell whether a row with
      // that id existed.
      __deletionAdapterOfList.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates several entities in one transaction and returns the total number of rows changed.
  @Override
  public int updateUsers(QunliaoBean.List... users) {
    // _total starts at 0 and receives one summed count, so an empty array makes the method return
    // 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per entity and adds up the counts. For three objects
      // where only two ids exist in the table, it returns 2.
      int _result = __updateAdapterOfList.handleMultiple(users);
      _total +=_result;
      __db.setTransactionSuccessful();
      // Returning inside try is valid here. The value is computed before finally runs
      // endTransaction, which commits the transaction already marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one entity and returns the count handle reports, which is 0 when no row has that id.
  @Override
  public int updateChatMsg(QunliaoBean.List user) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle binds this entity, executes the UPDATE and returns the changed-row count, which is
      // added to a start of zero.
      _total += __updateAdapterOfList.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of the table in one transaction.
  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction, so the same finally block can
    // release it. acquire may hand back the cached compiled statement when no other caller is
    // holding it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE and returns the number of rows removed, which this
      // void method does not keep.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row of the table with no ORDER BY, so the list follows whatever row order SQLite
  // produces.
  @Override
  public List<QunliaoBean.List> getAllChatmsg() {
    final String _sql = "SELECT * FROM list ";
    // acquire takes a query object sized for zero arguments from Room's pool. The finally block
    // releases it so the pooled object can be handed out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs outside any explicit transaction and returns a cursor positioned before the
    // first row.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a renamed column fails here instead of being read as
      // null.
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      // The list is presized to the cursor's row count. For example, 250 rows give a capacity of
      // 250, so adding items never has to grow the backing array.
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      // moveToNext starts from before the first row, so an empty table yields an empty list, not
      // null.
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        // id is read through an isNull check because getInt cannot report a NULL. Keeping a stored
        // NULL as a null Integer preserves the difference from a real number.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        // The timestamp is read as a primitive long with no null check, which matches how it is
        // written.
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        // The stored integer is decoded with != 0, so 1 reads back as true and 0 as false.
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      // The list is returned fully built. The finally block still runs afterwards and closes the
      // cursor.
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps both from leaking when mapping
      // throws. After release, the query object belongs to the pool again and must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose id equals the given value, or null when no row matches.
  @Override
  public QunliaoBean.List loadChatmsgById(String id) {
    // The id arrives as a String and is bound as text, even though the column is read back as an
    // integer.
    final String _sql = "SELECT * FROM list WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and id = NULL never matches, so null input returns null instead
    // of throwing.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // These are the same 24 lookups as in the list readers. They depend on SELECT * returning
      // these column names, so a column added to the table without a matching lookup is simply not
      // read.
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final QunliaoBean.List _result;
      // moveToFirst is false on an empty result, which sends control to the null branch. When
      // several rows match, every row after the first is ignored.
      if(_cursor.moveToFirst()) {
        _result = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _result.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _result.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _result.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _result.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _result.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _result.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _result.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _result.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _result.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _result.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _result.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _result.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _result.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _result.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _result.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _result.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _result.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _result.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _result.setMsg_url(_tmpMsg_url);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest row addressed to msgTo, judged by msg_timestamp, or null if there is none.
  @Override
  public QunliaoBean.List loadChatmsgByMsto(String msgTo) {
    // ORDER BY msg_timestamp DESC with limit 1 keeps only the largest timestamp. For example, rows
    // stamped 100, 300 and 200 return the one stamped 300. When rows share the top timestamp,
    // SQLite decides which one comes back.
    final String _sql = "SELECT * FROM list  WHERE msg_to = ? ORDER BY msg_timestamp DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null msgTo binds NULL and matches no row, so the method returns null.
    if (msgTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgTo);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final QunliaoBean.List _result;
      // With limit 1 the cursor holds at most one row, so moveToFirst alone decides between a
      // built object and null.
      if(_cursor.moveToFirst()) {
        _result = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _result.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _result.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _result.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _result.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _result.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _result.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _result.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _result.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _result.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _result.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _result.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _result.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _result.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _result.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _result.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _result.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _result.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _result.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _result.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _result.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _result.setMsg_url(_tmpMsg_url);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row addressed to msgTo as a list, with no ORDER BY.
  @Override
  public List<QunliaoBean.List> loadChatmsgsByMsto(String msgTo) {
    // Unlike loadChatmsgByMsto, this query has no limit and no ordering. A null msgTo matches
    // nothing and yields an empty list.
    final String _sql = "SELECT * FROM list  WHERE msg_to = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgTo);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      // Capacity follows the cursor count. When nothing matches, an empty list is still returned.
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData for one page of rows addressed to msgTo, highest id first, refreshed whenever
  // the table changes.
  @Override
  public LiveData<List<QunliaoBean.List>> getChatmsgWithPage(String msgTo, int offset,
      int downloads) {
    // ORDER BY id DESC is applied first, then limit and offset. With downloads 20 and offset 40,
    // the page holds the 41st to 60th rows counted from the highest id.
    final String _sql = " SELECT * FROM list WHERE msg_to = ?  ORDER BY id DESC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (msgTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgTo);
    }
    // The binding order follows the SQL, not the parameter list: downloads fills the LIMIT
    // placeholder at 2 and offset fills the OFFSET placeholder at 3.
    _argIndex = 2;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // ComputableLiveData runs compute on the database's query executor, away from the calling
    // thread. The bound statement is captured and reused by each recomputation, so the page window
    // stays fixed for the lifetime of this LiveData.
    return new ComputableLiveData<List<QunliaoBean.List>>(__db.getQueryExecutor()) {
      // Created lazily inside compute and kept in this field, so the observer is registered only
      // once and not on each recomputation.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<QunliaoBean.List> compute() {
        // Re-run the query whenever the "list" table changes
        if (_observer == null) {
          // The observer watches only the list table. Any change to that table, even to rows for
          // another msg_to, triggers a full re-query of this page.
          _observer = new InvalidationTracker.Observer("list") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the cached value stale, which makes ComputableLiveData schedule
              // compute again.
              invalidate();
            }
          };
          // The tracker keeps only a weak reference, so registering does not keep this LiveData
          // reachable. The _observer field holds the strong reference for as long as the computing
          // object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute runs the same RoomSQLiteQuery again, with the arguments that were bound
        // when the LiveData was created.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
          final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
          final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
          final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
          final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
          final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
          final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
          final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
          final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
          final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
          final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
          final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
          final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
          final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
          final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
          final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QunliaoBean.List _item;
            _item = new QunliaoBean.List();
            final String _tmpBizType;
            _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
            _item.setBiz_type(_tmpBizType);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreate_time(_tmpCreateTime);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpMsgContent;
            _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
            _item.setMsg_content(_tmpMsgContent);
            final String _tmpMsgFrom;
            _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
            _item.setMsg_from(_tmpMsgFrom);
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsgId);
            final String _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
            _item.setMsg_status(_tmpMsgStatus);
            final long _tmpMsgTimestamp;
            _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
            _item.setMsg_timestamp(_tmpMsgTimestamp);
            final String _tmpMsgTo;
            _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
            _item.setMsg_to(_tmpMsgTo);
            final String _tmpMsgType;
            _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            _item.setMsg_type(_tmpMsgType);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdate_time(_tmpUpdateTime);
            final String _tmpMsgUid;
            _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
            _item.setMsg_uid(_tmpMsgUid);
            final String _tmpMsgFromAccount;
            _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
            _item.setMsg_from_account(_tmpMsgFromAccount);
            final String _tmpMsgFromNick;
            _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
            _item.setMsg_from_nick(_tmpMsgFromNick);
            final String _tmpMsgFromLogo;
            _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
            _item.setMsg_from_logo(_tmpMsgFromLogo);
            final String _tmpMsgToAccount;
            _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
            _item.setMsg_to_account(_tmpMsgToAccount);
            final String _tmpMsgToNick;
            _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
            _item.setMsg_to_nick(_tmpMsgToNick);
            final String _tmpMsgToLogo;
            _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
            _item.setMsg_to_logo(_tmpMsgToLogo);
            final String _tmpRead_times;
            _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
            _item.setRead_times(_tmpRead_times);
            final boolean _tmpIsPlaying;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
            _tmpIsPlaying = _tmp != 0;
            _item.setPlaying(_tmpIsPlaying);
            final boolean _tmpSent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp_1 != 0;
            _item.setSent(_tmpSent);
            final String _tmpSearchContent;
            _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
            _item.setSearchContent(_tmpSearchContent);
            final String _tmpMsg_text;
            _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
            _item.setMsg_text(_tmpMsg_text);
            final String _tmpMsg_url;
            _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
            _item.setMsg_url(_tmpMsg_url);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query must stay alive for later recomputations, so
          // its release is left to finalize.
          _cursor.close();
        }
      }

      // finalize returns the query to the pool once the garbage collector reclaims this computing
      // object. Until then, that pooled query stays out of circulation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Returns the same page as getChatmsgWithPage, but as a plain list that is read once with no
  // observation.
  @Override
  public List<QunliaoBean.List> getlistWithPagenormal(String msgTo, int offset, int downloads) {
    // The SQL is identical to the LiveData version. Offset 0 with downloads 15 returns the 15
    // highest ids addressed to msgTo.
    final String _sql = " SELECT * FROM list WHERE msg_to = ?  ORDER BY id DESC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (msgTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgTo);
    }
    // downloads binds the LIMIT at 2 and offset binds the OFFSET at 3, the reverse of the
    // parameter list.
    _argIndex = 2;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Unlike the LiveData query, this cursor is fully read and the query released before the
    // method returns.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      // A page that starts past the end of the matches comes back as an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages by id bound instead of by row count: returns up to downloads rows for msgTo whose id is
  // below the given bound, highest first.
  @Override
  public List<QunliaoBean.List> getlistWithPagenormalHistory(String msgTo, int offset, int downloads) {
    // id<? takes the place of an OFFSET clause. With the offset argument 500 and downloads 20, the
    // result is up to 20 rows with ids from 499 downward. Passing the lowest id of the previous
    // result fetches the next older batch.
    final String _sql = " SELECT * FROM list WHERE msg_to = ?  and id<? ORDER BY id DESC limit ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (msgTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgTo);
    }
    // Here the parameter named offset fills the id<? placeholder, not an OFFSET clause, and
    // downloads fills the LIMIT.
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, downloads);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        // As in the other readers, a stored NULL id becomes a null Integer, not 0.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of rows addressed to userId, plus rows addressed to userId2 whose sender is
  // userId, highest id first.
  @Override
  public List<QunliaoBean.List> getlistWithPagenormalSingle(String userId, String userId2,
      int offset, int downloads) {
    // The WHERE clause has two branches: msg_to = userId, or msg_to = userId2 together with
    // msg_from = userId. With userId A and userId2 B, rows to A and rows from A to B qualify,
    // while rows from anyone else to B do not.
    final String _sql = " SELECT * FROM list WHERE msg_to = ? or (msg_to=? and msg_from=?) ORDER BY id DESC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId2);
    }
    // userId is bound twice, at placeholders 1 and 3, because the SQL names it in both branches.
    // The count of 5 passed to acquire must match the number of placeholders in the SQL.
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // downloads fills the LIMIT at 4 and offset fills the OFFSET at 5.
    _argIndex = 4;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines the two-branch filter of getlistWithPagenormalSingle with the id-bound paging of
  // getlistWithPagenormalHistory.
  @Override
  public List<QunliaoBean.List> getlistWithPagenormalSinglehistory(String userId, String userId2,
      int offset, int downloads) {
    // The parentheses around the OR let id<? apply to both branches; without them, AND would bind
    // more tightly and restrict only the second branch. With a bound of 1000 and downloads 30, up
    // to 30 qualifying rows below id 1000 come back, highest first.
    final String _sql = " SELECT * FROM list WHERE (msg_to = ? or (msg_to=? and msg_from=?))and id<? ORDER BY id DESC limit ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId2);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // offset fills id<? at 4 and downloads fills the LIMIT at 5. There is no OFFSET clause in this
    // query.
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 5;
    _statement.bindLong(_argIndex, downloads);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads all rows ordered by msg_timestamp ascending, oldest first. Rows with equal timestamps
  // fall in the order SQLite produces.
  @Override
  public List<QunliaoBean.List> getChatmsg() {
    // There is no WHERE clause, so the whole table is loaded into one list at once, and the list
    // grows with the table.
    final String _sql = " SELECT * FROM list ORDER BY msg_timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData of the whole table, oldest timestamp first, refreshed on each change to the
  // table.
  @Override
  public LiveData<List<QunliaoBean.List>> getConversationLiveDataBymstime() {
    final String _sql = " SELECT * FROM list  ORDER BY msg_timestamp ASC ";
    // The query has no arguments, so the pooled object is acquired with size 0 and then kept until
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each recompute reloads the full table, so a single inserted message causes the whole list to
    // be read again.
    return new ComputableLiveData<List<QunliaoBean.List>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<QunliaoBean.List> compute() {
        // Re-run the query whenever the "list" table changes
        if (_observer == null) {
          // Registered on the first compute only, because _observer stays non-null afterwards. It
          // listens to the list table.
          _observer = new InvalidationTracker.Observer("list") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Weak registration keeps the tracker from holding this LiveData, while the strong
          // reference lives in _observer.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is opened on the query executor's thread, not on the thread that called the
        // DAO method.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
          final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
          final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
          final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
          final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
          final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
          final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
          final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
          final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
          final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
          final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
          final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
          final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
          final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
          final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
          final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
          final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
          final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
          final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QunliaoBean.List _item;
            _item = new QunliaoBean.List();
            final String _tmpBizType;
            _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
            _item.setBiz_type(_tmpBizType);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreate_time(_tmpCreateTime);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpMsgContent;
            _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
            _item.setMsg_content(_tmpMsgContent);
            final String _tmpMsgFrom;
            _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
            _item.setMsg_from(_tmpMsgFrom);
            final String _tmpMsgId;
            _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
            _item.setMsg_id(_tmpMsgId);
            final String _tmpMsgStatus;
            _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
            _item.setMsg_status(_tmpMsgStatus);
            final long _tmpMsgTimestamp;
            _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
            _item.setMsg_timestamp(_tmpMsgTimestamp);
            final String _tmpMsgTo;
            _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
            _item.setMsg_to(_tmpMsgTo);
            final String _tmpMsgType;
            _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
            _item.setMsg_type(_tmpMsgType);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdate_time(_tmpUpdateTime);
            final String _tmpMsgUid;
            _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
            _item.setMsg_uid(_tmpMsgUid);
            final String _tmpMsgFromAccount;
            _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
            _item.setMsg_from_account(_tmpMsgFromAccount);
            final String _tmpMsgFromNick;
            _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
            _item.setMsg_from_nick(_tmpMsgFromNick);
            final String _tmpMsgFromLogo;
            _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
            _item.setMsg_from_logo(_tmpMsgFromLogo);
            final String _tmpMsgToAccount;
            _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
            _item.setMsg_to_account(_tmpMsgToAccount);
            final String _tmpMsgToNick;
            _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
            _item.setMsg_to_nick(_tmpMsgToNick);
            final String _tmpMsgToLogo;
            _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
            _item.setMsg_to_logo(_tmpMsgToLogo);
            final String _tmpRead_times;
            _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
            _item.setRead_times(_tmpRead_times);
            final boolean _tmpIsPlaying;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
            _tmpIsPlaying = _tmp != 0;
            _item.setPlaying(_tmpIsPlaying);
            final boolean _tmpSent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp_1 != 0;
            _item.setSent(_tmpSent);
            final String _tmpSearchContent;
            _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
            _item.setSearchContent(_tmpSearchContent);
            final String _tmpMsg_text;
            _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
            _item.setMsg_text(_tmpMsg_text);
            final String _tmpMsg_url;
            _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
            _item.setMsg_url(_tmpMsg_url);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each compute, while the query itself remains for the next one.
          _cursor.close();
        }
      }

      // Releasing here ties the query's return to the pool to garbage collection of this computing
      // object.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Searches one page of rows in the two-branch conversation filter whose biz_type equals
  // searchContent1 and whose searchContent contains searchContent2.
  @Override
  public List<QunliaoBean.List> getlistWithSearchWithid(String searchContent1, String searchContent2,
      String userId, String userId2, int offset, int downloads) {
    // LIKE '%' || ? || '%' builds a contains pattern: a bound value of abc becomes %abc%, which
    // matches text with abc anywhere, and SQLite LIKE ignores ASCII case by default. A null value
    // makes the whole pattern NULL, so nothing matches. There is no ORDER BY, so SQLite's row
    // order decides which matches land on which page.
    final String _sql = " SELECT * FROM list WHERE(msg_to = ? or (msg_to=? and msg_from=?))and biz_type =? and searchContent LIKE  '%' || ? || '%' limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // Placeholders 1 to 3 carry the conversation filter: userId at 1 and 3, userId2 at 2.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId2);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // searchContent1 fills the biz_type = ? test at placeholder 4.
    _argIndex = 4;
    if (searchContent1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent1);
    }
    // searchContent2 becomes the LIKE fragment at 5. A null here makes the pattern NULL, so the
    // page is empty.
    _argIndex = 5;
    if (searchContent2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent2);
    }
    // downloads is the LIMIT at 6 and offset is the OFFSET at 7.
    _argIndex = 6;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same search with a single msg_to filter: keeps only rows addressed to userId, then
  // filters them by biz_type and searchContent.
  @Override
  public List<QunliaoBean.List> getlistWithSearchWithidGroup(String searchContent1,
      String searchContent2, String userId, int offset, int downloads) {
    // The filter has only one branch, msg_to = ?, so rows with any other msg_to are excluded.
    // Pattern matching and paging work as in getlistWithSearchWithid.
    final String _sql = " SELECT * FROM list WHERE(msg_to = ? )and biz_type =? and searchContent LIKE  '%' || ? || '%' limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // userId fills msg_to at 1, and a null value makes the result empty.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // searchContent1 is the biz_type value at 2.
    _argIndex = 2;
    if (searchContent1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent1);
    }
    // searchContent2 is the contains fragment at 3.
    _argIndex = 3;
    if (searchContent2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent2);
    }
    // LIMIT takes downloads at 4 and OFFSET takes offset at 5. For example, downloads 10 with
    // offset 10 returns the second ten matches.
    _argIndex = 4;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches rows for one msg_to whose biz_type is either of two values and whose searchContent
  // contains a fragment, one page at a time.
  @Override
  public List<QunliaoBean.List> getlistWithSearchTypesWithidGroup(String bizType1, String bizType2,
      String searchContent1, String searchContent2, int offset, int downloads) {
    // The two biz_type tests are grouped in parentheses so the OR stays inside them, and the
    // msg_to and LIKE conditions apply to both alternatives.
    final String _sql = " SELECT * FROM list WHERE(msg_to = ? )and( biz_type =? or biz_type =?) and searchContent LIKE  '%' || ? || '%' limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // The binding order follows the SQL, not the parameter list: searchContent2 fills the msg_to
    // test at placeholder 1.
    int _argIndex = 1;
    if (searchContent2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent2);
    }
    // bizType1 and bizType2 fill the two alternatives at 2 and 3. Passing the same value twice
    // narrows the search to a single type.
    _argIndex = 2;
    if (bizType1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizType1);
    }
    _argIndex = 3;
    if (bizType2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizType2);
    }
    // searchContent1 fills the LIKE fragment at 4.
    _argIndex = 4;
    if (searchContent1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent1);
    }
    // downloads is the LIMIT at 5 and offset is the OFFSET at 6.
    _argIndex = 5;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches the whole table, across all msg_to values, for one biz_type and a contained fragment.
  @Override
  public List<QunliaoBean.List> getlistWithSearch(String bizType, String searchContent, int offset,
      int downloads) {
    // With no msg_to filter, a page may mix rows from any recipient. No ORDER BY is given.
    final String _sql = " SELECT * FROM list WHERE biz_type =? and searchContent LIKE  '%' || ? || '%' limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // bizType fills placeholder 1. A null value makes biz_type = NULL false for every row, so the
    // result is empty.
    int _argIndex = 1;
    if (bizType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizType);
    }
    _argIndex = 2;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // downloads at 3 limits the page and offset at 4 skips rows. Downloads 20 with offset 0
    // returns the first 20 matches SQLite produces.
    _argIndex = 3;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches the whole table for rows with either of two biz_type values whose searchContent
  // contains a fragment.
  @Override
  public List<QunliaoBean.List> getlistWithSearchTypes(String bizType1, String bizType2,
      String searchContent, int offset, int downloads) {
    // The parentheses keep the OR limited to biz_type, so the LIKE applies to both alternatives.
    final String _sql = " SELECT * FROM list WHERE (biz_type =? or biz_type =?) and searchContent LIKE  '%' || ? || '%' limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (bizType1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizType1);
    }
    _argIndex = 2;
    if (bizType2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizType2);
    }
    // searchContent at 3 forms the %fragment% pattern, and a null value yields no rows.
    _argIndex = 3;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // downloads fills the LIMIT at 4 and offset fills the OFFSET at 5.
    _argIndex = 4;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages backwards through the two-branch filter, starting below maxId, and also applies an
  // OFFSET within that range.
  @Override
  public List<QunliaoBean.List> getlistWithPagenormalSinglebyIdbefore(int maxId, String userId,
      String userId2, int offset, int downloads) {
    // Both id<? and OFFSET apply. With maxId 300, downloads 10 and offset 10, the rows below id
    // 300 are sorted highest first, ten are skipped and the next ten returned.
    final String _sql = " SELECT * FROM list WHERE (msg_to = ? or (msg_to=? and msg_from=?)) and id<?  ORDER BY id DESC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId2);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // maxId fills id<? at 4, so the row whose id equals maxId is excluded.
    _argIndex = 4;
    _statement.bindLong(_argIndex, maxId);
    // downloads then offset fill the LIMIT and OFFSET at 5 and 6.
    _argIndex = 5;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages forwards through the two-branch filter from minid upward, lowest id first.
  @Override
  public List<QunliaoBean.List> getlistWithPagenormalSinglebyIdafter(int minid, String userId,
      String userId2, int offset, int downloads) {
    // id>=? includes the starting id itself, and ORDER BY id ASC reverses the highest-first order
    // of the other pagers. With minid 100, downloads 5 and offset 0, up to five qualifying rows
    // with the smallest ids from 100 upward are returned.
    final String _sql = " SELECT * FROM list WHERE (msg_to = ? or (msg_to=? and msg_from=?)) and id>=?  ORDER BY id ASC limit ? offset?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId2);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // minid fills placeholder 4. Because the comparison is >=, the row whose id equals minid is
    // part of the result when it passes the filter.
    _argIndex = 4;
    _statement.bindLong(_argIndex, minid);
    // downloads at 5 is the LIMIT and offset at 6 is the OFFSET.
    _argIndex = 5;
    _statement.bindLong(_argIndex, downloads);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBizType = _cursor.getColumnIndexOrThrow("biz_type");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgContent = _cursor.getColumnIndexOrThrow("msg_content");
      final int _cursorIndexOfMsgFrom = _cursor.getColumnIndexOrThrow("msg_from");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsgStatus = _cursor.getColumnIndexOrThrow("msg_status");
      final int _cursorIndexOfMsgTimestamp = _cursor.getColumnIndexOrThrow("msg_timestamp");
      final int _cursorIndexOfMsgTo = _cursor.getColumnIndexOrThrow("msg_to");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msg_type");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfMsgUid = _cursor.getColumnIndexOrThrow("msg_uid");
      final int _cursorIndexOfMsgFromAccount = _cursor.getColumnIndexOrThrow("msg_from_account");
      final int _cursorIndexOfMsgFromNick = _cursor.getColumnIndexOrThrow("msg_from_nick");
      final int _cursorIndexOfMsgFromLogo = _cursor.getColumnIndexOrThrow("msg_from_logo");
      final int _cursorIndexOfMsgToAccount = _cursor.getColumnIndexOrThrow("msg_to_account");
      final int _cursorIndexOfMsgToNick = _cursor.getColumnIndexOrThrow("msg_to_nick");
      final int _cursorIndexOfMsgToLogo = _cursor.getColumnIndexOrThrow("msg_to_logo");
      final int _cursorIndexOfReadTimes = _cursor.getColumnIndexOrThrow("read_times");
      final int _cursorIndexOfIsPlaying = _cursor.getColumnIndexOrThrow("isPlaying");
      final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
      final int _cursorIndexOfSearchContent = _cursor.getColumnIndexOrThrow("searchContent");
      final int _cursorIndexOfMsgText = _cursor.getColumnIndexOrThrow("msg_text");
      final int _cursorIndexOfMsgUrl = _cursor.getColumnIndexOrThrow("msg_url");
      final List<QunliaoBean.List> _result = new ArrayList<QunliaoBean.List>(_cursor.getCount());
      // Rows arrive in ascending id order, so the list runs from the lowest matching id to the
      // highest.
      while(_cursor.moveToNext()) {
        final QunliaoBean.List _item;
        _item = new QunliaoBean.List();
        final String _tmpBizType;
        _tmpBizType = _cursor.getString(_cursorIndexOfBizType);
        _item.setBiz_type(_tmpBizType);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreate_time(_tmpCreateTime);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMsgContent;
        _tmpMsgContent = _cursor.getString(_cursorIndexOfMsgContent);
        _item.setMsg_content(_tmpMsgContent);
        final String _tmpMsgFrom;
        _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom);
        _item.setMsg_from(_tmpMsgFrom);
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        _item.setMsg_id(_tmpMsgId);
        final String _tmpMsgStatus;
        _tmpMsgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        _item.setMsg_status(_tmpMsgStatus);
        final long _tmpMsgTimestamp;
        _tmpMsgTimestamp = _cursor.getLong(_cursorIndexOfMsgTimestamp);
        _item.setMsg_timestamp(_tmpMsgTimestamp);
        final String _tmpMsgTo;
        _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo);
        _item.setMsg_to(_tmpMsgTo);
        final String _tmpMsgType;
        _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        _item.setMsg_type(_tmpMsgType);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdate_time(_tmpUpdateTime);
        final String _tmpMsgUid;
        _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        _item.setMsg_uid(_tmpMsgUid);
        final String _tmpMsgFromAccount;
        _tmpMsgFromAccount = _cursor.getString(_cursorIndexOfMsgFromAccount);
        _item.setMsg_from_account(_tmpMsgFromAccount);
        final String _tmpMsgFromNick;
        _tmpMsgFromNick = _cursor.getString(_cursorIndexOfMsgFromNick);
        _item.setMsg_from_nick(_tmpMsgFromNick);
        final String _tmpMsgFromLogo;
        _tmpMsgFromLogo = _cursor.getString(_cursorIndexOfMsgFromLogo);
        _item.setMsg_from_logo(_tmpMsgFromLogo);
        final String _tmpMsgToAccount;
        _tmpMsgToAccount = _cursor.getString(_cursorIndexOfMsgToAccount);
        _item.setMsg_to_account(_tmpMsgToAccount);
        final String _tmpMsgToNick;
        _tmpMsgToNick = _cursor.getString(_cursorIndexOfMsgToNick);
        _item.setMsg_to_nick(_tmpMsgToNick);
        final String _tmpMsgToLogo;
        _tmpMsgToLogo = _cursor.getString(_cursorIndexOfMsgToLogo);
        _item.setMsg_to_logo(_tmpMsgToLogo);
        final String _tmpRead_times;
        _tmpRead_times = _cursor.getString(_cursorIndexOfReadTimes);
        _item.setRead_times(_tmpRead_times);
        final boolean _tmpIsPlaying;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
        _tmpIsPlaying = _tmp != 0;
        _item.setPlaying(_tmpIsPlaying);
        final boolean _tmpSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpSent = _tmp_1 != 0;
        _item.setSent(_tmpSent);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        _item.setSearchContent(_tmpSearchContent);
        final String _tmpMsg_text;
        _tmpMsg_text = _cursor.getString(_cursorIndexOfMsgText);
        _item.setMsg_text(_tmpMsg_text);
        final String _tmpMsg_url;
        _tmpMsg_url = _cursor.getString(_cursorIndexOfMsgUrl);
        _item.setMsg_url(_tmpMsg_url);
        _result.add(_item);
      }
      // Fewer qualifying rows than downloads give a shorter list, and none give an empty one.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
