/*
 * Implements AppDatabase for Room's runtime over seven tables. createOpenHelper hands
 * RoomOpenHelper a delegate that creates, drops and validates the schema and reacts to open, so
 * Room can build a new file, migrate an older one or reject one whose stored identity hash
 * differs. createInvalidationTracker names the tables whose changes observers hear about, and
 * clearAllTables empties them all in one transaction. Each DAO accessor builds its implementation
 * on first call under this object's lock and returns that same instance afterwards. Table names,
 * columns and indices appear in several places (create, validate, tracker, clear) and must stay in
 * step.
 */
package com.taldeto.code.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taldeto.code.db.dao.AccurateCheckDao;
import com.taldeto.code.db.dao.AccurateCheckDao_Impl;
import com.taldeto.code.db.dao.RequestOfflineDao;
import com.taldeto.code.db.dao.ScanCodeDao_Impl;
import com.taldeto.code.db.dao.ScanRuleDao_Impl;
import com.taldeto.code.db.dao.RequestOfflineDao_Impl;
import com.taldeto.code.db.dao.ScanCodeDao;
import com.taldeto.code.db.dao.ScanExpressDao;
import com.taldeto.code.db.dao.ScanExpressDao_Impl;
import com.taldeto.code.db.dao.ScanNoteDao;
import com.taldeto.code.db.dao.ScanNoteDao_Impl;
import com.taldeto.code.db.dao.ScanPresetDao;
import com.taldeto.code.db.dao.ScanPresetDao_Impl;
import com.taldeto.code.db.dao.ScanRuleDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room implementation of AppDatabase, written as Room 2.3 generates it (this build runs no
 * Room annotation processor). Schema version 10; Room.databaseBuilder finds this class by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances, null until their accessor first runs. Because they are volatile, a value
  // written inside the synchronized block is seen fully built by a thread that reads it on the
  // accessor's unlocked fast path.
  private volatile ScanCodeDao _scanCodeDao;

  private volatile ScanNoteDao _scanNoteDao;

  private volatile ScanPresetDao _scanPresetDao;

  private volatile ScanRuleDao _scanRuleDao;

  private volatile ScanExpressDao _scanExpressDao;

  private volatile AccurateCheckDao _accurateCheckDao;

  private volatile RequestOfflineDao _requestOfflineDao;

  // Room calls this when the database object is built. The returned helper opens the file only on
  // first access, so none of the delegate methods below run until the first read or write.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 10 must equal the version on AppDatabase. The first string is the identity hash written
    // with this schema and checked on every open; the second is also accepted as a match. When the
    // file holds another hash at the same version, Room throws instead of opening it, so any
    // schema change needs a new version and a migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a fresh file and after a destructive drop; an existing file never passes here.
        // A column added to any statement therefore also needs a migration and the same change in
        // onValidateSchema. In t_codes only image may be null, and AUTOINCREMENT keeps SQLite from
        // reusing the id of a removed row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_codes` (`uuid` TEXT NOT NULL, `scan_id` TEXT NOT NULL, `name` TEXT NOT NULL, `content` TEXT NOT NULL, `user_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `desc` TEXT NOT NULL, `version` INTEGER NOT NULL, `count` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `scan_time` INTEGER NOT NULL, `server_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deleted` INTEGER NOT NULL, `image` TEXT, `update_time` INTEGER NOT NULL)");
        // No column of t_note may hold null; id is the only value SQLite fills in by itself.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_note` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `comment` TEXT NOT NULL, `user_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `input` INTEGER NOT NULL, `type` TEXT NOT NULL, `version` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `server_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_preset` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `content` TEXT NOT NULL, `user_id` TEXT NOT NULL, `desc` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `server_time` INTEGER NOT NULL, `version` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_rules` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `user_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `content` TEXT NOT NULL, `content_rule` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `server_time` INTEGER NOT NULL, `version` INTEGER NOT NULL, `limit_count` INTEGER NOT NULL, `limit_count_mode` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike the other tables, t_express lists id first and gets no index below. Nothing stops
        // two rows with the same uuid, user and waybill number, and only local_image may be null
        // here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_express` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `waybill_no` TEXT NOT NULL, `type` INTEGER NOT NULL, `address` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `image` TEXT NOT NULL, `labels` TEXT NOT NULL, `comment` TEXT NOT NULL, `exception` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `local_image` TEXT, `scan_time` INTEGER NOT NULL, `extend` TEXT NOT NULL, `completed` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_check` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `json` TEXT NOT NULL, `user_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `mark` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // In t_offline, param and extend are the only columns that may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `param` TEXT, `extend` TEXT, `status` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        // No two t_codes rows may share uuid, user_id and scan_id together. For example, rows (u1,
        // A, s1) and (u1, A, s2) can both exist, but a second (u1, A, s1) breaks the constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_codes_uuid_user_id_scan_id` ON `t_codes` (`uuid`, `user_id`, `scan_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_note_uuid_user_id` ON `t_note` (`uuid`, `user_id`)");
        // The preset key starts with content: one user may keep the same content twice only under
        // different uuids.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_preset_content_user_id_uuid` ON `t_preset` (`content`, `user_id`, `uuid`)");
        // Rules are keyed by name, user and uuid, so a name repeats for a user only with a new
        // uuid.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_rules_name_user_id_uuid` ON `t_rules` (`name`, `user_id`, `uuid`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_check_uuid_user_id` ON `t_check` (`uuid`, `user_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_offline_uuid_user_id` ON `t_offline` (`uuid`, `user_id`)");
        // Room's own table, holding a single row with the identity hash. It is written here so the
        // next open can compare the hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ca2421267b2b2868a9adcd1e4e861bd6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to destructive migration. All seven tables and their data are
        // removed, createAllTables then rebuilds them, and the loop below lets each registered
        // callback react.
        _db.execSQL("DROP TABLE IF EXISTS `t_codes`");
        _db.execSQL("DROP TABLE IF EXISTS `t_note`");
        _db.execSQL("DROP TABLE IF EXISTS `t_preset`");
        _db.execSQL("DROP TABLE IF EXISTS `t_rules`");
        _db.execSQL("DROP TABLE IF EXISTS `t_express`");
        _db.execSQL("DROP TABLE IF EXISTS `t_check`");
        _db.execSQL("DROP TABLE IF EXISTS `t_offline`");
        // mCallbacks is null when the builder was given no callback, hence the check before each
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called once for a new file, after the tables and the identity row exist, so callbacks
        // can seed data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up, so the tracker and later DAO
        // calls work on this open database. The callbacks run last and find both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrations run, any Room FTS sync triggers are removed so that altering tables
        // does not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after migrating, since this schema has no FTS tables whose triggers
      // would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations, and after creation when the file already held a schema. Each table
      // is checked in turn, and the first mismatch returns invalid with the expected and found
      // descriptions. Room then throws, and the tables after it are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 means
        // not in it; id is 1) and default value. The map size is only an initial capacity, here
        // the 16 columns of t_codes.
        final HashMap<String, TableInfo.Column> _columnsCodes = new HashMap<String, TableInfo.Column>(16);
        _columnsCodes.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("scan_id", new TableInfo.Column("scan_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("scan_time", new TableInfo.Column("scan_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("server_time", new TableInfo.Column("server_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // image is declared nullable, matching the one t_codes column created without NOT NULL.
        // Flipping either side alone fails validation.
        _columnsCodes.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodes.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table has foreign keys, so every expected set of them is empty, and the table on disk
        // must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCodes = new HashSet<TableInfo.Index>(1);
        // true marks the index unique. The column list and its order must match the CREATE INDEX
        // statement, since equality compares them.
        _indicesCodes.add(new TableInfo.Index("index_t_codes_uuid_user_id_scan_id", true, Arrays.asList("uuid", "user_id", "scan_id")));
        final TableInfo _infoCodes = new TableInfo("t_codes", _columnsCodes, _foreignKeysCodes, _indicesCodes);
        // TableInfo.read gathers the table's real columns, foreign keys and indices from the open
        // file, and equals compares them with the expected TableInfo.
        final TableInfo _existingCodes = TableInfo.read(_db, "t_codes");
        if (! _infoCodes.equals(_existingCodes)) {
          // The message names the entity class behind the table and reaches the developer through
          // the exception Room throws on an invalid result.
          return new RoomOpenHelper.ValidationResult(false, "t_codes(com.taldeto.code.db.model.ScanCode).\n"
                  + " Expected:\n" + _infoCodes + "\n"
                  + " Found:\n" + _existingCodes);
        }
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(13);
        _columnsNote.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("input", new TableInfo.Column("input", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("server_time", new TableInfo.Column("server_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(1);
        _indicesNote.add(new TableInfo.Index("index_t_note_uuid_user_id", true, Arrays.asList("uuid", "user_id")));
        final TableInfo _infoNote = new TableInfo("t_note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "t_note");
        if (! _infoNote.equals(_existingNote)) {
          return new RoomOpenHelper.ValidationResult(false, "t_note(com.taldeto.code.db.model.ScanNote).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsPreset = new HashMap<String, TableInfo.Column>(10);
        _columnsPreset.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("server_time", new TableInfo.Column("server_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreset.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreset = new HashSet<TableInfo.Index>(1);
        _indicesPreset.add(new TableInfo.Index("index_t_preset_content_user_id_uuid", true, Arrays.asList("content", "user_id", "uuid")));
        final TableInfo _infoPreset = new TableInfo("t_preset", _columnsPreset, _foreignKeysPreset, _indicesPreset);
        final TableInfo _existingPreset = TableInfo.read(_db, "t_preset");
        if (! _infoPreset.equals(_existingPreset)) {
          return new RoomOpenHelper.ValidationResult(false, "t_preset(com.taldeto.code.db.model.ScanPreset).\n"
                  + " Expected:\n" + _infoPreset + "\n"
                  + " Found:\n" + _existingPreset);
        }
        final HashMap<String, TableInfo.Column> _columnsRules = new HashMap<String, TableInfo.Column>(12);
        _columnsRules.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("content_rule", new TableInfo.Column("content_rule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("server_time", new TableInfo.Column("server_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("limit_count", new TableInfo.Column("limit_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("limit_count_mode", new TableInfo.Column("limit_count_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRules.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRules = new HashSet<TableInfo.Index>(1);
        _indicesRules.add(new TableInfo.Index("index_t_rules_name_user_id_uuid", true, Arrays.asList("name", "user_id", "uuid")));
        final TableInfo _infoRules = new TableInfo("t_rules", _columnsRules, _foreignKeysRules, _indicesRules);
        final TableInfo _existingRules = TableInfo.read(_db, "t_rules");
        if (! _infoRules.equals(_existingRules)) {
          return new RoomOpenHelper.ValidationResult(false, "t_rules(com.taldeto.code.db.model.ScanRule).\n"
                  + " Expected:\n" + _infoRules + "\n"
                  + " Found:\n" + _existingRules);
        }
        final HashMap<String, TableInfo.Column> _columnsExpress = new HashMap<String, TableInfo.Column>(20);
        _columnsExpress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("waybill_no", new TableInfo.Column("waybill_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("labels", new TableInfo.Column("labels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("exception", new TableInfo.Column("exception", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("local_image", new TableInfo.Column("local_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("scan_time", new TableInfo.Column("scan_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("extend", new TableInfo.Column("extend", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpress.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpress = new HashSet<TableInfo.ForeignKey>(0);
        // t_express expects an empty index set, so an index added to that table on disk would also
        // fail validation until it is listed here.
        final HashSet<TableInfo.Index> _indicesExpress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpress = new TableInfo("t_express", _columnsExpress, _foreignKeysExpress, _indicesExpress);
        final TableInfo _existingExpress = TableInfo.read(_db, "t_express");
        if (! _infoExpress.equals(_existingExpress)) {
          return new RoomOpenHelper.ValidationResult(false, "t_express(com.taldeto.code.db.model.ScanExpress).\n"
                  + " Expected:\n" + _infoExpress + "\n"
                  + " Found:\n" + _existingExpress);
        }
        final HashMap<String, TableInfo.Column> _columnsCheck = new HashMap<String, TableInfo.Column>(9);
        _columnsCheck.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("mark", new TableInfo.Column("mark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheck.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheck = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheck = new HashSet<TableInfo.Index>(1);
        _indicesCheck.add(new TableInfo.Index("index_t_check_uuid_user_id", true, Arrays.asList("uuid", "user_id")));
        final TableInfo _infoCheck = new TableInfo("t_check", _columnsCheck, _foreignKeysCheck, _indicesCheck);
        final TableInfo _existingCheck = TableInfo.read(_db, "t_check");
        if (! _infoCheck.equals(_existingCheck)) {
          return new RoomOpenHelper.ValidationResult(false, "t_check(com.taldeto.code.db.model.AccurateCheck).\n"
                  + " Expected:\n" + _infoCheck + "\n"
                  + " Found:\n" + _existingCheck);
        }
        final HashMap<String, TableInfo.Column> _columnsOffline = new HashMap<String, TableInfo.Column>(10);
        _columnsOffline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // param and extend are the two optional columns of t_offline, matching its CREATE
        // statement.
        _columnsOffline.put("param", new TableInfo.Column("param", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("extend", new TableInfo.Column("extend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffline.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffline = new HashSet<TableInfo.Index>(1);
        _indicesOffline.add(new TableInfo.Index("index_t_offline_uuid_user_id", true, Arrays.asList("uuid", "user_id")));
        final TableInfo _infoOffline = new TableInfo("t_offline", _columnsOffline, _foreignKeysOffline, _indicesOffline);
        final TableInfo _existingOffline = TableInfo.read(_db, "t_offline");
        if (! _infoOffline.equals(_existingOffline)) {
          return new RoomOpenHelper.ValidationResult(false, "t_offline(com.taldeto.code.db.model.RequestOffline).\n"
                  + " Expected:\n" + _infoOffline + "\n"
                  + " Found:\n" + _existingOffline);
        }
        // All seven tables matched, so Room may finish the create or migration and open the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ca2421267b2b2868a9adcd1e4e861bd6", "1f1ab1f80264b9fa8083db12570ba061");
    // The file name comes from Room's configuration. A null name, as given by an in-memory
    // builder, gives a database that is never written to disk.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is whatever the Room builder was given, the framework SQLite helper by default.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, since the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these seven names can be observed. A table added to the schema but left off this list
    // would not notify LiveData or Flow queries of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_codes", "t_note", "t_preset", "t_rules", "t_express", "t_check", "t_offline");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The seven DELETEs share one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_codes`");
      _db.execSQL("DELETE FROM `t_note`");
      _db.execSQL("DELETE FROM `t_preset`");
      _db.execSQL("DELETE FROM `t_rules`");
      _db.execSQL("DELETE FROM `t_express`");
      _db.execSQL("DELETE FROM `t_check`");
      _db.execSQL("DELETE FROM `t_offline`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure. The full checkpoint copies pending write-ahead-log pages into
      // the main file, then VACUUM rebuilds the file to release the freed space. VACUUM cannot run
      // inside a transaction, so it is skipped while the caller still holds one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked creation: the unlocked read returns at once when the DAO exists. Otherwise the
  // lock on this database makes sure only one ScanCodeDao_Impl is made, even when two threads
  // arrive together.
  @Override
  public ScanCodeDao scanCodeDao() {
    if (_scanCodeDao != null) {
      return _scanCodeDao;
    } else {
      synchronized(this) {
        if(_scanCodeDao == null) {
          _scanCodeDao = new ScanCodeDao_Impl(this);
        }
        return _scanCodeDao;
      }
    }
  }

  // Same lazy creation as scanCodeDao, using the same lock on this object as every other accessor.
  @Override
  public ScanNoteDao scanNoteDao() {
    if (_scanNoteDao != null) {
      return _scanNoteDao;
    } else {
      synchronized(this) {
        if(_scanNoteDao == null) {
          _scanNoteDao = new ScanNoteDao_Impl(this);
        }
        return _scanNoteDao;
      }
    }
  }

  // Built on first use and bound to this database; later calls get the cached instance.
  @Override
  public ScanPresetDao scanPresetDao() {
    if (_scanPresetDao != null) {
      return _scanPresetDao;
    } else {
      synchronized(this) {
        if(_scanPresetDao == null) {
          _scanPresetDao = new ScanPresetDao_Impl(this);
        }
        return _scanPresetDao;
      }
    }
  }

  // Same double-checked pattern; the null test inside the lock stops a second thread from
  // replacing an instance the first one already returned.
  @Override
  public ScanRuleDao scanRuleDao() {
    if (_scanRuleDao != null) {
      return _scanRuleDao;
    } else {
      synchronized(this) {
        if(_scanRuleDao == null) {
          _scanRuleDao = new ScanRuleDao_Impl(this);
        }
        return _scanRuleDao;
      }
    }
  }

  // Lazily created like the others; all callers share one ScanExpressDao_Impl for the life of this
  // database object.
  @Override
  public ScanExpressDao scanExpressDao() {
    if (_scanExpressDao != null) {
      return _scanExpressDao;
    } else {
      synchronized(this) {
        if(_scanExpressDao == null) {
          _scanExpressDao = new ScanExpressDao_Impl(this);
        }
        return _scanExpressDao;
      }
    }
  }

  // Same lazy, locked creation, so the accurate-check DAO is built only when first asked for.
  @Override
  public AccurateCheckDao accurateCheckDao() {
    if (_accurateCheckDao != null) {
      return _accurateCheckDao;
    } else {
      synchronized(this) {
        if(_accurateCheckDao == null) {
          _accurateCheckDao = new AccurateCheckDao_Impl(this);
        }
        return _accurateCheckDao;
      }
    }
  }

  // The last accessor follows the same pattern: the unlocked read first, then a locked
  // check-and-create.
  @Override
  public RequestOfflineDao requestOfflineDao() {
    if (_requestOfflineDao != null) {
      return _requestOfflineDao;
    } else {
      synchronized(this) {
        if(_requestOfflineDao == null) {
          _requestOfflineDao = new RequestOfflineDao_Impl(this);
        }
        return _requestOfflineDao;
      }
    }
  }
}
