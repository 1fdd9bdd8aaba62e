package ads.ttm;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import ads.core.setup.TtStartListener;

/** The Pangle start callback: passes success or failure on to its TtStartListener. */
public class TtStartConfig implements TTAdSdk.Callback {
    private final TtStartListener listener;

    public TtStartConfig(TtStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void success() {
        listener.onStarted(true);
    }

    @Override
    public void fail(int code, String message) {
        // The code and message are dropped; the listener only learns that the start failed, which
        // still ends its wait.
        listener.onStarted(false);
    }
}
