package com.taldeto.code.db.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taldeto.code.MyApp;

import java.io.File;

/**
 * Access to the database of app versions before the Room database tb_core ("scan.db"), so
 * records still kept there can be read. Nothing is created: when the old file is absent the app
 * has nothing to carry over.
 */
public class OldDbHelper {
    public static final String OLD_DB_NAME = "scan.db";

    /**
     * Two separate handles: this one read-only (from open), the other read-write (from
     * getReadableDatabase). close() closes and clears both.
     */
    private SQLiteDatabase database;
    private SQLiteDatabase writableDatabase;

    public OldDbHelper() {
    }

    /** True when an old database file is on this device. */
    public boolean exists(Context context) {
        File file = context.getDatabasePath(OLD_DB_NAME);
        return file != null && file.exists();
    }

    /** The old database opened read-only, or null when there is none. */
    public synchronized SQLiteDatabase open(Context context) {
        // Reuse the handle only while it is still open. A closed one is opened again from the
        // file.
        if (database != null && database.isOpen()) {
            return database;
        }
        // A missing file is not an error here: callers get null and have nothing to carry over.
        if (!exists(context)) {
            return null;
        }
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(OLD_DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    /**
     * The old database opened for reading and writing (the old-history screen deletes rows from
     * it), in the application's context. When there is no old file, an empty in-memory database
     * stands in, so queries on TB_SCAN fail and callers treat that as no old records.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (writableDatabase != null && writableDatabase.isOpen()) {
            return writableDatabase;
        }
        Context context = MyApp.provider.getContext();
        if (exists(context)) {
            writableDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(OLD_DB_NAME).getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            writableDatabase = SQLiteDatabase.create(null);
        }
        return writableDatabase;
    }

    /**
     * Both handles are nulled, so the next call opens the file afresh.
     */
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (writableDatabase != null) {
            writableDatabase.close();
            writableDatabase = null;
        }
    }
}
