package app;

import android.os.Handler;
import android.os.Looper;

import ads.platform.base.callback.AdStartCallback;

/**
 * Waits for every ad SDK start the splash screen makes and then calls the callback once. Each start
 * listener registers itself when it is made and reports when its SDK answers. If no listener has
 * registered by the next main-thread turn (no platform to start), the callback is called then.
 */
public class AdStartDispatcher {
    private final AdStartCallback callback;
    private int pending;
    private boolean done;

    public AdStartDispatcher(AdStartCallback callback) {
        this.callback = callback;
        // The check is posted, not run now, so listeners made right after this constructor can
        // register first; with none registered, the callback runs on that turn.
        new Handler(Looper.getMainLooper()).post(this::finishIfIdle);
    }

    public synchronized void register() {
        pending++;
    }

    /** One SDK answered; the callback runs when none is left waiting. */
    public void finish(String platform, boolean success) {
        synchronized (this) {
            pending--;
        }
        finishIfIdle();
    }

    private void finishIfIdle() {
        synchronized (this) {
            // done keeps the callback to one run, even when a finish and the posted check both get
            // here.
            if (done || pending > 0) {
                return;
            }
            done = true;
        }
        // The callback is called outside the lock, so a slow or re-entering callback does not hold
        // the dispatcher.
        callback.callback(false);
    }
}
