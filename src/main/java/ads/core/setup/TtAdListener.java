package ads.core.setup;

import app.AdStartDispatcher;

/** Reports the csj SDK's start result to the splash screen's dispatcher. */
public class TtAdListener {
    private final AdStartDispatcher dispatcher;

    public TtAdListener(AdStartDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Registering in the constructor makes the dispatcher wait for this SDK before it calls
        // back.
        dispatcher.register();
    }

    public void onStarted(boolean success) {
        dispatcher.finish("csj", success);
    }
}
