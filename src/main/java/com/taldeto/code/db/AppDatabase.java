package com.taldeto.code.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.taldeto.code.db.dao.AccurateCheckDao;
import com.taldeto.code.db.dao.RequestOfflineDao;
import com.taldeto.code.db.dao.ScanCodeDao;
import com.taldeto.code.db.dao.ScanExpressDao;
import com.taldeto.code.db.dao.ScanNoteDao;
import com.taldeto.code.db.dao.ScanPresetDao;
import com.taldeto.code.db.dao.ScanRuleDao;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.db.model.RequestOffline;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.db.model.ScanNote;
import com.taldeto.code.db.model.ScanPreset;
import com.taldeto.code.db.model.ScanRule;

/**
 * The app's local database ("tb_core", opened by MyApp): scan codes and notes, preset codes, scan
 * rules, parcels, accurate checks and requests waiting to be sent. Migrations 5..10 live in
 * db.upgrade.
 */
@Database(entities = {ScanCode.class, ScanNote.class, ScanPreset.class, ScanRule.class, ScanExpress.class,
        AccurateCheck.class, RequestOffline.class}, version = 10, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Each DAO accessor is implemented in AppDatabase_Impl, which creates the DAO on first call
    // and then returns that same instance for this database.
    public abstract ScanCodeDao scanCodeDao();

    public abstract ScanNoteDao scanNoteDao();

    public abstract ScanPresetDao scanPresetDao();

    public abstract ScanRuleDao scanRuleDao();

    public abstract ScanExpressDao scanExpressDao();

    public abstract AccurateCheckDao accurateCheckDao();

    // A new entity needs an entry in @Database, here and in AppDatabase_Impl's create, validate,
    // drop, clear and tracker lists, plus a version bump and a migration.
    public abstract RequestOfflineDao requestOfflineDao();
}
