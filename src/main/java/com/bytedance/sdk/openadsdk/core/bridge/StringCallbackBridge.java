/*
 * Accepts bridge call 270028 and hands its string argument (index 0) and callback (index 1) to the
 * subclass's handle. The callback is wrapped through BridgeWrapper in a ResultCallback, so it may
 * be a Function or a Bridge. Other call ids are ignored, and every call returns null.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.feature.bridge.proxy.callback.ResultCallback;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.callback.ResultCallbackHandler;

public abstract class StringCallbackBridge extends ResultCallbackHandler {

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (i == 270028) {
            String string = valueSet.objectValue(0, String.class);
            Object callback = valueSet.objectValue(1, Object.class);
            handle(string, new ResultCallback(new BridgeWrapper(callback)));
        }
        return null;
    }
}
