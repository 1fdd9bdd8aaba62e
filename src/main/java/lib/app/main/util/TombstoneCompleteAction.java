/*
 * Logs at debug level, under the Crash tag, that crash-log handling has completed; failures are
 * logged by TombstoneErrorConsumer instead.
 */
package lib.app.main.util;

import android.util.Log;

import io.reactivex.functions.Action;

/** Crash-log handling finished. */
public final class TombstoneCompleteAction implements Action {
    public static final TombstoneCompleteAction INSTANCE = new TombstoneCompleteAction();

    private TombstoneCompleteAction() {
    }

    @Override
    public void run() {
        Log.d("Crash", "crash logs handled");
    }
}
