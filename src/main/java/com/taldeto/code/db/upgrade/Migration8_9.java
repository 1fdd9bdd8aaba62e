package com.taldeto.code.db.upgrade;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 9: scan codes keep their update time; scan rules get a count limit (-1 = none) and its mode.
 */
public class Migration8_9 extends Migration {
    public Migration8_9() {
        super(8, 9);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Existing codes get update_time 0. Existing rules get limit_count -1, so they stay
        // unlimited.
        database.execSQL("ALTER TABLE `t_codes` ADD COLUMN `update_time` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `t_rules` ADD COLUMN `limit_count` INTEGER NOT NULL DEFAULT -1");
        database.execSQL("ALTER TABLE `t_rules` ADD COLUMN `limit_count_mode` INTEGER NOT NULL DEFAULT 0");
    }
}
