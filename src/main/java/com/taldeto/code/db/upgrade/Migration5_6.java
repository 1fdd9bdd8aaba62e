/*
 * Room migration from schema 5 to 6 that adds a deleted flag column to t_codes, t_note and
 * t_express.
 */
package com.taldeto.code.db.upgrade;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 6: scan codes, notes and parcels are deleted softly (deleted = 1) instead of removed.
 */
public class Migration5_6 extends Migration {
    public Migration5_6() {
        super(5, 6);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // SQLite needs a default when adding a NOT NULL column, so every existing row starts with
        // deleted = 0.
        database.execSQL("ALTER TABLE `t_codes` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `t_note` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `t_express` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0");
    }
}
