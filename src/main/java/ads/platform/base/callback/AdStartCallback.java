package ads.platform.base.callback;

/** Told once when the ad SDKs the splash screen started have all answered. */
public interface AdStartCallback {
    /**
     * AdStartDispatcher always passes false here.
     */
    void callback(boolean needWait);
}
