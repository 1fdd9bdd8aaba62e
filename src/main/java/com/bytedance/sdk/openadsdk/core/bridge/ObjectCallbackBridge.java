/*
 * Accepts bridge call 270031 and hands its string argument (index 0) and callback (index 1) to the
 * subclass's handle. The callback is wrapped through BridgeWrapper in a ResultListener, so it may
 * be a Function or a Bridge. Other call ids are ignored, and every call returns null.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback.ResultListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.callback.ResultListenerHandler;

public abstract class ObjectCallbackBridge extends ResultListenerHandler {

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (i == 270031) {
            String string = valueSet.objectValue(0, String.class);
            Object callback = valueSet.objectValue(1, Object.class);
            handle(string, new ResultListener(new BridgeWrapper(callback)));
        }
        return null;
    }
}
