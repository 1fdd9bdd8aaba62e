/*
 * Maps ScanExpress objects to and from rows of the t_express table through a Room database.
 * Whole-object writes go through three adapters built in the constructor, one each for insert,
 * update by id and delete by id. Each write method wraps its adapter call in a transaction on the
 * shared __db. Reads compile a SQL string, bind arguments left to right, walk a cursor and rebuild
 * ScanExpress objects by column name, then close the cursor and release the statement in finally
 * blocks. Every read filters on the deleted column, while clearByUuids, delete and deleteByOutTime
 * remove rows outright. The two paging reads return Flowables that run their query again whenever
 * t_express is written.
 */
package com.taldeto.code.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taldeto.code.db.model.ScanExpress;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for t_express, written as Room 2.3 generates it (this build runs no Room annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanExpressDao_Impl implements ScanExpressDao {
  // Shared by every method to compile statements, open transactions and run queries. All three
  // adapters are bound to it as well, so their writes join the transaction the calling method
  // opens.
  private final RoomDatabase __db;

  // Used by save, insert and insertList, each of which returns the new row ids in argument order.
  // Each adapter compiles its SQL once and reuses it for every entity.
  private final EntityInsertionAdapter<ScanExpress> __insertionAdapterOfScanExpress;

  // Used only by delete. It matches by id alone, so every other field of the passed object is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<ScanExpress> __deletionAdapterOfScanExpress;

  // Used by updateExpress and update. It overwrites every column of the row whose id matches the
  // object's id.
  private final EntityDeletionOrUpdateAdapter<ScanExpress> __updateAdapterOfScanExpress;

  // Builds the three adapters against the given database. No SQL runs here, because each adapter
  // compiles its statement the first time it is used.
  public ScanExpressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanExpress = new EntityInsertionAdapter<ScanExpress>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. Callers run inside
        // a transaction that then ends without being marked successful, so the whole batch is
        // rolled back. nullif(?, 0) turns an id of 0 into NULL, which leaves the key to the table
        // for a new object, while any other id is stored as given.
        return "INSERT OR ABORT INTO `t_express` (`id`,`uuid`,`user_id`,`waybill_no`,`type`,`address`,`name`,`phone`,`image`,`labels`,`comment`,`exception`,`create_time`,`update_time`,`local_image`,`scan_time`,`extend`,`completed`,`upload`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanExpress value) {
        // Parameter positions must follow the column list in createQuery exactly: id is 1, uuid is
        // 2, and so on up to deleted at 20. Adding or reordering a column means changing the SQL,
        // these binds, the update adapter and every ScanExpress constructor call below together.
        stmt.bindLong(1, value.getId());
        // Each nullable string gets an explicit bindNull branch, so a null field is stored as SQL
        // NULL rather than passed to bindString.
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
        if (value.getWaybillNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWaybillNo());
        }
        // type is an int read without a null check and bound as a long; widening keeps the value
        // unchanged.
        stmt.bindLong(5, value.getType());
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getLabels() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLabels());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        // Booleans are stored as 1 for true and 0 for false. Reads turn any nonzero integer back
        // into true.
        stmt.bindLong(12, value.getException() ? 1 : 0);
        // Times are stored as the longs the object holds. The range queries compare create_time
        // with caller-supplied longs, so callers must use the same unit as these stored values.
        stmt.bindLong(13, value.getCreateTime());
        stmt.bindLong(14, value.getUpdateTime());
        if (value.getLocalImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalImage());
        }
        // scan_time is stored and read back, but no query in this class filters or orders on it.
        stmt.bindLong(16, value.getScanTime());
        if (value.getExtend() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtend());
        }
        stmt.bindLong(18, value.getCompleted() ? 1 : 0);
        stmt.bindLong(19, value.getUpload() ? 1 : 0);
        // deleted is stored as an integer, not as a boolean, and the queries test for exactly 0 or
        // exactly 1. A stored 2 would therefore match neither the live-row filters nor
        // getDeletedAll.
        stmt.bindLong(20, value.getDeleted());
      }
    };
    this.__deletionAdapterOfScanExpress = new EntityDeletionOrUpdateAdapter<ScanExpress>(__db) {
      @Override
      public String createQuery() {
        // handleMultiple runs this statement once per entity and sums the changed-row counts. An
        // object whose id is not in the table adds 0.
        return "DELETE FROM `t_express` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanExpress value) {
        // Only the id is bound, so the statement needs nothing else from the object.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScanExpress = new EntityDeletionOrUpdateAdapter<ScanExpress>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id itself, and finds the row by id. OR ABORT throws on a
        // constraint violation, and the enclosing transaction is then rolled back.
        return "UPDATE OR ABORT `t_express` SET `id` = ?,`uuid` = ?,`user_id` = ?,`waybill_no` = ?,`type` = ?,`address` = ?,`name` = ?,`phone` = ?,`image` = ?,`labels` = ?,`comment` = ?,`exception` = ?,`create_time` = ?,`update_time` = ?,`local_image` = ?,`scan_time` = ?,`extend` = ?,`completed` = ?,`upload` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanExpress value) {
        // Positions 1 to 20 mirror the insert adapter, except that id is bound as is with no
        // nullif, so the row keeps its id.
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
        if (value.getWaybillNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWaybillNo());
        }
        stmt.bindLong(5, value.getType());
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhone());
        }
        if (value.getImage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImage());
        }
        if (value.getLabels() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLabels());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        stmt.bindLong(12, value.getException() ? 1 : 0);
        stmt.bindLong(13, value.getCreateTime());
        stmt.bindLong(14, value.getUpdateTime());
        if (value.getLocalImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalImage());
        }
        stmt.bindLong(16, value.getScanTime());
        if (value.getExtend() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getExtend());
        }
        stmt.bindLong(18, value.getCompleted() ? 1 : 0);
        stmt.bindLong(19, value.getUpload() ? 1 : 0);
        stmt.bindLong(20, value.getDeleted());
        // Parameter 21 fills the WHERE id and carries the same value as parameter 1. For an object
        // with id 7, both slots are 7, so row 7 is found and rewritten under id 7.
        stmt.bindLong(21, value.getId());
      }
    };
  }

  // Returns every soft-deleted row for all users, since there is no user filter. There is no ORDER
  // BY, so the order is whatever SQLite returns.
  @Override
  public List<ScanExpress> getDeletedAll() {
    final String _sql = "SELECT * FROM t_express WHERE deleted = 1";
    // acquire takes a pooled query object sized for 0 arguments. The release in the finally block
    // returns it to the pool, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    // Throws if the calling thread is inside a suspending transaction, before any query runs.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so mapping does not depend
      // on the table's column order. A missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The list's capacity is set to the row count, so it does not grow while it is filled.
      final List<ScanExpress> _result = new ArrayList<ScanExpress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments must stay in the ScanExpress constructor's order. String columns become null
        // when the cell is NULL, and booleans are read as getInt != 0.
        _result.add(new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted)));
      }
      // A query with no matches returns an empty list, never null.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even when row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScanExpress> getUnUploadExpresses(final String userId) {
    final String _sql = "SELECT * FROM t_express WHERE user_id = ? AND upload = 0 AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<ScanExpress> _result = new ArrayList<ScanExpress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUploadExpresses(final String userId) {
    final String _sql = "SELECT uuid FROM t_express WHERE user_id = ? AND upload = 1 AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A query with no matches yields an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Index 0 is the single selected column, uuid, so no lookup by name is needed.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnUpload(final String userId) {
    // This WHERE clause must stay in step with getUnUploadExpresses for the count to equal that
    // list's size.
    final String _sql = "SELECT count(*) FROM t_express WHERE user_id = ? AND upload = 0 AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) yields one row even when nothing matches, so a zero count comes from that row,
      // with the else branch only as a guard against an empty cursor. A null userId counts 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countTodayException(final String userId, final long startTime, final long endTime) {
    // exception = 1 matches only rows stored with true, since the adapters write true as 1.
    final String _sql = "SELECT count(*) FROM t_express WHERE user_id = ? AND exception = 1 AND create_time BETWEEN ? AND ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // The bind order must follow the placeholders: userId at 1, startTime at 2 and endTime at 3.
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, endTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countTodayExpress(final String userId, final int type, final long startTime, final long endTime) {
    final String _sql = "SELECT count(*) FROM t_express WHERE user_id = ? AND type = ? AND create_time BETWEEN ? AND ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // type takes position 2, between userId and the two times, matching the WHERE clause.
    _statement.bindLong(_argIndex, type);
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, endTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateUpload(final ArrayList<String> uuids, final boolean upload) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_express SET upload = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    // size() is called on the list directly, so a null list throws before any SQL is built.
    final int _inputSize_uuids = uuids.size();
    // appendPlaceholders writes one question mark per uuid, separated by commas, matching the
    // binds in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    // The statement is compiled fresh on each call rather than cached, because its text changes
    // with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The flag takes parameter 1, so the uuids start at 2. With uuids a, b and c, the binds are 1
    // for the flag, 2 for a, 3 for b and 4 for c.
    _stmt.bindLong(_argIndex, upload ? 1 : 0);
    _argIndex++;
    for (String _item : uuids) {
      // A null uuid binds NULL, which matches no row because a comparison with NULL is never true.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens, and only the execution sits inside it. If
    // execution throws, the transaction ends without being marked successful and the change is
    // rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearByUuids(final List<String> uuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM t_express WHERE uuid IN (");
    final int _inputSize_uuids = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Soft-deletes by setting deleted to 1. This hides the rows from every query here that filters
  // on deleted = 0 and makes them visible to getDeletedAll. Rows that are already deleted are set
  // to 1 again with no other effect.
  @Override
  public void deleteByUuids(final List<String> uuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_express SET deleted = 1 WHERE uuid IN (");
    final int _inputSize_uuids = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ScanExpress> queryByWaybillNo(final int type, final String userId, final String waybillNo, final long startTime) {
    final String _sql = "SELECT * FROM t_express WHERE type = ? AND user_id = ? AND waybill_no = ? AND deleted = 0 AND create_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Binds go left to right through the placeholders: type at 1, userId at 2, waybillNo at 3 and
    // startTime at 4.
    _statement.bindLong(_argIndex, type);
    _argIndex++;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (waybillNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, waybillNo);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<ScanExpress> _result = new ArrayList<ScanExpress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScanExpress> queryByLimitTime(final int type, final String userId, final long startTime) {
    final String _sql = "SELECT * FROM t_express WHERE type = ? AND user_id = ? AND create_time > ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex++;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<ScanExpress> _result = new ArrayList<ScanExpress>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<ScanExpress>> pageQuery(final int type, final String userId, final String blurry, final long startTime, final long endTime, final int limit, final int offset) {
    // blurry is used as a LIKE pattern, so callers must add any wildcards themselves. With %12%, a
    // waybill 0123 or a comment containing 12 matches, while a plain 12 matches only values equal
    // to 12, ignoring ASCII case.
    final String _sql = "SELECT * FROM t_express WHERE type = ? AND user_id = ? AND deleted = 0 AND (waybill_no LIKE ? OR comment LIKE ?) AND create_time BETWEEN ? AND ? ORDER BY create_time DESC LIMIT ? OFFSET ?";
    // There are eight placeholders, in this order: type, userId, blurry twice, startTime, endTime,
    // limit and offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex++;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // The same blurry value is bound to both LIKE slots, so one search term covers waybill_no and
    // comment. A null blurry makes both LIKE tests NULL, and the page is empty.
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, endTime);
    _argIndex++;
    // LIMIT and OFFSET choose the page. Limit 20 with offset 40 returns the 41st to 60th newest
    // matches, and an offset beyond the number of matches yields an empty list.
    _statement.bindLong(_argIndex, limit);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    // The statement is bound once, before the Flowable is built, and reused on every re-run, so
    // later emissions keep the same page and filters. The table-name array tells Room which
    // table's changes trigger a new query.
    return RxRoom.createFlowable(__db, false, new String[]{"t_express"}, new Callable<List<ScanExpress>>() {
      @Override
      public List<ScanExpress> call() throws Exception {
        // Unlike the blocking reads, each run closes only its cursor and keeps the statement,
        // because the Flowable may query again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
            final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
            final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<ScanExpress> _result = new ArrayList<ScanExpress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted)));
            }
            return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is garbage-collected, since every
      // re-run needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ScanExpress>> pageQueryException(final String userId, final String blurry, final long startTime, final long endTime, final int limit, final int offset) {
    final String _sql = "SELECT * FROM t_express WHERE exception = 1 AND user_id = ? AND deleted = 0 AND (waybill_no LIKE ? OR comment LIKE ?) AND create_time BETWEEN ? AND ? ORDER BY create_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, endTime);
    _argIndex++;
    _statement.bindLong(_argIndex, limit);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[]{"t_express"}, new Callable<List<ScanExpress>>() {
      @Override
      public List<ScanExpress> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
            final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
            final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<ScanExpress> _result = new ArrayList<ScanExpress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted)));
            }
            return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ScanExpress getExpressByUuid(final String uuid) {
    final String _sql = "SELECT * FROM t_express WHERE uuid = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final ScanExpress _result;
      // moveToFirst returns false on an empty cursor, which is how the null result arises. Only
      // the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted));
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
  public int updateExpress(final ScanExpress... scanExpresses) {
    // This check runs before the transaction opens, so a call from the wrong context throws
    // without starting a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each element, in array order, and adds up the
      // changed counts.
      int _result = __updateAdapterOfScanExpress.handleMultiple(scanExpresses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> save(final ScanExpress... scanExpresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned list holds one id per object passed, in the same order.
      List<Long> _result = __insertionAdapterOfScanExpress.insertAndReturnIdsList(scanExpresses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> update(final ScanExpress... scanExpresses) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The transaction opens inside call, so it is opened on the thread that does the write.
        __db.beginTransaction();
        try {
          Integer _result = __updateAdapterOfScanExpress.handleMultiple(scanExpresses);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final ScanExpress... scanExpresses) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          Integer _result = __deletionAdapterOfScanExpress.handleMultiple(scanExpresses);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<Long>> insert(final ScanExpress... scanExpresses) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfScanExpress.insertAndReturnIdsList(scanExpresses);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public List<Long> insertList(final ScanExpress... scanExpresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfScanExpress.insertAndReturnIdsList(scanExpresses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ScanExpress queryByUuid(final String uuid) {
    final String _sql = "SELECT * FROM t_express WHERE uuid = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfWaybillNo = CursorUtil.getColumnIndexOrThrow(_cursor, "waybill_no");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "extend");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final ScanExpress _result;
      if (_cursor.moveToFirst()) {
        _result = new ScanExpress(_cursor.getLong(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfWaybillNo) ? null : _cursor.getString(_cursorIndexOfWaybillNo), _cursor.getInt(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone), _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage), _cursor.isNull(_cursorIndexOfLabels) ? null : _cursor.getString(_cursorIndexOfLabels), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.getInt(_cursorIndexOfException) != 0, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.isNull(_cursorIndexOfLocalImage) ? null : _cursor.getString(_cursorIndexOfLocalImage), _cursor.getLong(_cursorIndexOfScanTime), _cursor.isNull(_cursorIndexOfExtend) ? null : _cursor.getString(_cursorIndexOfExtend), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getInt(_cursorIndexOfDeleted));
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
  public void updateImage(final String uuid, final String image) {
    final String _sql = "UPDATE t_express SET image = ? WHERE uuid = ? AND deleted = 0";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // image is parameter 1 and uuid is parameter 2, following SET before WHERE in the SQL; this is
    // the reverse of the method's argument order.
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image);
    }
    _argIndex++;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex++;
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOutTime(final long startTime) {
    final String _sql = "DELETE FROM t_express WHERE create_time < ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The comparison is strict, so a row at exactly startTime survives: with startTime 5000, a row
    // at 4999 is removed and a row at 5000 is kept.
    _stmt.bindLong(_argIndex, startTime);
    _argIndex++;
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
