package lib.app.main.util;

import android.util.Log;

import app.util.RequestHelper;

/**
 * The periodic job MyApp schedules every 60 s: sends the offline request queue again. It never
 * throws, because a scheduleAtFixedRate task that throws is not run again.
 */
public final class RequestTask implements Runnable {
    private final RequestHelper helper;

    public RequestTask(RequestHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Catches Throwable, not just Exception, since any throw would end the fixed-rate schedule
        // for good.
        try {
            helper.retryPending();
        } catch (Throwable t) {
            Log.w("RequestTask", "offline retry failed", t);
        }
    }
}
