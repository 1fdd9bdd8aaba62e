package lib.app.main.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** A failed startup step is logged; the app goes on, the database is opened again on first use. */
public final class StartupErrorConsumer implements Consumer<Throwable> {
    public static final StartupErrorConsumer INSTANCE = new StartupErrorConsumer();

    private StartupErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        // Only logs and rethrows nothing, so startup carries on without the opened database.
        Log.e("Startup", "startup work failed", throwable);
    }
}
