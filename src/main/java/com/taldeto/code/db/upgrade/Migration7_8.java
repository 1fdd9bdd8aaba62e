/*
 * Room migration from schema 7 to 8 that creates the t_check table and a unique index on it.
 */
package com.taldeto.code.db.upgrade;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 8: accurate checks (t_check).
 */
public class Migration7_8 extends Migration {
    public Migration7_8() {
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Room checks the migrated table against its version 8 schema when the database opens, so
        // these columns must match the entity exactly.
        database.execSQL("CREATE TABLE IF NOT EXISTS `t_check` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `json` TEXT NOT NULL, `user_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `mark` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Only one row may exist for each (uuid, user_id) pair, so a second plain insert of the
        // same pair is rejected.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_check_uuid_user_id` ON `t_check` (`uuid`, `user_id`)");
    }
}
