package ads.core.setup;

import app.AdStartDispatcher;

/** Reports the gdt SDK's start result to the splash screen's dispatcher. */
public class GdtAdListener {
    private final AdStartDispatcher dispatcher;

    public GdtAdListener(AdStartDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Registering in the constructor makes the dispatcher wait for this SDK before it calls
        // back.
        dispatcher.register();
    }

    public void onStarted(boolean success) {
        dispatcher.finish("gdt", success);
    }
}
