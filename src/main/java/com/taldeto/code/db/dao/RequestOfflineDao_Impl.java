/*
 * Implements the t_offline access synchronously over a RoomDatabase. insert and update run their
 * batch inside one transaction on the caller's thread and return ids or a changed-row count
 * directly. getPending selects one user's rows whose status is not 10, oldest first, and maps each
 * cursor row into a RequestOffline. A row leaves getPending only once update writes it with status
 * 10, and it stays in the table until clearDone deletes it.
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

import com.taldeto.code.db.model.RequestOffline;


import java.util.ArrayList;
import java.util.List;

/**
 * Data access for t_offline, written as Room 2.3 generates it (this build runs no Room annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestOfflineDao_Impl implements RequestOfflineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RequestOffline> __insertionAdapterOfRequestOffline;

  private final EntityDeletionOrUpdateAdapter<RequestOffline> __deletionAdapterOfRequestOffline;

  private final EntityDeletionOrUpdateAdapter<RequestOffline> __updateAdapterOfRequestOffline;

  public RequestOfflineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestOffline = new EntityInsertionAdapter<RequestOffline>(__db) {
      @Override
      public String createQuery() {
        // id is the first column here, so nullif(?, 0) sits in the first slot and an id of 0 is
        // bound as NULL rather than stored as key 0. OR ABORT makes a conflicting row throw and
        // roll back the batch.
        return "INSERT OR ABORT INTO `t_offline` (`id`,`uuid`,`user_id`,`type`,`url`,`param`,`extend`,`status`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestOffline value) {
        stmt.bindLong(1, value.getId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getParam() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getParam());
        }
        if (value.getExtend() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtend());
        }
        // status, create_time and update_time are primitives, so they are always bound as numbers,
        // never NULL.
        stmt.bindLong(8, value.getStatus());
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfRequestOffline = new EntityDeletionOrUpdateAdapter<RequestOffline>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_offline` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestOffline value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRequestOffline = new EntityDeletionOrUpdateAdapter<RequestOffline>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all ten columns of the row matching the entity's id, which WHERE compares
        // against slot 11.
        return "UPDATE OR ABORT `t_offline` SET `id` = ?,`uuid` = ?,`user_id` = ?,`type` = ?,`url` = ?,`param` = ?,`extend` = ?,`status` = ?,`create_time` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestOffline value) {
        stmt.bindLong(1, value.getId());
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getParam() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getParam());
        }
        if (value.getExtend() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtend());
        }
        stmt.bindLong(8, value.getStatus());
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getUpdateTime());
        // Slots 1 and 11 both hold the id, so the key itself stays the same.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public List<Long> insert(final RequestOffline... requests) {
    // Checks that the call is not inside a suspending transaction before opening its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One new row id per request, in the order given; if any insert throws,
      // setTransactionSuccessful is skipped and every row of the batch is rolled back.
      List<Long> _result = __insertionAdapterOfRequestOffline.insertAndReturnIdsList(requests);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RequestOffline... requests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Total rows changed; a request whose id has no row adds 0, so updating two requests where
      // one was already removed by clearDone returns 1.
      int _result = __updateAdapterOfRequestOffline.handleMultiple(requests);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RequestOffline> getPending(final String userId) {
    // Every status other than 10 counts as pending, so a failed row (2) comes back on each call
    // until it is updated; rows are returned in ascending create_time.
    final String _sql = "SELECT * FROM t_offline WHERE user_id = ? AND status != 10 ORDER BY create_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL; user_id = NULL is never true in SQL, so the list is empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column throws rather
      // than misreading.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfParam = CursorUtil.getColumnIndexOrThrow(_cursor, "param");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Sized to the row count up front; no matching rows gives an empty list, never null.
      final List<RequestOffline> _result = new ArrayList<RequestOffline>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the order id, uuid, user_id, type, url, param, extend, status,
        // create_time, update_time; text columns pass through isNull so a SQL NULL stays null.
        _result.add(new RequestOffline(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl), _cursor.isNull(_cursorIndexOfParam) ? null : _cursor.getString(_cursorIndexOfParam), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfStatus), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime)));
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor first and then returning the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearDone() {
    // Removes rows with status 10 for every user, since the statement has no user filter.
    final String _sql = "DELETE FROM t_offline WHERE status = 10";
    __db.assertNotSuspendingTransaction();
    // Compiled on each call; nothing is bound because the statement has no placeholders.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    __db.beginTransaction();
    try {
      // The deleted-row count is not returned; with no finished rows this changes nothing and
      // still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
