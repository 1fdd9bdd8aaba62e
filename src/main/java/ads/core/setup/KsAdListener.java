/*
 * Construction registers one pending start with the dispatcher, so build it before the SDK init;
 * either SDK answer then settles that start.
 */
package ads.core.setup;

import com.kwad.sdk.api.KsInitCallback;

import app.AdStartDispatcher;

/** Reports the Kuaishou SDK's start result to the splash screen's dispatcher. */
public class KsAdListener implements KsInitCallback {
    private final AdStartDispatcher dispatcher;

    public KsAdListener(AdStartDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.register();
    }

    @Override
    public void onSuccess() {
        dispatcher.finish("ks", true);
    }

    @Override
    public void onFail(int code, String message) {
        // Failure settles it too, dropping code and message.
        dispatcher.finish("ks", false);
    }
}
