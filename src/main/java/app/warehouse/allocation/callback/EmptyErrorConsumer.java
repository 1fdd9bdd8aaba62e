/*
 * Error handler that accepts a throwable and does nothing; INSTANCE is the one shared, stateless
 * copy.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

public final class EmptyErrorConsumer implements Consumer {
    public static final EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
