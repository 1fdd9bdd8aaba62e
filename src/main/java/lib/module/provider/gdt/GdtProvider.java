package lib.module.provider.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

import lib.module.provider.gdt.callback.DownloadConfirmCallback;

/** Sets up the GDT SDK; idMap maps the app's ad slots to GDT placement ids. */
public final class GdtProvider {
    public static DownloadConfirmCallback downloadConfirmListener;
    public static Map<String, String> idMap;
    public static String appId;

    private GdtProvider() {
    }

    /**
     * appId is stored before the SDK call; context and type pass through, type unused.
     */
    public static void init(Context context, String type, String appId) {
        GdtProvider.appId = appId;
        GDTAdSdk.initWithoutStart(context, appId);
    }
}
