package lib.module.provider.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

import ads.platform.ks.KsAdHolder;

/**
 * Sets up the Kuaishou SDK; its start result goes to KsAdHolder.listener (set by the splash screen).
 * idMap maps the app's ad slots to Kuaishou position ids.
 */
public final class KsProvider {
    public static Map<String, String> idMap;

    private KsProvider() {
    }

    public static void init(Context context, String type, String appId) {
        // KsAdHolder.listener is read when the result arrives, so the splash screen may set it
        // after init.
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).setStartCallback(new KsInitCallback() {
            @Override
            public void onSuccess() {
                // With no listener set, the start result is dropped.
                if (KsAdHolder.listener != null) {
                    KsAdHolder.listener.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (KsAdHolder.listener != null) {
                    KsAdHolder.listener.onFail(code, message);
                }
            }
        }).build());
    }
}
