/*
 * Maps rows of the t_preset table to ScanPreset objects and back, through SQLite statements run on
 * a RoomDatabase. The constructor builds three reusable statement adapters (insert, update and
 * delete by id) that the batch write methods share. Each batch write runs inside one transaction,
 * so a failure on any element rolls back the whole call. Reads come in two forms: blocking methods
 * that query, map every row and release the pooled statement before returning, and Flowable or
 * Single methods that defer the work until subscription. Flowable readers keep their bound
 * statement for their whole lifetime and re-run it whenever Room reports that t_preset changed.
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

import com.taldeto.code.db.model.ScanPreset;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for t_preset, written as Room 2.3 generates it (this build runs no Room annotation processor).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanPresetDao_Impl implements ScanPresetDao {
  // Database that every statement in this class compiles against and whose transactions wrap each
  // write.
  private final RoomDatabase __db;

  // Insert adapter shared by insert and insertList; it holds the SQL once and rebinds it for each
  // entity.
  private final EntityInsertionAdapter<ScanPreset> __insertionAdapterOfScanPreset;

  // Delete adapter used by delete; it matches rows only by id, so every other field of the passed
  // objects is ignored.
  private final EntityDeletionOrUpdateAdapter<ScanPreset> __deletionAdapterOfScanPreset;

  // Update adapter used by update and updateList; it rewrites all ten columns of the row whose id
  // matches.
  private final EntityDeletionOrUpdateAdapter<ScanPreset> __updateAdapterOfScanPreset;

  // Only SQL text and binding logic are set up here; no SQL is executed until a DAO method is
  // called, so construction does no database work.
  public ScanPresetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL and bind fills the statement for one entity;
    // the adapter walks the array passed to insert or insertList.
    this.__insertionAdapterOfScanPreset = new EntityInsertionAdapter<ScanPreset>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions below: 1 is uuid through 9 version, and
        // 10 is id. nullif(?, 0) turns an id of 0 into NULL, so for an INTEGER PRIMARY KEY column
        // a fresh ScanPreset with id 0 lets SQLite pick the row id, while a non-zero id is
        // inserted as given. OR ABORT makes a constraint clash throw; the calling method then
        // skips setTransactionSuccessful, so the whole batch is rolled back.
        return "INSERT OR ABORT INTO `t_preset` (`uuid`,`name`,`content`,`user_id`,`desc`,`create_time`,`upload`,`server_time`,`version`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanPreset value) {
        // A nullable string needs bindNull because bindString rejects null; every text column
        // follows this same pattern.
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
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDesc());
        }
        // Primitive fields bind as integers. upload is stored as 1 for true and 0 for false, which
        // matches the getInt != 0 read in the queries.
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getUpload() ? 1 : 0);
        stmt.bindLong(8, value.getServerTime());
        stmt.bindLong(9, value.getVersion());
        // Position 10 feeds the nullif above, so a zero id here becomes NULL in the table key.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__deletionAdapterOfScanPreset = new EntityDeletionOrUpdateAdapter<ScanPreset>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_preset` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanPreset value) {
        // A ScanPreset whose id matches no row deletes nothing and adds 0 to handleMultiple's
        // total.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfScanPreset = new EntityDeletionOrUpdateAdapter<ScanPreset>(__db) {
      @Override
      public String createQuery() {
        // There are eleven placeholders: 1 to 10 repeat the insert column order and 11 is the
        // WHERE key. Because SET also assigns id, the key is rewritten to itself.
        return "UPDATE OR ABORT `t_preset` SET `uuid` = ?,`name` = ?,`content` = ?,`user_id` = ?,`desc` = ?,`create_time` = ?,`upload` = ?,`server_time` = ?,`version` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanPreset value) {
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
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDesc());
        }
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getUpload() ? 1 : 0);
        stmt.bindLong(8, value.getServerTime());
        stmt.bindLong(9, value.getVersion());
        stmt.bindLong(10, value.getId());
        // Position 11 carries the same id as position 10, so the update never moves a row to
        // another id. An object whose id is absent from the table changes no row.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  // Returns every row of the user whose content matches a LIKE pattern, newest server_time first
  // and, on ties, highest id first. The pattern is bound unchanged, so the wildcards come from the
  // caller. For example, "%abc%" matches any content containing abc, while "abc" alone matches
  // only content equal to abc, ignoring ASCII case.
  @Override
  public List<ScanPreset> findByContent(final String userId, final String content) {
    final String _sql = "select * from t_preset where user_id=? and content LIKE ? order by server_time desc, id desc";
    // Borrows a pooled query object with room for two arguments; it must go back through release
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId binds SQL NULL, and user_id = NULL is never true, so the result is then an
    // empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex++;
    // Room's guard that this blocking read isn't issued from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; false skips the cursor copy Room can make, and null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once per query and reused for every row. A missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount makes the cursor count its rows first, so the list is sized exactly. An empty
      // result yields an empty list, never null.
      final List<ScanPreset> _result = new ArrayList<ScanPreset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments follow the ScanPreset constructor order: five strings, then createTime,
        // upload, serverTime, version and id. Text columns go through isNull to keep nulls, while
        // numeric columns read a NULL as 0.
        _result.add(new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query goes back only
      // after nothing reads from it. The finally block does this even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Deferred insert: nothing touches the database until the Single is subscribed, and each
  // subscription runs the insert again in its own transaction. It emits the new row ids in the
  // order of the given objects.
  @Override
  public Single<List<Long>> insert(final ScanPreset... scanpresets) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The callable opens its own transaction on the thread where the Single is subscribed.
        __db.beginTransaction();
        try {
          // Inserts each object in turn. If one throws, setTransactionSuccessful is skipped and
          // endTransaction rolls back those already written, so the batch is all or nothing.
          List<Long> _result = __insertionAdapterOfScanPreset.insertAndReturnIdsList(scanpresets);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction commits only when setTransactionSuccessful ran; otherwise it rolls
          // back.
          __db.endTransaction();
        }
      }
    });
  }

  // Blocking form of insert that runs on the calling thread and returns the ids directly. An empty
  // array writes nothing and returns an empty list.
  @Override
  public List<Long> insertList(final ScanPreset... scanpresets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfScanPreset.insertAndReturnIdsList(scanpresets);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred batch update whose Single emits how many rows changed in total. For example, three
  // objects of which one has an unknown id emit 2.
  @Override
  public Single<Integer> update(final ScanPreset... scanpresets) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per object and sums the affected-row counts.
          Integer _result = __updateAdapterOfScanPreset.handleMultiple(scanpresets);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Same update as update, run at once on the calling thread and returning the summed row count
  // directly.
  @Override
  public int updateList(final ScanPreset... scanpresets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfScanPreset.handleMultiple(scanpresets);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred batch delete by id. It emits the number of rows removed, and objects with no matching
  // id add nothing.
  @Override
  public Single<Integer> delete(final ScanPreset... scanpresets) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Each object issues one DELETE ... WHERE id = ?, and the per-object counts are summed.
          Integer _result = __deletionAdapterOfScanPreset.handleMultiple(scanpresets);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Finds the user's presets whose content equals content exactly or matches either of the two
  // LIKE patterns lCode and rCode, ordered as in findByContent. Every match is returned; the first
  // element, if any, is the match with the latest server_time.
  @Override
  public List<ScanPreset> findOneByContent(final String userId, final String content, final String lCode, final String rCode) {
    final String _sql = "select * from t_preset where user_id=? and (content=? OR content LIKE ? OR content LIKE ?) order by server_time desc, id desc";
    // Four arguments are bound in the order they appear in the SQL: userId, content, lCode, rCode.
    // A null pattern binds NULL, which makes that OR branch never match rather than match
    // everything.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    _argIndex++;
    if (lCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lCode);
    }
    _argIndex++;
    if (rCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rCode);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ScanPreset> _result = new ArrayList<ScanPreset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes one preset by id. The Flowable runs the query on subscription and again every time
  // Room reports a write to t_preset, even if this row did not change. When no row has this id the
  // callable returns null, and the Flowable emits nothing for that round rather than failing.
  @Override
  public Flowable<ScanPreset> findById(final int id) {
    final String _sql = "select * from t_preset where id=?";
    // The statement is bound once here and reused by every re-run of the callable, so it is not
    // released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    // false means each re-query runs outside a transaction. The table list is what Room watches to
    // trigger re-queries.
    return RxRoom.createFlowable(__db, false, new String[]{"t_preset"}, new Callable<ScanPreset>() {
      @Override
      public ScanPreset call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final ScanPreset _result;
            // Only the first row is mapped; any further rows are ignored.
            if (_cursor.moveToFirst()) {
              _result = new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId));
            } else {
              _result = null;
            }
            return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the callable itself is garbage-collected, because
      // the Flowable may call it again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one preset by id, run on the calling thread; it returns null when no row
  // matches.
  @Override
  public ScanPreset findByIdNoThread(final long id) {
    final String _sql = "select * from t_preset where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final ScanPreset _result;
      // An empty cursor means no row has this id, so null is returned instead of a ScanPreset.
      if (_cursor.moveToFirst()) {
        _result = new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the preset whose uuid matches, or null when none does. A null uuid is compared with =
  // NULL and therefore always yields null. If several rows share a uuid, only the first one SQLite
  // returns is mapped.
  @Override
  public ScanPreset findByUuid(final String uuid) {
    final String _sql = "select * from t_preset where uuid=?";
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
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final ScanPreset _result;
      if (_cursor.moveToFirst()) {
        _result = new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Replaces the user_id of every row holding the fixed value written in the SQL with userId, in
  // one transaction. A null userId sets those rows' user_id to NULL, after which the user_id = ?
  // queries here no longer find them.
  @Override
  public void updateUserIdsForNull(final String userId) {
    final String _sql = "update t_preset set user_id = ? WHERE user_id = '0000'";
    __db.assertNotSuspendingTransaction();
    // compileStatement prepares the statement for this call only; it is bound before the
    // transaction begins and executed inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the changed-row count, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking list of the user's presets whose upload flag is 1, in whatever order SQLite returns
  // them, since the SQL has no ORDER BY.
  @Override
  public List<ScanPreset> findAll(final String userId) {
    // upload is compared with 1, the value the adapters store for true.
    final String _sql = "select * from t_preset WHERE user_id = ? AND upload = 1";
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
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ScanPreset> _result = new ArrayList<ScanPreset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable counterpart for the flag value 0: it emits the user's rows with upload = 0 on
  // subscription and a fresh list after every write to t_preset. Because the query returns a list,
  // an empty match emits an empty list rather than nothing.
  @Override
  public Flowable<List<ScanPreset>> findUnUploadAll(final String userId) {
    final String _sql = "select * from t_preset WHERE user_id = ? AND upload = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // Same watch setup as findById; the bound statement lives as long as this callable.
    return RxRoom.createFlowable(__db, false, new String[]{"t_preset"}, new Callable<List<ScanPreset>>() {
      @Override
      public List<ScanPreset> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<ScanPreset> _result = new ArrayList<ScanPreset>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId)));
            }
            return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only on garbage collection, for the same reason as in findById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes every row whose uuid is in the list, in one statement and one transaction. The list
  // must not be null, since its size is read first. A null element binds NULL and matches no row.
  @Override
  public void deleteByUuids(final List<String> uuids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from t_preset WHERE uuid IN (");
    final int _inputSize_uuids = uuids.size();
    // Writes one ? per element, separated by commas, so three uuids give "delete from t_preset
    // WHERE uuid IN (?,?,?)". An empty list gives IN (), which SQLite accepts and which matches
    // nothing. The list length is bounded by SQLite's limit on bound parameters per statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_uuids);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Bind positions start at 1 and follow the list's iteration order, matching the placeholders
    // written above.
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

  // Counts the user's presets whose name, content or desc matches the pattern blurry, the same
  // filter that getAllByUserId and queryByUserId use. The pattern is bound three times, once per
  // column. With "%scan%", a row that matches in one or more of those columns counts once.
  @Override
  public int countByUserId(final String userId, final String blurry) {
    final String _sql = "select count(*) from t_preset WHERE user_id = ? AND (name LIKE ? OR content LIKE ? OR `desc` LIKE ?) order by server_time desc, id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex++;
    // The same value goes to positions 2, 3 and 4, one per LIKE. A null blurry makes all three
    // comparisons unknown, so the count is 0.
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
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row, read from column 0; the 0 fallback covers an empty
      // cursor.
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

  // Observes the rows counted by countByUserId, newest server_time first and then highest id. It
  // emits a new list on subscription and after each write to t_preset.
  @Override
  public Flowable<List<ScanPreset>> getAllByUserId(final String userId, final String blurry) {
    final String _sql = "select * from t_preset WHERE user_id = ? AND (name LIKE ? OR content LIKE ? OR `desc` LIKE ?) order by server_time desc, id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    // The statement with its four bound values is shared by all re-queries of this Flowable.
    return RxRoom.createFlowable(__db, false, new String[]{"t_preset"}, new Callable<List<ScanPreset>>() {
      @Override
      public List<ScanPreset> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final List<ScanPreset> _result = new ArrayList<ScanPreset>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId)));
            }
            return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only on garbage collection, as in findById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking version of getAllByUserId that returns one snapshot list on the calling thread and
  // releases the statement before returning.
  @Override
  public List<ScanPreset> queryByUserId(final String userId, final String blurry) {
    // The SQL and binding are identical to getAllByUserId and, apart from selecting count(*), to
    // countByUserId, so the three agree on which rows match.
    final String _sql = "select * from t_preset WHERE user_id = ? AND (name LIKE ? OR content LIKE ? OR `desc` LIKE ?) order by server_time desc, id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
    if (blurry == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blurry);
    }
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "server_time");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ScanPreset> _result = new ArrayList<ScanPreset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ScanPreset(_cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent), _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getInt(_cursorIndexOfUpload) != 0, _cursor.getLong(_cursorIndexOfServerTime), _cursor.getInt(_cursorIndexOfVersion), _cursor.getLong(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every preset of the user in one transaction; a null userId matches no row and deletes
  // nothing.
  @Override
  public void deleteAll(final String userId) {
    final String _sql = "DELETE FROM t_preset WHERE user_id = ?";
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex++;
    // The statement is compiled and bound before beginTransaction, so only the execution itself
    // sits inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
