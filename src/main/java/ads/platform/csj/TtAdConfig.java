package ads.platform.csj;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import ads.core.setup.TtAdListener;

/** The Pangle start callback: passes success or failure on to its TtAdListener. */
public class TtAdConfig implements TTAdSdk.Callback {
    private final TtAdListener listener;

    public TtAdConfig(TtAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void success() {
        listener.onStarted(true);
    }

    @Override
    public void fail(int code, String message) {
        // The code and message are dropped; the listener only learns that the start failed.
        listener.onStarted(false);
    }
}
