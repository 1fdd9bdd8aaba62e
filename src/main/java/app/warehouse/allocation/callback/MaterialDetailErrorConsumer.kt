package app.warehouse.allocation.callback

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * The barcodes of the good could not be loaded: the error is only logged, and the screen keeps
 * what it shows.
 */
object MaterialDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Holds no state and touches no view, so one object serves every call.
        Timber.e(t)
    }
}
