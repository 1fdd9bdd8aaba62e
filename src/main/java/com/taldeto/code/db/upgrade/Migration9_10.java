/*
 * Room migration from schema 9 to 10 that creates t_offline and a unique index on uuid and
 * user_id.
 */
package com.taldeto.code.db.upgrade;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 10: requests made while offline wait in t_offline until they are sent.
 */
public class Migration9_10 extends Migration {
    public Migration9_10() {
        super(9, 10);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // param and extend are the only nullable columns, and no column has a default, so each
        // insert must supply status, create_time and update_time.
        database.execSQL("CREATE TABLE IF NOT EXISTS `t_offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `param` TEXT, `extend` TEXT, `status` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        // A request uuid can occur once per user, so the same pending request cannot be stored
        // twice.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_offline_uuid_user_id` ON `t_offline` (`uuid`, `user_id`)");
    }
}
