package com.taldeto.code.db.upgrade;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 7: a scan code may carry an image, a parcel a local image path.
 */
public class Migration6_7 extends Migration {
    public Migration6_7() {
        super(6, 7);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Nullable with no default, so existing rows read null: no image or local image yet.
        database.execSQL("ALTER TABLE `t_codes` ADD COLUMN `image` TEXT");
        database.execSQL("ALTER TABLE `t_express` ADD COLUMN `local_image` TEXT");
    }
}
