/*
 * Consumer that takes a throwable and ignores it. INSTANCE is the single shared copy, and it keeps
 * no state.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

public final class EmptyThrowableConsumer implements Consumer {
    public static final EmptyThrowableConsumer INSTANCE = new EmptyThrowableConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
    }
}
