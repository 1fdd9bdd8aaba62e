/*
 * Shared error callback that casts its argument to Throwable and toasts its message. Nothing is
 * shown when the message is null.
 */
package app.warehouse.allocation.callback;

import app.util.ToastUtils;

import io.reactivex.functions.Consumer;

public final class ErrorToastConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        String str = ((Throwable) obj).getMessage();
        if (str != null) {
            ToastUtils.show(str);
        }
    }

    public static final ErrorToastConsumer INSTANCE = new ErrorToastConsumer();
}
