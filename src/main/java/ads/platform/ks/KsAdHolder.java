package ads.platform.ks;

import com.kwad.sdk.api.KsInitCallback;

/** Holds the listener the Kuaishou SDK's start callback (set up by KsProvider) passes its result to. */
public final class KsAdHolder {
    /**
     * This field is static and null until set; each set replaces the listener set before it.
     */
    public static KsInitCallback listener;

    private KsAdHolder() {
    }
}
