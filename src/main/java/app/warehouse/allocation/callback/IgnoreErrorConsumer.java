/*
 * Shared stateless error handler that swallows every Throwable, for subscriptions whose failures
 * need no reaction at all.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        // Errors are deliberately ignored.
    }
}
