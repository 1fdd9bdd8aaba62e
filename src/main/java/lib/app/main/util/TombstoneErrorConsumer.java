package lib.app.main.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Crash-log handling failed; the logs stay for the next start. */
public final class TombstoneErrorConsumer implements Consumer<Throwable> {
    public static final TombstoneErrorConsumer INSTANCE = new TombstoneErrorConsumer();

    private TombstoneErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        // Only logs; an error ends the whole chain, so later logs also wait for the next start.
        Log.e("Crash", "handling crash logs failed", throwable);
    }
}
