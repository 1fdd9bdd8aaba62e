package ads.platform.gdt;

import com.qq.e.comm.managers.GDTAdSdk;

import ads.core.setup.GdtAdListener;

/** The GDT start callback: passes success or failure on to its GdtAdListener. */
public class GdtAdConfig implements GDTAdSdk.OnStartListener {
    private final GdtAdListener listener;

    public GdtAdConfig(GdtAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartSuccess() {
        listener.onStarted(true);
    }

    @Override
    public void onStartFailed(Exception e) {
        // The exception is not passed on; the failure still reports false, so the dispatcher
        // counts it.
        listener.onStarted(false);
    }
}
