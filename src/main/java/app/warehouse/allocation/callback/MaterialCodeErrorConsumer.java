package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Loading the goods code failed: only logged, the screen keeps what it shows.
 */
public final class MaterialCodeErrorConsumer implements Consumer<Throwable> {
    public static final MaterialCodeErrorConsumer INSTANCE = new MaterialCodeErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        // Holds no state, so one shared instance serves every call.
        Timber.e(th);
    }
}
