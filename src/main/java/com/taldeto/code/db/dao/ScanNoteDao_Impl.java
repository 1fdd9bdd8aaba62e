/*
 * Reads and writes rows of the t_note table through a RoomDatabase, turning each row into a
 * ScanNote and back. Whole-entity writes go through three adapters built once in the constructor.
 * The other methods build their own SQL and bind arguments in placeholder order. Deletion is
 * mostly soft: deletesByUuid and deleteByUuid set deleted to 1 and stamp update_time, most reads
 * skip rows whose deleted is 1, restoreNotes and restoreDelNotes clear the flag, and clearOutData
 * later removes flagged rows whose update_time is older than a cutoff. Blocking methods run on the
 * calling thread, Single results defer their work until subscription, and Flowable results re-run
 * their query whenever Room reports that t_note changed.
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

import com.taldeto.code.db.model.ScanNote;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for t_note, written as Room 2.3 generates it (this build runs no Room annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanNoteDao_Impl implements ScanNoteDao {
  // Database shared by every adapter and query here; transactions and the invalidation tracking
  // behind the Flowable queries all go through it.
  private final RoomDatabase __db;

  // Inserts a full ScanNote; save and insert both wrap it in a transaction so a batch commits or
  // rolls back as one.
  private final EntityInsertionAdapter<ScanNote> __insertionAdapterOfScanNote;

  // Deletes one row matched by id; only the id is bound, so the other fields of the passed note
  // play no part.
  private final EntityDeletionOrUpdateAdapter<ScanNote> __deletionAdapterOfScanNote;

  // Rewrites every column of the row whose id matches the note's id; update and updateList use it.
  private final EntityDeletionOrUpdateAdapter<ScanNote> __updateAdapterOfScanNote;

  // Builds the three adapters once so each DAO instance reuses them for every call; nothing runs
  // against the database here.
  public ScanNoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanNote = new EntityInsertionAdapter<ScanNote>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow the column list in order, and bind below must fill them
        // in that same order. nullif(?, 0) turns an id of 0 into NULL, so a note whose id is still
        // 0 does not insert the literal key 0. OR ABORT makes a constraint conflict throw, and
        // inside the callers' transactions that rolls back the whole batch.
        return "INSERT OR ABORT INTO `t_note` (`uuid`,`name`,`comment`,`user_id`,`create_time`,`update_time`,`input`,`type`,`version`,`upload`,`server_time`,`id`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanNote value) {
        // Nullable text fields bind NULL when absent because bindString does not take null.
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
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        // Times, version, id and deleted are bound with bindLong and have no null branch.
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getUpdateTime());
        // Booleans are stored as 1 or 0; the read paths below turn any nonzero value back into
        // true.
        stmt.bindLong(7, value.getInput() ? 1 : 0);
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        stmt.bindLong(9, value.getVersion());
        stmt.bindLong(10, value.getUpload() ? 1 : 0);
        stmt.bindLong(11, value.getServerTime());
        // Position 12 feeds the nullif in the SQL, so an id of 0 lands as NULL.
        stmt.bindLong(12, value.getId());
        stmt.bindLong(13, value.getDeleted());
      }
    };
    this.__deletionAdapterOfScanNote = new EntityDeletionOrUpdateAdapter<ScanNote>(__db) {
      @Override
      public String createQuery() {
        // Matches by id alone; a note whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `t_note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanNote value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScanNote = new EntityDeletionOrUpdateAdapter<ScanNote>(__db) {
      @Override
      public String createQuery() {
        // Sets all thirteen columns, including id, then selects the row by that same id.
        // Placeholders 12 and 14 both carry it, so this update never changes a note's id. OR ABORT
        // throws on a constraint conflict instead of skipping the row.
        return "UPDATE OR ABORT `t_note` SET `uuid` = ?,`name` = ?,`comment` = ?,`user_id` = ?,`create_time` = ?,`update_time` = ?,`input` = ?,`type` = ?,`version` = ?,`upload` = ?,`server_time` = ?,`id` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanNote value) {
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
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getUpdateTime());
        stmt.bindLong(7, value.getInput() ? 1 : 0);
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        stmt.bindLong(9, value.getVersion());
        stmt.bindLong(10, value.getUpload() ? 1 : 0);
        stmt.bindLong(11, value.getServerTime());
        stmt.bindLong(12, value.getId());
        stmt.bindLong(13, value.getDeleted());
        // The WHERE id gets the same value as the SET id at 12; a note whose id is absent from the
        // table updates zero rows without an error.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  // Inserts all notes in one transaction on the calling thread and returns each insert's row id in
  // argument order; for example, two notes give a two-element list. If any insert throws,
  // setTransactionSuccessful is never reached and endTransaction rolls back the earlier inserts
  // too. An empty varargs call returns an empty list.
  @Override
  public List<Long> save(final ScanNote... note) {
    // Room's check that this blocking call is not made while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfScanNote.insertAndReturnIdsList(note);
      // Marking success must follow the insert; endTransaction commits only a transaction marked
      // successful and rolls back any other.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same insert as save but deferred: nothing runs until the Single is subscribed, and
  // the work runs on whatever scheduler the subscriber uses. Each new subscription inserts the
  // notes again. This path skips the suspending-transaction check that save makes.
  @Override
  public Single<List<Long>> insert(final ScanNote... note) {
    // fromCallable hands any exception from the insert to the subscriber as an error instead of
    // throwing it to the caller of insert.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfScanNote.insertAndReturnIdsList(note);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Updates each note by id inside one transaction and returns the total rows changed; for
  // example, three notes of which one has no matching id return 2. A failure on any note rolls
  // back the whole batch.
  @Override
  public int update(final ScanNote... note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfScanNote.handleMultiple(note);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred form of update that delivers the changed-row count through a Single; each
  // subscription runs the update again.
  @Override
  public Single<Integer> updateList(final ScanNote... note) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          Integer _result = __updateAdapterOfScanNote.handleMultiple(note);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns the first live row with the given uuid, or null when none matches. A null uuid binds
  // NULL, and uuid = NULL is never true in SQL, so such a call always returns null. Rows whose
  // deleted is 1 are skipped, and any other deleted value counts as live.
  @Override
  public ScanNote getByUuid(final String uuid) {
    final String _sql = "SELECT * FROM t_note WHERE uuid = ? AND deleted != 1";
    // RoomSQLiteQuery comes from a shared pool; the finally block releases it after the cursor
    // closes so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned instead of copying it into memory, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, so the column order of SELECT *
      // does not matter; a missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final ScanNote _result;
      // Only the first row is mapped; without an ORDER BY, SQL leaves unspecified which row that
      // is when several live rows share a uuid.
      if (_cursor.moveToFirst()) {
        // Arguments follow the table's column order. Text columns are null-checked, and input and
        // upload map any nonzero value to true.
        _result = new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts a user's live notes whose create_time lies in startTime..endTime, and BETWEEN includes
  // both ends. With 100 and 200, rows created at 100, 150 and 200 all count, while a startTime
  // above endTime counts nothing. A null userId counts 0.
  @Override
  public int countByTime(final String userId, final long startTime, final long endTime) {
    final String _sql = "SELECT count(*) FROM t_note WHERE user_id = ? AND create_time BETWEEN ? AND ? AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, endTime);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always returns exactly one row, so the zero fallback only covers an empty cursor.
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

  // Counts the same rows as countByTime but also drops rows whose server_time is negative, while
  // server_time 0 still counts. For example, a note created at 150 with server_time -1 counts in
  // countByTime but not here.
  @Override
  public int countByTime2(final String userId, final long startTime, final long endTime) {
    final String _sql = "SELECT count(*) FROM t_note WHERE user_id = ? AND create_time BETWEEN ? AND ? AND server_time >= 0 AND deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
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

  // Emits a user's live notes that carry the given input flag, newest update_time first, with
  // create_time breaking ties. The arguments are bound once here, so every later emission reuses
  // the same userId and input.
  @Override
  public Flowable<List<ScanNote>> getByUserIdAndInput(final String userId, final boolean input) {
    final String _sql = "SELECT * FROM t_note WHERE user_id = ? AND input = ? AND deleted != 1 ORDER BY update_time DESC,create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // input is compared as 1 or 0, matching how the insert stored it.
    _statement.bindLong(_argIndex, input ? 1 : 0);
    _argIndex++;
    // Room re-runs the callable each time a write through this database invalidates t_note, and
    // emits a fresh list each time; the false flag runs the query outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"t_note"}, new Callable<List<ScanNote>>() {
      @Override
      public List<ScanNote> call() throws Exception {
        // The cursor is closed after every run, but the statement stays open across runs so later
        // emissions can reuse it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // getCount sizes the list up front; an empty result yields an empty list, not null.
            final List<ScanNote> _result = new ArrayList<ScanNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted)));
            }
            return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is garbage collected, because later
      // emissions still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits a user's live notes with create_time at or after startTime and server_time at or after
  // serverTime, newest creation first. Passing serverTime 0 keeps only rows with a non-negative
  // server_time, while a negative serverTime lets more rows through.
  @Override
  public Flowable<List<ScanNote>> getByUserId(final String userId, final long startTime, final long serverTime) {
    final String _sql = "SELECT * FROM t_note WHERE user_id = ? AND deleted != 1 AND create_time >= ? AND server_time >= ? ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, serverTime);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[]{"t_note"}, new Callable<List<ScanNote>>() {
      @Override
      public List<ScanNote> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<ScanNote> _result = new ArrayList<ScanNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted)));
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

  // Filters like getByUserIdAndInput but also requires name or comment to match blurry as a LIKE
  // pattern, and orders by create_time alone, newest first. The pattern is bound as given, so the
  // caller supplies wildcards: "%scan%" matches any name containing scan, while plain "scan"
  // matches only a whole value equal to it. A null blurry makes both LIKE tests NULL, so the list
  // is always empty.
  @Override
  public Flowable<List<ScanNote>> getByBlurryUserIdAndInput(final String userId, final String blurry, final boolean input) {
    final String _sql = "SELECT * FROM t_note WHERE user_id = ? AND input = ? AND deleted != 1 AND (name LIKE ? OR comment LIKE ?) ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, input ? 1 : 0);
    _argIndex++;
    // The same pattern is bound twice, once for the name test and once for the comment test.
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
    return RxRoom.createFlowable(__db, false, new String[]{"t_note"}, new Callable<List<ScanNote>>() {
      @Override
      public List<ScanNote> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<ScanNote> _result = new ArrayList<ScanNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted)));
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

  // Applies getByUserId's create_time and server_time floors plus the same name-or-comment LIKE
  // test, with no input filter. Placeholder order is userId, startTime, serverTime, then the
  // pattern twice, matching the SQL from left to right.
  @Override
  public Flowable<List<ScanNote>> getByBlurryUserIdAndInput2(final String userId, final String blurry, final long startTime, final long serverTime) {
    final String _sql = "SELECT * FROM t_note WHERE user_id = ? AND deleted != 1 AND create_time >= ? AND server_time >= ? AND (name LIKE ? OR comment LIKE ?) ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    _statement.bindLong(_argIndex, startTime);
    _argIndex++;
    _statement.bindLong(_argIndex, serverTime);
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
    return RxRoom.createFlowable(__db, false, new String[]{"t_note"}, new Callable<List<ScanNote>>() {
      @Override
      public List<ScanNote> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<ScanNote> _result = new ArrayList<ScanNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted)));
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

  // Returns the uuids of a user's live notes in unspecified order; a stored NULL uuid comes back
  // as a null element instead of being skipped.
  @Override
  public List<String> queryUuids(final String userId) {
    final String _sql = "SELECT uuid FROM t_note WHERE user_id = ? AND deleted != 1";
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
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Soft-deletes every listed uuid by setting deleted to 1 and stamping update_time, which is the
  // time clearOutData later compares against. The list must not be null because its size is read.
  // A duplicate uuid only adds another placeholder that matches the same row.
  @Override
  public void deletesByUuid(final List<String> uuids, final long updateTime) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built on each call because the IN list needs one placeholder per uuid. Three
    // uuids give WHERE uuid IN (?,?,?), with updateTime at position 1 and the uuids at positions 2
    // to 4.
    _stringBuilder.append("UPDATE t_note SET deleted = 1, update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize_uuids = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    // compileStatement prepares a fresh statement on each call, since the SQL text changes with
    // the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex++;
    // Binding walks the list in iteration order, matching the placeholders appended above; a null
    // entry binds NULL and matches nothing.
    for (String _item : uuids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The single UPDATE runs in its own transaction. The affected-row count is discarded, so
    // callers cannot tell how many uuids matched.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites comment with mark for every listed uuid and stamps update_time, whether or not the
  // row is soft-deleted; a null mark stores NULL. Placeholders run mark, then updateTime, then one
  // per uuid, so two uuids sit at positions 3 and 4.
  @Override
  public void updateMarkByUuids(final ArrayList<String> uuids, final String mark, final long updateTime) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_note SET comment = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize_uuids = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (mark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mark);
    }
    _argIndex++;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex++;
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

  // Soft-deletes a single uuid by setting deleted to 1 and stamping update_time; a null uuid
  // matches nothing. The row stays in the table until clearOutData purges it.
  @Override
  public void deleteByUuid(final String uuid, final long updateTime) {
    final String _sql = "UPDATE t_note SET deleted = 1, update_time = ? WHERE uuid = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, updateTime);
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

  // Sets the upload flag to 1 or 0 and stamps update_time on rows whose uuid equals scanId. Unlike
  // the reads, it does not check deleted, so soft-deleted rows change too.
  @Override
  public void updateServiceFlag(final String scanId, final boolean upload, final long updateTime) {
    final String _sql = "UPDATE t_note SET upload = ?, update_time = ? WHERE uuid = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, upload ? 1 : 0);
    _argIndex++;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex++;
    if (scanId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scanId);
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

  // Batch form of updateServiceFlag as one UPDATE: upload sits at position 1, updateTime at 2, and
  // the uuids from 3 onward.
  @Override
  public void updateServiceFlags(final List<String> uuids, final boolean upload, final long updateTime) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_note SET upload = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize_uuids = uuids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, upload ? 1 : 0);
    _argIndex++;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex++;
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

  // Sets upload, reassigns user_id and stamps update_time on every listed note in one statement;
  // placeholder order is upload, userId, updateTime, then scanIds. Because the user-scoped reads
  // filter by user_id, the moved notes afterwards appear under the new userId.
  @Override
  public void updateServiceFlagAndUserId(final List<String> scanIds, final boolean upload, final String userId, final long updateTime) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_note SET upload = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", update_time = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE uuid IN (");
    final int _inputSize_scanIds = scanIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_scanIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, upload ? 1 : 0);
    _argIndex++;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    _stmt.bindLong(_argIndex, updateTime);
    _argIndex++;
    for (String _item : scanIds) {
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

  // Clears the soft-delete flag on every row of every user and leaves update_time unchanged.
  // Restored rows no longer match clearOutData, whose filter requires deleted = 1.
  @Override
  public void restoreDelNotes() {
    final String _sql = "UPDATE t_note SET deleted = 0 WHERE deleted = 1";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the soft-delete flag for the listed uuids only and also leaves update_time unchanged;
  // each listed row gets deleted = 0 whatever its previous value.
  @Override
  public void restoreNotes(final List<String> uuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE t_note SET deleted = 0 WHERE uuid IN (");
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

  // Permanently removes soft-deleted rows whose update_time is strictly before startTime. With
  // startTime 1000, a flagged row stamped 999 goes and one stamped 1000 stays; a row whose deleted
  // is not 1 is never removed, whatever its time.
  @Override
  public void clearOutData(final long startTime) {
    final String _sql = "DELETE FROM t_note WHERE update_time < ? AND deleted = 1";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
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

  // Returns every soft-deleted note across all users, in no specified order, as one list read on
  // the calling thread; a table with no flagged rows gives an empty list.
  @Override
  public List<ScanNote> getDeletedAll() {
    final String _sql = "SELECT * FROM t_note WHERE deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<ScanNote> _result = new ArrayList<ScanNote>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable form of getDeletedAll: emits the soft-deleted notes on subscription and again after
  // each change to t_note through this database, such as a restore or a purge.
  @Override
  public Flowable<List<ScanNote>> getDeletedAll2() {
    final String _sql = "SELECT * FROM t_note WHERE deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    return RxRoom.createFlowable(__db, false, new String[]{"t_note"}, new Callable<List<ScanNote>>() {
      @Override
      public List<ScanNote> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfInput = CursorUtil.getColumnIndexOrThrow(_cursor, "input");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final List<ScanNote> _result = new ArrayList<ScanNote>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanNote(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getInt(_cursorIndexOfInput) != 0, _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType), _cursor.getInt(_cursorIndexOfVersion), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfDeleted)));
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
}
