/*
 * Stores, changes and reads scanned codes in the t_codes table of a Room database, turning each
 * row into a ScanCode and back. Writes use three entity adapters that insert, delete or update
 * whole rows by id. Fixed-shape updates use four reusable statements. Updates with an IN list of
 * varying length compile their SQL on every call. Most reads skip rows whose deleted column is 1,
 * so removing a code usually means setting that flag and stamping update_time; clearOutData later
 * removes flagged rows for good. Each write runs in a transaction, and reads return either plain
 * values or RxJava Flowables that query again after t_codes changes.
 */
package com.taldeto.code.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taldeto.code.db.model.CodeCount;
import com.taldeto.code.db.model.ScanCode;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ScanCodeDao_Impl implements ScanCodeDao {
  /**
   * The database that every adapter, shared statement and query below is bound to; it provides
   * transactions, statement compilation and cursor queries, so every method in this class goes
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ScanCode rows with INSERT OR ABORT; it is built once in the constructor and used
   * by both insert and save, so any change to its column list affects both.
   */
  private final EntityInsertionAdapter<ScanCode> __insertionAdapterOfScanCode;

  /**
   * Removes rows outright by their id column. Only delete uses it; the other removal methods set
   * the deleted flag instead of removing the row.
   */
  private final EntityDeletionOrUpdateAdapter<ScanCode> __deletionAdapterOfScanCode;

  /**
   * Rewrites all sixteen columns of the row whose id matches the entity's id; update and
   * updateList both use it.
   */
  private final EntityDeletionOrUpdateAdapter<ScanCode> __updateAdapterOfScanCode;

  /**
   * Reusable compiled statement that soft-deletes one scan's codes; deleteByScanId acquires it
   * before binding and releases it after the transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByScanId;

  /**
   * Reusable compiled statement that sets the image path and update_time of the row with one uuid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateImageByUuid;

  /**
   * Reusable compiled statement that removes for good the flagged rows last stamped before a
   * cutoff.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearOutData;

  /**
   * Reusable compiled statement with no parameters that clears the deleted flag on every flagged
   * row in the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfRestoreDelCodes;

  /**
   * Builds every adapter and shared statement once from the given database, so the write methods
   * can reuse compiled statements instead of building SQL text on each call.
   */
  public ScanCodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT below fixes placeholder positions 1 to 16, and bind must fill
    // them in exactly that order; adding or moving a column means changing both together.
    this.__insertionAdapterOfScanCode = new EntityInsertionAdapter<ScanCode>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an exception, and it
        // neither replaces nor skips the row. nullif(?, 0) turns an id of 0 into NULL, so a
        // ScanCode carrying id 0 is inserted without an explicit key. This lets SQLite assign one
        // when id is the table's integer primary key.
        return "INSERT OR ABORT INTO `t_codes` (`uuid`,`scan_id`,`name`,`content`,`user_id`,`create_time`,`desc`,`version`,`count`,`upload`,`scan_time`,`server_time`,`id`,`deleted`,`image`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      // Copies one ScanCode into the sixteen placeholders. Object fields are tested for null and
      // bound with bindNull, because bindString refuses a null value; primitive fields cannot be
      // null and are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCode value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getScanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScanId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        // create_time and the other primitive columns below are always bound as numbers, never as
        // NULL, because their getters return primitives.
        stmt.bindLong(6, value.getCreateTime());
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        // version and count are int getters, widened to long for binding.
        stmt.bindLong(8, value.getVersion());
        stmt.bindLong(9, value.getCount());
        // SQLite has no boolean type, so upload is stored as 1 for true and 0 for false; every
        // reader in this class turns any nonzero value back into true.
        final int _tmp;
        _tmp = value.getUpload() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getScanTime());
        stmt.bindLong(12, value.getServerTime());
        // This value goes into the nullif placeholder: an id of 7 is stored as 7, while an id of 0
        // becomes NULL.
        stmt.bindLong(13, value.getId());
        // deleted is a plain integer; the queries treat exactly 1 as flagged and any other value
        // as live, through deleted != 1 or deleted = 1.
        stmt.bindLong(14, value.getDeleted());
        if (value.getImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImage());
        }
        // update_time fills the last placeholder; clearOutData later compares it against a cutoff
        // to decide what to purge.
        stmt.bindLong(16, value.getUpdateTime());
      }
    };
    // The DELETE matches on id alone, so every other field of the passed ScanCode is ignored; an
    // object whose id matches no row deletes nothing and adds 0 to the total.
    this.__deletionAdapterOfScanCode = new EntityDeletionOrUpdateAdapter<ScanCode>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_codes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCode value) {
        // Only the id is bound here; the row is chosen by key and no other column is checked.
        stmt.bindLong(1, value.getId());
      }
    };
    // The UPDATE sets all sixteen columns, id included, and finds the row by the same id bound a
    // second time in the WHERE clause.
    this.__updateAdapterOfScanCode = new EntityDeletionOrUpdateAdapter<ScanCode>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, and the transactions in update and
        // updateList turn that into a rollback of the whole batch.
        return "UPDATE OR ABORT `t_codes` SET `uuid` = ?,`scan_id` = ?,`name` = ?,`content` = ?,`user_id` = ?,`create_time` = ?,`desc` = ?,`version` = ?,`count` = ?,`upload` = ?,`scan_time` = ?,`server_time` = ?,`id` = ?,`deleted` = ?,`image` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanCode value) {
        // Positions 1 to 16 follow the same order and null handling as the insert adapter's bind,
        // so the two must be changed together.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getScanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScanId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        // Unlike the insert, id is bound here without a nullif wrapper, so an id of 0 is written
        // as 0 and used as the lookup key as it stands.
        stmt.bindLong(6, value.getCreateTime());
        if (value.getDesc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDesc());
        }
        stmt.bindLong(8, value.getVersion());
        stmt.bindLong(9, value.getCount());
        final int _tmp;
        _tmp = value.getUpload() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getScanTime());
        stmt.bindLong(12, value.getServerTime());
        // Position 13 writes id back over itself; the SET value and the WHERE value at 17 come
        // from the same getter, so this update never moves a row to another id.
        stmt.bindLong(13, value.getId());
        stmt.bindLong(14, value.getDeleted());
        if (value.getImage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getImage());
        }
        stmt.bindLong(16, value.getUpdateTime());
        // This binds the WHERE id. When no row has this id the statement changes nothing, and
        // handleMultiple counts 0 for this entity.
        stmt.bindLong(17, value.getId());
      }
    };
    // Soft delete of one scan: it flags that scan's rows created after a cutoff and stamps
    // update_time, so they stay available for restore or a later purge. Placeholders: 1
    // update_time, 2 scan_id, 3 create_time.
    this.__preparedStmtOfDeleteByScanId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // create_time > ? is strict: with a cutoff of 1000, a row created at 1000 stays live and
        // one created at 1001 is flagged.
        final String _query = "UPDATE t_codes SET deleted = 1, update_time = ? WHERE scan_id = ? AND create_time > ?";
        return _query;
      }
    };
    // Placeholders: 1 image path, 2 update_time, 3 uuid. Rows are matched by uuid rather than id,
    // and flagged rows are updated too because the query has no deleted filter.
    this.__preparedStmtOfUpdateImageByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_codes SET image = ?, update_time = ? WHERE uuid = ?";
        return _query;
      }
    };
    // Permanent delete. Only rows that are both flagged and stamped before the cutoff go, so this
    // statement never removes a live row, however old it is.
    this.__preparedStmtOfClearOutData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // update_time < ? is strict: with a cutoff of 5000, a flagged row stamped 4999 is removed
        // and one stamped 5000 stays.
        final String _query = "DELETE FROM t_codes WHERE update_time < ? AND deleted = 1";
        return _query;
      }
    };
    // Clears every soft delete in the table, whatever the user or scan, and leaves update_time as
    // it was. clearOutData's age test therefore still sees the old stamp if a row is flagged again
    // later without a new stamp.
    this.__preparedStmtOfRestoreDelCodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE t_codes SET deleted = 0 WHERE deleted = 1";
        return _query;
      }
    };
  }

  /**
   * Wraps the insert in Single.fromCallable, so nothing is written until the Single is subscribed,
   * and each new subscription inserts the same codes again. The emitted list holds one row id per
   * code, in argument order.
   */
  @Override
  public Single<List<Long>> insert(final ScanCode... codes) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // All codes go in through one transaction. If any insert throws, setTransactionSuccessful
        // is never reached, and endTransaction rolls back the codes already inserted, so the batch
        // is all or nothing.
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfScanCode.insertAndReturnIdsList(codes);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // The finally block always ends the transaction. It commits only when the success mark
          // was set, and otherwise it rolls back.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Blocking form of insert: same adapter and the same all-or-nothing transaction, but it runs at
   * once on the caller's thread and returns the row ids directly.
   */
  @Override
  public List<Long> save(final ScanCode... codes) {
    // Room guard that throws when called from a coroutine context inherited from a suspending
    // transaction, where this blocking access would run outside that transaction. Each blocking
    // method in this class calls it before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is returned while the transaction is still open; the finally block commits before
      // the caller receives it.
      List<Long> _result = __insertionAdapterOfScanCode.insertAndReturnIdsList(codes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live list of every row not flagged deleted, in no specified order. RxRoom runs the query when
   * subscribed and runs it again whenever t_codes is invalidated by a write through this database.
   */
  @Override
  public Flowable<List<ScanCode>> all() {
    // deleted != 1 hides flagged rows. A row whose deleted were NULL would be hidden as well,
    // since NULL != 1 is not true in SQL.
    final String _sql = "SELECT * FROM t_codes WHERE deleted != 1";
    // The query object comes from a shared pool. It is kept for the life of the Flowable, because
    // every table change runs it again, and it goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction. The array names the tables whose
    // changes trigger a new run; only t_codes is listed, so writes to other tables never refresh
    // this list.
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        // Runs the query and returns a cursor; the column indexes below are resolved once per run,
        // not once per row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when the result lacks the named column, so a renamed
          // column fails here instead of silently filling the wrong field.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          // Presizes the list to the row count; when nothing matches, the result is an empty list,
          // never null.
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            // Text columns may hold NULL, and getString then returns null, which passes unchanged
            // into the ScanCode.
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            // Numeric getters read the stored integer into a primitive and never yield null.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            // upload comes back as an integer; 0 maps to false, and 1 or any other nonzero value
            // maps to true.
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Arguments must follow the order of ScanCode's constructor. Several neighbours share
            // a type, String or long, so swapping two would still compile and quietly put values
            // in the wrong fields.
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a getter or the constructor throws in
          // the middle of the loop.
          _cursor.close();
        }
      }

      // Returns the pooled query when this callable is garbage-collected, which can happen only
      // after the Flowable and its subscribers are gone.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query with the same mapping as all(), so the two emit identical lists for the
   * same table contents.
   */
  @Override
  public Flowable<List<ScanCode>> getAll() {
    final String _sql = "SELECT * FROM t_codes WHERE deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        // Each run of the query builds new ScanCode objects, so no instance is shared between two
        // emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Removes the given codes by id, inside one transaction, once the Single is subscribed. It emits
   * how many rows were actually removed, and codes with no matching row add nothing.
   */
  @Override
  public Single<Integer> delete(final ScanCode... codes) {
    // As with insert, nothing is deleted until something subscribes, and every later subscription
    // runs the deletes again.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // _total starts at 0 and collects the affected row count over all the codes.
        int _total = 0;
        __db.beginTransaction();
        try {
          // handleMultiple runs the DELETE once per code and adds up the affected counts. Three
          // codes, one of them already gone, give 2; the same code passed twice counts once,
          // because the second delete finds nothing.
          _total +=__deletionAdapterOfScanCode.handleMultiple(codes);
          __db.setTransactionSuccessful();
          // The count is returned before the commit, which the finally block then performs.
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deferred full-row update by id for each code. It emits the number of rows changed, and a code
   * whose id is absent from the table counts 0 and raises no error.
   */
  @Override
  public Single<Integer> update(final ScanCode... codes) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // All the updates share one transaction, so an exception on any code also discards the
          // changes made to the codes before it.
          _total +=__updateAdapterOfScanCode.handleMultiple(codes);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Blocking form of update: same adapter and transaction, run at once on the caller's thread,
   * returning the number of rows changed.
   */
  @Override
  public int updateList(final ScanCode... codes) {
    int _result = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Three codes whose ids all exist give 3. A code passed twice updates the same row twice and
      // counts 2.
      _result +=__updateAdapterOfScanCode.handleMultiple(codes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Soft-deletes the codes of several scans at once. For rows whose scan_id is in the list and
   * whose create_time is strictly after createTime, it sets deleted to 1 and update_time to
   * updateTime. The number of scan ids varies, so the SQL is built and compiled on each call
   * instead of coming from a shared statement.
   */
  @Override
  public void deleteByScanIds(final List<String> scanIds, final long createTime, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    // Assembles the SQL piece by piece, because the IN list needs one placeholder per scan id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_codes SET deleted = 1, update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE scan_id IN (");
    // An empty list produces scan_id IN (), which SQLite accepts and which matches no row, so
    // nothing is flagged.
    final int _inputSize = scanIds.size();
    // Appends one ? per scan id, comma-separated; three ids give scan_id IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND create_time > ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh, not taken from a pool, because its placeholder count
    // changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Positions: update_time takes 1, the scan ids take 2 through 1 + n, and createTime comes
    // after them.
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 2;
    for (String _item : scanIds) {
      // A null entry binds NULL, which never equals any scan_id in an SQL comparison, so that
      // entry matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index is computed from the list size instead of the loop counter. With three ids at 2, 3
    // and 4, createTime goes to 5.
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, createTime);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows changed; this method discards that number.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Soft-deletes particular codes by uuid. It sets deleted to 1 and stamps update_time, leaving
   * the rows in place so that restoreCodes can bring them back and clearOutData can purge them
   * later.
   */
  @Override
  public void deleteScanCodes(final List<String> uuids, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_codes SET deleted = 1, update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // update_time takes position 1 and the uuids follow from 2: with two uuids the SQL reads uuid
    // IN (?,?), bound at 2 and 3.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 2;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs in its own transaction. Called inside an outer transaction it nests, and its change is
    // committed only when the outer one commits.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reverses deleteScanCodes for the given uuids. It clears the deleted flag and stamps
   * update_time, so the rows show up again in every query that filters on deleted != 1.
   */
  @Override
  public void restoreCodes(final List<String> uuids, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // deleted = 0 is written for every listed uuid, flagged or not; a live row only receives a new
    // update_time.
    _stringBuilder.append("UPDATE t_codes SET deleted = 0, update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 2;
    // The uuids bind from position 2, after update_time at 1; a null uuid matches nothing.
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the same mark into the desc column of every code that belongs to any of the given
   * scans, flagged or not, and leaves update_time alone.
   */
  @Override
  public void updateMarkByScanIds(final ArrayList<String> scanIds, final String mark) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // desc is backquoted because DESC is an SQL keyword; without the quotes the statement would
    // not parse.
    _stringBuilder.append("UPDATE t_codes SET `desc` = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE scan_id IN (");
    final int _inputSize = scanIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // A null mark sets desc to NULL; it is not skipped.
    if (mark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mark);
    }
    _argIndex = 2;
    // Scan ids bind from position 2 onward, after the mark at 1.
    for (String _item : scanIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-scan form of deleteByScanIds, using the shared prepared statement: it flags the rows of
   * one scan created after createTime and stamps updateTime on them.
   */
  @Override
  public void deleteByScanId(final String scanId, final long createTime, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must come back through release, done in
    // the finally below, or later calls compile a fresh statement each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByScanId.acquire();
    int _argIndex = 1;
    // update_time binds first because it comes first in the shared SQL, ahead of scan_id and
    // create_time.
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 2;
    // A null scanId binds NULL, and scan_id = NULL is never true, so nothing is flagged.
    if (scanId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    // createTime is the strict lower bound on create_time; rows created at or before it keep their
    // current flag.
    _stmt.bindLong(_argIndex, createTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement goes back whether the update committed or
      // threw.
      __preparedStmtOfDeleteByScanId.release(_stmt);
    }
  }

  /**
   * Points one code's image column at a new path, found by uuid, and stamps update_time. Bindings
   * follow the shared SQL: 1 path, 2 updateTime, 3 uuid.
   */
  @Override
  public void updateImageByUuid(final String uuid, final String path, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageByUuid.acquire();
    int _argIndex = 1;
    // A null path stores NULL, which getImages then leaves out.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    // update_time is stamped in the same statement, so the path change and the new stamp commit
    // together.
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 3;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    // The shared statement runs inside a transaction and is released in finally whatever the
    // outcome.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImageByUuid.release(_stmt);
    }
  }

  /**
   * Purges soft-deleted rows whose update_time is before timeStamp. With timeStamp 10000, a row
   * flagged at update_time 9000 is removed, while one flagged at 12000 stays and can still be
   * restored.
   */
  @Override
  public void clearOutData(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    // The single placeholder is the purge cutoff.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOutData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      // Removes the rows outright; once this commits, neither restoreCodes nor restoreDelCodes can
      // bring them back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOutData.release(_stmt);
    }
  }

  /**
   * Blocking call that clears the deleted flag on every flagged row in the table at once, across
   * all users. The shared statement has no parameters, so it runs exactly as acquired.
   */
  @Override
  public void restoreDelCodes() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreDelCodes.acquire();
    __db.beginTransaction();
    try {
      // Changes every row whose deleted is 1, whatever its user_id or scan_id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRestoreDelCodes.release(_stmt);
    }
  }

  /**
   * Live list of all rows, flagged or not, newest create_time first. Unlike all(), it filters
   * nothing.
   */
  @Override
  public Flowable<List<ScanCode>> getByAll() {
    // No parameters, so the pooled query is acquired with an argument count of 0.
    final String _sql = "SELECT * FROM t_codes ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live view of one non-deleted code looked up by id. The id arrives as a String and is bound as
   * text.
   */
  @Override
  public Flowable<ScanCode> getById(final String codeId) {
    // Rows flagged deleted are excluded, so flagging the current row makes the next run find
    // nothing.
    final String _sql = "SELECT * FROM t_codes WHERE id = ? AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the Flowable is built; every later run after a table change
    // reuses this same id.
    if (codeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codeId);
    }
    // The callable returns one ScanCode instead of a list, so each change to t_codes re-reads the
    // current state of this single row.
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<ScanCode>() {
      @Override
      public ScanCode call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final ScanCode _result;
          // Only the first matching row is read; when none matches, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
          } else {
            // RxRoom builds this Flowable from a Maybe over the callable, so a null result, such
            // as a missing or flagged id, emits nothing and does not end the stream.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of one live code by uuid; it returns null when no row matches or when the
   * match is flagged deleted.
   */
  @Override
  public ScanCode getByUuid(final String uuid) {
    final String _sql = "SELECT * FROM t_codes WHERE uuid = ? AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, so the lookup finds nothing and the method returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // The guard runs after binding and before the query touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final ScanCode _result;
      // If more than one live row shared this uuid, only the first row the cursor returns would be
      // used.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpScanId;
        _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp != 0;
        final long _tmpScanTime;
        _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flowable queries, this pooled query is released right away, since it runs only
      // once.
      _statement.release();
    }
  }

  /**
   * Live list of one scan's non-deleted codes created strictly after createTime, ordered oldest
   * scan_time first. Placeholders: 1 scanId, 2 createTime.
   */
  @Override
  public Flowable<List<ScanCode>> getCodesByScanId(final String scanId, final long createTime) {
    final String _sql = "SELECT * FROM t_codes WHERE scan_id = ? AND create_time > ? AND deleted != 1 ORDER BY scan_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The bindings are made before the Flowable exists and stay fixed for its whole life.
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, createTime);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of the non-deleted codes whose scan_id is in the list. They are ordered by
   * scan_time ascending across all the scans together, not grouped per scan.
   */
  @Override
  public List<ScanCode> getCodesByScanIds(final List<String> scanIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM t_codes WHERE scan_id IN(");
    final int _inputSize = scanIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // After the IN list come the remaining filter and ordering: non-deleted only, sorted by
    // scan_time.
    _stringBuilder.append(") AND deleted != 1 ORDER BY scan_time");
    final String _sql = _stringBuilder.toString();
    // There are no fixed parameters, so the argument count is just the list size: ids x and y give
    // IN(?,?), bound at 1 and 2.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : scanIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The guard comes after binding and before the query runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanCode _item_1;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpScanId;
        _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp != 0;
        final long _tmpScanTime;
        _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item_1 = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released together with the cursor, since it is used only once.
      _statement.release();
    }
  }

  /**
   * Live list of the non-deleted codes whose id is among historyIds, in no specified order. The
   * ids arrive as Strings and are bound as text.
   */
  @Override
  public Flowable<List<ScanCode>> getEvolutionsByIds(final List<String> historyIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM t_codes WHERE id IN(");
    // The list is read once, here; changing historyIds after this call does not alter what the
    // Flowable queries.
    final int _inputSize = historyIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND deleted != 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind from position 1, because the IN list is the only parameter.
    for (String _item : historyIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query text was built dynamically, but it still backs a live Flowable; the bound ids stay
    // on the pooled query until finalize releases it.
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item_1;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item_1 = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of a user's non-deleted codes filtered by upload state, ordered oldest scan_time
   * first.
   */
  @Override
  public Flowable<List<ScanCode>> getByUserIdAndUpload(final String userId, final boolean upload) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND upload = ? ORDER BY scan_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final int _tmp;
    // The boolean argument is turned into 1 or 0 to match the way upload is stored.
    _tmp = upload ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp_1 != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets the upload flag and update_time on the codes listed by uuid, with the SQL built per call
   * for the variable IN list. Positions: 1 flag as 1 or 0, 2 updateTime, uuids from 3.
   */
  @Override
  public void updateServiceFlag(final List<String> uuids, final boolean flag, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_codes SET upload = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = flag ? 1 : 0;
    // true binds as 1 and false as 0, the same encoding the readers decode.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updateTime);
    // The uuids start after the two fixed values; with two uuids they bind at 3 and 4.
    _argIndex = 3;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Like updateServiceFlag, but it also rewrites user_id, moving the listed codes to another user
   * in the same statement. The uuids start at position 4, after flag, userId and updateTime.
   */
  @Override
  public void updateServiceFlagAndUserId(final List<String> uuids, final boolean flag,
      final String userId, final long updateTime) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_codes SET upload = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = flag ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null userId sets user_id to NULL. The user-scoped queries then no longer find these rows,
    // because user_id = ? is never true for a NULL column.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex = 4;
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The three column changes apply together in one statement and one transaction, so no reader
      // sees the flag changed without the new owner.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live list of a user's non-deleted codes whose scan_time lies in a closed range, newest first.
   * BETWEEN includes both ends: start 100 and end 200 return rows at 100 and at 200, and a start
   * greater than the end returns nothing.
   */
  @Override
  public Flowable<List<ScanCode>> getByUserId(final String userId, final long startTimestamp,
      final long endTimestamp) {
    // The range is tested against scan_time, not create_time or update_time.
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND scan_time BETWEEN ? AND ? AND deleted != 1 ORDER BY scan_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same range query as getByUserId but without the deleted filter, so soft-deleted codes are
   * included in the emitted list.
   */
  @Override
  public Flowable<List<ScanCode>> getByUserId2(final String userId, final long startTimestamp,
      final long endTimestamp) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND scan_time BETWEEN ? AND ? ORDER BY scan_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * getByUserId narrowed to one scan. Bindings: 1 userId, 2 scanId, 3 start, 4 end; a null scanId
   * matches nothing.
   */
  @Override
  public Flowable<List<ScanCode>> getByUserIdAndScanId(final String userId, final String scanId,
      final long startTimestamp, final long endTimestamp) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND scan_time BETWEEN ? AND ? ORDER BY scan_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTimestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking count of a user's non-deleted codes whose scan_time lies in the inclusive range.
   */
  @Override
  public int countByTime(final String userId, final long startTimestamp,
      final long endTimestamp) {
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND scan_time BETWEEN ? AND ? AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) yields exactly one row even when nothing matches, holding 0; the else branch is a
      // fallback.
      if(_cursor.moveToFirst()) {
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

  /**
   * Counts the same range as countByTime but includes soft-deleted rows, so for the same arguments
   * its result is never below countByTime's.
   */
  @Override
  public int countByTime3(final String userId, final long startTimestamp,
      final long endTimestamp) {
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND scan_time BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * countByTime plus server_time >= 0, which drops rows whose server_time is negative.
   */
  @Override
  public int countByTime2(final String userId, final long startTimestamp,
      final long endTimestamp) {
    // The server_time bound is fixed at 0 in the SQL here; countByUserId passes it in as a
    // parameter instead.
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND scan_time BETWEEN ? AND ? AND server_time >= 0 AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Counts a user's non-deleted codes in one scan; the second argument is compared against
   * scan_id.
   */
  @Override
  public int countByScanUuid(final String userId, final String scanId) {
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND scan_id = ? AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Counts a user's soft-deleted codes, those still waiting for a restore or a purge.
   */
  @Override
  public int countDeleteAll(final String userId) {
    final String _sql = "SELECT COUNT(*) FROM t_codes WHERE deleted = 1 AND user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Blocking search of a user's non-deleted codes whose content equals content or matches the LIKE
   * pattern likeContent. The pattern is used exactly as given, so the caller supplies any % or _
   * wildcards. SQLite's LIKE ignores case for ASCII letters by default, while = does not.
   */
  @Override
  public List<ScanCode> findByContent(final String userId, final String content,
      final String likeContent) {
    // The parentheses keep the OR inside the user and deleted filters; without them, a LIKE match
    // belonging to another user or a flagged row would also be returned.
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND (content=? OR content LIKE ?) AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 3;
    // With a null likeContent, content LIKE NULL is never true, so only exact matches on content
    // come back.
    if (likeContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, likeContent);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanCode _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpScanId;
        _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp != 0;
        final long _tmpScanTime;
        _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking list of a user's soft-deleted codes, in no specified order.
   */
  @Override
  public List<ScanCode> getDeletedAll(final String userId) {
    final String _sql = "SELECT * FROM t_codes WHERE deleted = 1 AND user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanCode _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpScanId;
        _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp != 0;
        final long _tmpScanTime;
        _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row whose image equals the given path, flagged or not, or null when there is none.
   * The query has no ORDER BY, so if several rows share the path, which one comes first is not
   * specified.
   */
  @Override
  public ScanCode getOneByImage(final String image) {
    final String _sql = "SELECT * FROM t_codes WHERE image = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null image binds NULL, and image = NULL matches nothing, so the result is null.
    if (image == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, image);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final ScanCode _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpScanId;
        _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpload);
        _tmpUpload = _tmp != 0;
        final long _tmpScanTime;
        _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking list of every stored image path, leaving out NULL and empty values but keeping rows
   * flagged deleted; a path appears once for each row that holds it.
   */
  @Override
  public List<String> getImages() {
    final String _sql = "SELECT image FROM t_codes WHERE image IS NOT NULL AND image != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so it is read by position 0 with no name lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking list of the uuids of a user's non-deleted codes, one entry per row, in no specified
   * order.
   */
  @Override
  public List<String> queryUuids(final String userId) {
    final String _sql = "SELECT uuid FROM t_codes WHERE user_id = ? AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking count of all non-deleted rows, across every user.
   */
  @Override
  public int countScanHistory() {
    final String _sql = "SELECT count(*) FROM t_codes WHERE deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Live count of every row in the table, flagged ones included, emitted again after each change
   * to t_codes.
   */
  @Override
  public Flowable<Integer> countScan() {
    final String _sql = "SELECT count(*) FROM t_codes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // The result is boxed and checked for NULL; count(*) itself is never NULL, so each run
            // emits a value.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live count of a user's non-deleted codes in the scan_time range whose server_time is at least
   * timestamp. Bindings: 1 userId, 2 start, 3 end, 4 timestamp.
   */
  @Override
  public Flowable<Integer> countByUserId(final String userId, final long startTimestamp,
      final long endTimestamp, final long timestamp) {
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, timestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * countByUserId restricted to one scan_id, with scanId at position 2 and timestamp bound last at
   * 5.
   */
  @Override
  public Flowable<Integer> countByUserIdAndScanId(final String userId, final String scanId,
      final long startTimestamp, final long endTimestamp, final long timestamp) {
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, timestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live count of a user's non-deleted codes in range whose content, name or desc contains the
   * search text and whose server_time is at least timestamp. content comes first in the signature
   * but is bound after userId.
   */
  @Override
  public Flowable<Integer> countBySearchContentAndTime(final String content,
      final String userId, final long startTimestamp, final long endTimestamp,
      final long timestamp) {
    // '%' || ? || '%' wraps the text in wildcards inside SQL: searching for ab gives %ab%, which
    // matches xaby. Any % or _ in the text also acts as a wildcard. A null text makes the whole
    // pattern NULL, so nothing matches and the count is 0.
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND deleted != 1 AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC";
    // Seven placeholders: userId, the text three times, start, end and timestamp.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The same content value is bound three times, once each for content, name and desc, at
    // positions 2, 3 and 4.
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, timestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Adds a scan_id filter to countBySearchContentAndTime. scanId binds at 2, which moves the three
   * copies of the text to 3 through 5 and the time values to 6 through 8.
   */
  @Override
  public Flowable<Integer> countBySearchContentAndTimeAndScanId(final String content,
      final String userId, final String scanId, final long startTimestamp,
      final long endTimestamp, final long timestamp) {
    final String _sql = "SELECT count(*) FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 8;
    _statement.bindLong(_argIndex, timestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live page of a user's non-deleted codes in the scan_time range, newest first. The page
   * argument is bound directly as OFFSET, so it is a number of rows to skip: limit 20 with page 40
   * gives rows 41 to 60 of the ordering.
   */
  @Override
  public Flowable<List<ScanCode>> getPageByUserId(final String userId, final long startTimestamp,
      final long endTimestamp, final int limit, final int page) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_time BETWEEN ? AND ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 4;
    // LIMIT binds at position 4; in SQLite a negative limit means no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    // page binds as the OFFSET value at position 5, with no multiplication by limit.
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * getPageByUserId with an extra server_time >= timestamp filter. timestamp binds at 4, before
   * limit at 5 and offset at 6, following the placeholder order in the SQL rather than the
   * parameter order.
   */
  @Override
  public Flowable<List<ScanCode>> getPageByUserId2(final String userId, final long startTimestamp,
      final long endTimestamp, final int limit, final int page, final long timestamp) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 4;
    // Position 4 is the server_time bound, though timestamp is the last parameter of the method.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking sum of the count column over a user's non-deleted codes in range whose server_time is
   * at least timestamp. It adds up the stored count values rather than counting rows: two matching
   * rows holding 3 and 5 give 8.
   */
  @Override
  public int totalPageByUserId(final String userId, final long startTimestamp,
      final long endTimestamp, final long timestamp) {
    final String _sql = "SELECT SUM(count) FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_time BETWEEN ? AND ? AND server_time >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * One scan's page of a user's non-deleted codes in range, newest first; page is a row offset, as
   * in getPageByUserId. Bindings: 1 userId, 2 scanId, 3 start, 4 end, 5 limit, 6 offset.
   */
  @Override
  public Flowable<List<ScanCode>> getPageByUserIdAndScanId(final String userId, final String scanId,
      final long startTimestamp, final long endTimestamp, final int limit, final int page) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND scan_time BETWEEN ? AND ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Adds server_time >= timestamp to getPageByUserIdAndScanId; timestamp binds at 5, limit at 6
   * and the offset at 7.
   */
  @Override
  public Flowable<List<ScanCode>> getPageByUserIdAndScanId2(final String userId,
      final String scanId, final long startTimestamp, final long endTimestamp, final int limit,
      final int page, final long timestamp) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 6;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sum of the count column over one scan's matching rows: the filters of totalPageByUserId plus
   * scan_id, with scanId bound at 2 and the times moved to 3 through 5.
   */
  @Override
  public int totalPageByUserIdAndScanId(final String userId, final String scanId,
      final long startTimestamp, final long endTimestamp, final long timestamp) {
    final String _sql = "SELECT SUM(count) FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND scan_time BETWEEN ? AND ? AND server_time >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 5;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Sum of the count column over a user's non-deleted rows in range whose content, name or desc
   * contains the text and whose server_time is at least timestamp. The text binds three times, at
   * 2 through 4.
   */
  @Override
  public int totalPageBySearchContentAndTime(final String content, final String userId,
      final long startTimestamp, final long endTimestamp, final long timestamp) {
    final String _sql = "SELECT SUM(count) FROM t_codes WHERE user_id = ? AND deleted != 1 AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? AND server_time >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * The scan-filtered form of the summed search. Bindings: 1 userId, 2 scanId, 3 to 5 the text, 6
   * start, 7 end, 8 timestamp.
   */
  @Override
  public int totalPageBySearchContentAndTimeAndScanId(final String content, final String userId,
      final String scanId, final long startTimestamp, final long endTimestamp,
      final long timestamp) {
    final String _sql = "SELECT SUM(count) FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? AND server_time >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 8;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Live page of a user's non-deleted codes in range whose content, name or desc contains the
   * text, newest first. limit binds at 7 and the row offset page at 8.
   */
  @Override
  public Flowable<List<ScanCode>> getPageBySearchContentAndTime(final String content,
      final String userId, final long startTimestamp, final long endTimestamp,
      final int limit, final int page) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 7;
    // Limit and offset come after the text and range bindings, matching their order in the SQL.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 8;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Adds server_time >= serverTime to getPageBySearchContentAndTime. serverTime binds at 7, which
   * moves limit to 8 and the offset to 9.
   */
  @Override
  public Flowable<List<ScanCode>> getPageBySearchContentAndTime2(final String content,
      final String userId, final long startTimestamp, final long endTimestamp,
      final int limit, final int page, final long serverTime) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 6;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, serverTime);
    _argIndex = 8;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 9;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Search page limited to one scan. Bindings: 1 userId, 2 scanId, 3 to 5 the text, 6 start, 7
   * end, 8 limit, 9 offset.
   */
  @Override
  public Flowable<List<ScanCode>> getPageBySearchContentAndTimeAndScanId(
      final String content, final String userId, final String scanId,
      final long startTimestamp, final long endTimestamp, final int limit, final int page) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 8;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 9;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The fullest paged search, with ten placeholders: 1 userId, 2 scanId, 3 to 5 the text, 6 start,
   * 7 end, 8 serverTime, 9 limit, 10 offset.
   */
  @Override
  public Flowable<List<ScanCode>> getPageBySearchContentAndTimeAndScanId2(
      final String content, final String userId, final String scanId,
      final long startTimestamp, final long endTimestamp, final int limit, final int page,
      final long serverTime) {
    final String _sql = "SELECT * FROM t_codes WHERE user_id = ? AND deleted != 1 AND scan_id = ? AND (content LIKE '%' || ? || '%' OR name LIKE '%' || ? || '%' OR `desc` LIKE '%' || ? || '%') AND scan_time BETWEEN ? AND ? AND server_time >= ? ORDER BY scan_time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (scanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanId);
    }
    _argIndex = 3;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 4;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 5;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 7;
    _statement.bindLong(_argIndex, endTimestamp);
    _argIndex = 8;
    _statement.bindLong(_argIndex, serverTime);
    _argIndex = 9;
    _statement.bindLong(_argIndex, limit);
    // page lands at position 10 as a row offset, so page 0 starts at the newest matching row.
    _argIndex = 10;
    _statement.bindLong(_argIndex, page);
    return RxRoom.createFlowable(__db, false, new String[]{"t_codes"}, new Callable<List<ScanCode>>() {
      @Override
      public List<ScanCode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final int _cursorIndexOfScanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_time");
          final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final List<ScanCode> _result = new ArrayList<ScanCode>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScanCode _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpScanId;
            _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpDesc;
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            final long _tmpScanTime;
            _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
            final long _tmpServerTime;
            _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item = new ScanCode(_tmpUuid,_tmpScanId,_tmpName,_tmpContent,_tmpUserId,_tmpCreateTime,_tmpDesc,_tmpVersion,_tmpCount,_tmpUpload,_tmpScanTime,_tmpServerTime,_tmpId,_tmpDeleted,_tmpImage,_tmpUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking per-scan tally of a user's non-deleted codes: one CodeCount per distinct scan_id with
   * its number of rows, in no specified order. Rows with a NULL scan_id form one group of their
   * own.
   */
  @Override
  public List<CodeCount> countByScanId(final String userId) {
    // COUNT(*) is aliased as count so the cursor column can be found by that name below.
    final String _sql = "SELECT scan_id, COUNT(*) AS count FROM t_codes WHERE user_id = ? AND deleted != 1 GROUP BY scan_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScanId = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<CodeCount> _result = new ArrayList<CodeCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CodeCount _item;
        final String _tmpScanId;
        _tmpScanId = _cursor.getString(_cursorIndexOfScanId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        // Each CodeCount gets the scan id and its tally; a scan with three live codes yields a
        // count of 3.
        _item = new CodeCount(_tmpScanId,_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
