/*
 * Implements the t_check access over a RoomDatabase by pairing three statement adapters, built
 * once in the constructor, with the write methods that use them. Each write wraps its whole batch
 * in one transaction inside a Single, so nothing touches the database until a subscriber arrives.
 * A failure on any entity rolls back the batch and reaches the subscriber as an error. The lookup
 * instead runs on the caller's thread and maps each cursor row back into an AccurateCheck.
 */
package com.taldeto.code.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taldeto.code.db.model.AccurateCheck;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for t_check, written as Room 2.3 generates it (this build runs no Room annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccurateCheckDao_Impl implements AccurateCheckDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccurateCheck> __insertionAdapterOfAccurateCheck;

  private final EntityDeletionOrUpdateAdapter<AccurateCheck> __deletionAdapterOfAccurateCheck;

  private final EntityDeletionOrUpdateAdapter<AccurateCheck> __updateAdapterOfAccurateCheck;

  public AccurateCheckDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccurateCheck = new EntityInsertionAdapter<AccurateCheck>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflict, such as a duplicate id, throw instead of replacing the
        // row. nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity with the default id
        // is not written with the key 0.
        return "INSERT OR ABORT INTO `t_check` (`uuid`,`name`,`json`,`user_id`,`create_time`,`mark`,`update_time`,`completed`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Slot numbers follow the column list above; the text fields bind NULL when absent, and id
      // goes last to fill the nullif slot.
      @Override
      public void bind(SupportSQLiteStatement stmt, AccurateCheck value) {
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
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getCreateTime());
        if (value.getMark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMark());
        }
        stmt.bindLong(7, value.getUpdateTime());
        // completed is stored as 1 or 0; getByUserId reads any non-zero value back as true.
        stmt.bindLong(8, value.getCompleted() ? 1 : 0);
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfAccurateCheck = new EntityDeletionOrUpdateAdapter<AccurateCheck>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_check` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccurateCheck value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccurateCheck = new EntityDeletionOrUpdateAdapter<AccurateCheck>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches; a row that no longer exists updates
        // nothing and counts 0 rather than failing.
        return "UPDATE OR ABORT `t_check` SET `uuid` = ?,`name` = ?,`json` = ?,`user_id` = ?,`create_time` = ?,`mark` = ?,`update_time` = ?,`completed` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccurateCheck value) {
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
        if (value.getJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJson());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getCreateTime());
        if (value.getMark() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMark());
        }
        stmt.bindLong(7, value.getUpdateTime());
        stmt.bindLong(8, value.getCompleted() ? 1 : 0);
        stmt.bindLong(9, value.getId());
        // The id is bound twice, for SET and for WHERE, so the key never changes; for id 7, slots
        // 9 and 10 both get 7.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public Single<List<Long>> insert(final AccurateCheck... checks) {
    // fromCallable defers the work: each subscription reruns the whole insert, and an exception
    // from the callable is delivered as onError.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one row id per entity in argument order; an empty argument array yields an
          // empty list and commits an empty transaction.
          List<Long> _result = __insertionAdapterOfAccurateCheck.insertAndReturnIdsList(checks);
          // Reached only after every row went in, so an exception skips it and endTransaction
          // rolls all rows back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> update(final AccurateCheck... checks) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple sums the rows changed across all entities; updating three checks of
          // which one is gone gives 2.
          Integer _result = __updateAdapterOfAccurateCheck.handleMultiple(checks);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final AccurateCheck... checks) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The count is the number of ids that matched a row; a failure undoes every delete in
          // the batch.
          Integer _result = __deletionAdapterOfAccurateCheck.handleMultiple(checks);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<AccurateCheck> getByUserId(final String userId) {
    final String _sql = "SELECT * FROM t_check WHERE user_id = ? ORDER BY create_time DESC";
    // Takes a pooled query with one argument slot; release in the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, which no row can equal in SQL, so the result is then an empty
    // list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // Runs synchronously on the caller's thread, unlike the Single-returning writes; this call
    // first checks that it is not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfMark = CursorUtil.getColumnIndexOrThrow(_cursor, "mark");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<AccurateCheck> _result = new ArrayList<AccurateCheck>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments go in the order uuid, name, json, user_id, create_time, mark, update_time,
        // completed, id; nullable text columns are tested with isNull first so a SQL NULL becomes
        // a Java null.
        _result.add(new AccurateCheck(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfJson) ? null : _cursor.getString(_cursorIndexOfJson), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.isNull(_cursorIndexOfMark) ? null : _cursor.getString(_cursorIndexOfMark), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
