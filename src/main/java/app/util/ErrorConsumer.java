package app.util;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Error handler for background calls whose failure the user need not see: it only logs. */
public final class ErrorConsumer implements Consumer<Throwable> {

    /**
     * One shared instance; it keeps no state, so any stream can reuse it.
     */
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        // Logs a warning with the stack trace; the error is never rethrown.
        Timber.w(throwable, "ignored error");
    }
}
