/*
 * Stateless singleton that ignores every Throwable; given as an error callback, it keeps failures
 * from reaching RxJava's global error handler.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

public final class SilentErrorConsumer implements Consumer<Throwable> {

    public static final SilentErrorConsumer INSTANCE = new SilentErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        // Errors are deliberately ignored.
    }
}
