/*
 * Takes the database path emitted at startup and logs it with the milliseconds elapsed since
 * MyApp.startTime, measured with SystemClock.elapsedRealtime.
 */
package lib.app.main.util;

import android.os.SystemClock;
import android.util.Log;

import com.taldeto.code.MyApp;

import io.reactivex.functions.Consumer;

/** Logs how long the startup work took from process start. */
public final class StartupConsumer implements Consumer<String> {
    public static final StartupConsumer INSTANCE = new StartupConsumer();

    private StartupConsumer() {
    }

    @Override
    public void accept(String path) {
        // An empty path here means the database helper reported no path, since StartupSource emits
        // "" in place of null.
        Log.d("Startup", "database ready at " + path + " after " + (SystemClock.elapsedRealtime() - MyApp.startTime) + " ms");
    }
}
