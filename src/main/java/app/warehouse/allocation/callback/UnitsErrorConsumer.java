package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Loading the unit list failed: only logged, the screen keeps what it shows.
 */
public final class UnitsErrorConsumer implements Consumer<Throwable> {
    /**
     * It holds no state, so this one shared instance serves every subscription.
     */
    public static final UnitsErrorConsumer INSTANCE = new UnitsErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        Timber.e(th);
    }
}
