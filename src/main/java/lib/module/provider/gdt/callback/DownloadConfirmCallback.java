package lib.module.provider.gdt.callback;

/** The app's confirm step before a GDT ad starts an app download (no ad SDK here asks for it). */
public final class DownloadConfirmCallback {
    public static final DownloadConfirmCallback INSTANCE = new DownloadConfirmCallback();

    private DownloadConfirmCallback() {
    }
}
