/*
 * Deletes each crash-log file that the upload step passes on and logs the outcome.
 */
package lib.app.main.util;

import android.util.Log;

import java.io.File;

import io.reactivex.functions.Consumer;

/** Crash-log handling, step 5: removes a log the server took. */
public final class TombstoneConsumer implements Consumer<File> {
    public static final TombstoneConsumer INSTANCE = new TombstoneConsumer();

    private TombstoneConsumer() {
    }

    @Override
    public void accept(File file) {
        // delete() runs inside the log call; when it returns false the message says "kept" and
        // nothing is thrown, so the file stays.
        Log.d("Crash", "old crash log " + file.getName() + (file.delete() ? " removed" : " kept"));
    }
}
