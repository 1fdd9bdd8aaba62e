/*
 * Persists ScanRule objects in the t_rules table and reads them back through Room, turning each
 * object into bound SQL parameters and each cursor row back into a ScanRule. Writes go through
 * three reusable statement adapters built once in the constructor. Each write wraps the whole
 * batch in one transaction, so a batch is stored completely or not at all. The Single-returning
 * writes do nothing until subscribed, while save runs at once on the caller's thread. Reads either
 * return a value directly or return a Flowable that runs the query again whenever t_rules changes.
 */
package com.taldeto.code.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taldeto.code.db.model.ScanRule;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ScanRuleDao_Impl implements ScanRuleDao {
  /**
   * Database shared by every method here; all transactions, queries and change tracking go through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Statement adapter for inserts, built once and reused by both insert and save.
   */
  private final EntityInsertionAdapter<ScanRule> __insertionAdapterOfScanRule;

  /**
   * Statement adapter for deletes; it matches rows only by id, so the other fields of a ScanRule
   * passed to delete are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ScanRule> __deletionAdapterOfScanRule;

  /**
   * Statement adapter for updates; it rewrites every column of the row whose id matches the
   * object's id.
   */
  private final EntityDeletionOrUpdateAdapter<ScanRule> __updateAdapterOfScanRule;

  public ScanRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanRule = new EntityInsertionAdapter<ScanRule>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders line up with the bind indexes below, with id last. nullif turns
        // an id of 0 into NULL, so a rule that has not been stored yet is inserted with a NULL id
        // rather than a literal 0. OR ABORT makes a constraint conflict throw, which then rolls
        // back the enclosing transaction.
        return "INSERT OR ABORT INTO `t_rules` (`uuid`,`name`,`user_id`,`create_time`,`content`,`content_rule`,`mode`,`server_time`,`version`,`limit_count`,`limit_count_mode`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanRule value) {
        // String fields need an explicit null check because bindString does not take null; a null
        // uuid, name, userId or content is stored as SQL NULL.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // Primitive fields have no null path and are bound directly as longs, including the int
        // fields, which widen without loss.
        stmt.bindLong(4, value.getCreateTime());
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        stmt.bindLong(6, value.getContentRule());
        stmt.bindLong(7, value.getMode());
        stmt.bindLong(8, value.getServerTime());
        stmt.bindLong(9, value.getVersion());
        stmt.bindLong(10, value.getLimitCount());
        stmt.bindLong(11, value.getLimitCountMode());
        // Binding the id last fills the nullif placeholder, so id 0 becomes NULL here, while an id
        // such as 42 is inserted as 42.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__deletionAdapterOfScanRule = new EntityDeletionOrUpdateAdapter<ScanRule>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means a rule whose id is absent from the table deletes nothing and
        // adds 0 to the total.
        return "DELETE FROM `t_rules` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanRule value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScanRule = new EntityDeletionOrUpdateAdapter<ScanRule>(__db) {
      @Override
      public String createQuery() {
        // id is both set and used as the WHERE key, so an update can never move a row to another
        // id; both placeholders get the same value.
        return "UPDATE OR ABORT `t_rules` SET `uuid` = ?,`name` = ?,`user_id` = ?,`create_time` = ?,`content` = ?,`content_rule` = ?,`mode` = ?,`server_time` = ?,`version` = ?,`limit_count` = ?,`limit_count_mode` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanRule value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        stmt.bindLong(4, value.getCreateTime());
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        stmt.bindLong(6, value.getContentRule());
        stmt.bindLong(7, value.getMode());
        stmt.bindLong(8, value.getServerTime());
        stmt.bindLong(9, value.getVersion());
        stmt.bindLong(10, value.getLimitCount());
        stmt.bindLong(11, value.getLimitCountMode());
        stmt.bindLong(12, value.getId());
        // The same id fills the WHERE placeholder (13) and the SET placeholder (12); for id 7 the
        // statement ends with SET `id` = 7 WHERE `id` = 7.
        stmt.bindLong(13, value.getId());
      }
    };
  }

  @Override
  public Single<List<Long>> insert(final ScanRule... rules) {
    // Deferred: the insert runs on the thread that subscribes, once per subscription, so
    // subscribing twice inserts the rules twice.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // A single transaction covers the whole array; if the third of five rules aborts, the
        // first two are rolled back as well.
        __db.beginTransaction();
        try {
          // The returned list holds one row id per rule, in the same order as the arguments.
          List<Long> _result = __insertionAdapterOfScanRule.insertAndReturnIdsList(rules);
          // Marking the transaction successful only after every row is in place is what lets
          // endTransaction in finally commit; an exception skips this line and the finally block
          // rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<Long> save(final ScanRule... rules) {
    // Same batch insert as insert, but it runs at once on the calling thread and returns the row
    // ids directly instead of through a Single.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfScanRule.insertAndReturnIdsList(rules);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> delete(final ScanRule... rules) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per rule and adds up the changed-row counts;
          // deleting rules with ids 1, 2 and 99 when only 1 and 2 exist yields 2.
          int _total = __deletionAdapterOfScanRule.handleMultiple(rules);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final ScanRule... rules) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The total counts only rows whose id matched; 0 means none of the given rules were in
          // the table.
          int _total = __updateAdapterOfScanRule.handleMultiple(rules);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ScanRule findByUuid(final String uuid) {
    // Runs synchronously and returns at most one rule; if several rows share the uuid, only the
    // first one the cursor yields is used.
    final String _sql = "select * from t_rules where uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds SQL NULL, and uuid=NULL is never true in SQL, so the method then returns
    // null even if some row has a NULL uuid.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read in full before returning, and the pooled statement is released afterwards
    // in finally, so nothing stays open after the method ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, so the column order from select * does
      // not matter, but every one of the twelve names must exist or this throws.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentRule = CursorUtil.getColumnIndexOrThrow(_cursor, "content_rule");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLimitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count");
      final int _cursorIndexOfLimitCountMode = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count_mode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final ScanRule _result;
      // No matching row leaves the result null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpContentRule;
        _tmpContentRule = _cursor.getInt(_cursorIndexOfContentRule);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpLimitCount;
        _tmpLimitCount = _cursor.getInt(_cursorIndexOfLimitCount);
        final int _tmpLimitCountMode;
        _tmpLimitCountMode = _cursor.getInt(_cursorIndexOfLimitCountMode);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Arguments must follow the ScanRule constructor's order, which differs from nothing but
        // is easy to break when adding a column; here id comes last, as in the insert statement.
        _result = new ScanRule(_tmpUuid,_tmpName,_tmpUserId,_tmpCreateTime,_tmpContent,_tmpContentRule,_tmpMode,_tmpServerTime,_tmpVersion,_tmpLimitCount,_tmpLimitCountMode,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool; both run on success and
      // on exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<ScanRule> findById(final long id) {
    // The statement is acquired and bound once, here, and then reused by every re-run of the query
    // below, so it must not be released inside call.
    final String _sql = "select * from t_rules where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The Flowable watches t_rules and runs call again whenever that table is changed through this
    // database, emitting a fresh ScanRule each time, including after updates to unrelated rows.
    return RxRoom.createFlowable(__db, false, new String[]{"t_rules"}, new Callable<ScanRule>() {
      @Override
      public ScanRule call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentRule = CursorUtil.getColumnIndexOrThrow(_cursor, "content_rule");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLimitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count");
          final int _cursorIndexOfLimitCountMode = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count_mode");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ScanRule _result;
          if(_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpContentRule;
            _tmpContentRule = _cursor.getInt(_cursorIndexOfContentRule);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpLimitCount;
            _tmpLimitCount = _cursor.getInt(_cursorIndexOfLimitCount);
            final int _tmpLimitCountMode;
            _tmpLimitCountMode = _cursor.getInt(_cursorIndexOfLimitCountMode);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new ScanRule(_tmpUuid,_tmpName,_tmpUserId,_tmpCreateTime,_tmpContent,_tmpContentRule,_tmpMode,_tmpServerTime,_tmpVersion,_tmpLimitCount,_tmpLimitCountMode,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is returned to the pool only when this callable is finalized, because
      // each table change reuses it for another query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ScanRule> findByIdsNoThread(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from t_rules where id IN (");
    final int _inputSize = ids.size();
    // One placeholder is added per id, so three ids produce "id IN (?,?,?)" and the statement is
    // sized to hold exactly that many arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null entry binds SQL NULL, which no row's id equals, so it adds nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and reads everything before returning, unlike the Flowable reads.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentRule = CursorUtil.getColumnIndexOrThrow(_cursor, "content_rule");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLimitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count");
      final int _cursorIndexOfLimitCountMode = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count_mode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // There is no ORDER BY, so rows come back in whatever order SQLite yields, not the order of
      // ids; duplicate ids in the input still return each matching row only once.
      final List<ScanRule> _result = new ArrayList<ScanRule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanRule _item_1;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final int _tmpContentRule;
        _tmpContentRule = _cursor.getInt(_cursorIndexOfContentRule);
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpLimitCount;
        _tmpLimitCount = _cursor.getInt(_cursorIndexOfLimitCount);
        final int _tmpLimitCountMode;
        _tmpLimitCountMode = _cursor.getInt(_cursorIndexOfLimitCountMode);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1 = new ScanRule(_tmpUuid,_tmpName,_tmpUserId,_tmpCreateTime,_tmpContent,_tmpContentRule,_tmpMode,_tmpServerTime,_tmpVersion,_tmpLimitCount,_tmpLimitCountMode,_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ScanRule>> getAllByUserId() {
    // Reads every row in the table, newest id first, with no filter and no bound arguments.
    final String _sql = "select * from t_rules order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Like findById, this re-runs the query and emits a whole new list each time t_rules changes;
    // an empty table yields an empty list rather than null.
    return RxRoom.createFlowable(__db, false, new String[]{"t_rules"}, new Callable<List<ScanRule>>() {
      @Override
      public List<ScanRule> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfContentRule = CursorUtil.getColumnIndexOrThrow(_cursor, "content_rule");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLimitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count");
          final int _cursorIndexOfLimitCountMode = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_count_mode");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Presizing from getCount avoids regrowth while the loop adds one ScanRule per row.
          final List<ScanRule> _result = new ArrayList<ScanRule>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanRule _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final int _tmpContentRule;
            _tmpContentRule = _cursor.getInt(_cursorIndexOfContentRule);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpLimitCount;
            _tmpLimitCount = _cursor.getInt(_cursorIndexOfLimitCount);
            final int _tmpLimitCountMode;
            _tmpLimitCountMode = _cursor.getInt(_cursorIndexOfLimitCountMode);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new ScanRule(_tmpUuid,_tmpName,_tmpUserId,_tmpCreateTime,_tmpContent,_tmpContentRule,_tmpMode,_tmpServerTime,_tmpVersion,_tmpLimitCount,_tmpLimitCountMode,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement acquired outside call once the callable is finalized; it is shared
      // by every re-run of the query until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
