package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Loading the depot list failed: only logged, the screen keeps what it shows.
 */
public final class LoadDepotListErrorConsumer implements Consumer<Throwable> {
    public static final LoadDepotListErrorConsumer INSTANCE = new LoadDepotListErrorConsumer();

    @Override
    public final void accept(Throwable th) {
        // No view is touched, so nothing here hides a loading indicator.
        Timber.e(th);
    }
}
