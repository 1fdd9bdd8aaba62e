/*
 * Adapts a TTAppDownloadListener to the Bridge interface so download progress can be reported
 * across it. Both call() and apply() route into handle(), which maps six call types to the
 * listener's callbacks. Each callback's positional arguments are read from keys starting at 0.
 * Unknown types are ignored, and every path returns null.
 */
package com.bytedance.sdk.openadsdk.bridge.listener;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import app.text.util.TextHelper;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.function.Function;

public class AppDownloadBridge implements Bridge, Function {

    private final TTAppDownloadListener listener;

    public AppDownloadBridge(TTAppDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Same flow as the interaction bridge: the incoming set becomes an array, the type and class
     * go to the helper under -99999987 and -99999985, and a non-null result from handle() would be
     * cast to the requested class.
     */
    @Override
    public <T> T call(int type, ValueSet value, Class<T> clazz) {
        if (listener == null) {
            return null;
        }
        SparseArray<Object> calls;
        if (value != null) {
            calls = value.sparseArray();
        } else {
            calls = new SparseArray<>();
        }
        TextHelper.putClassAndInt(type, calls, -99999987, -99999985, clazz);
        Object result = handle(calls);
        if (result == null) {
            return null;
        }
        return (T) result;
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.EMPTY;
    }

    /**
     * apply() expects a SparseArray; any other argument fails with a ClassCastException.
     */
    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    // Dispatches the download callback selected by the call type stored under key -99999987.
    public Object handle(SparseArray<Object> objectSparseArray) {
        if (listener == null) {
            return null;
        }
        ValueSetBuilder.BuiltValueSet voContainer = (ValueSetBuilder.BuiltValueSet) new ValueSetBuilder(objectSparseArray).build();
        switch (voContainer.intValue(-99999987)) {
            case 221101:
                listener.onIdle();
                break;
            case 221102:
                // Active, paused and failed share one layout: two longs at 0 and 1, then two
                // strings at 2 and 3.
                listener.onDownloadActive(
                        voContainer.longValue(0),
                        voContainer.longValue(1),
                        voContainer.stringValue(2),
                        voContainer.stringValue(3)
                );
                break;
            case 221103:
                listener.onDownloadPaused(
                        voContainer.longValue(0),
                        voContainer.longValue(1),
                        voContainer.stringValue(2),
                        voContainer.stringValue(3)
                );
                break;
            case 221104:
                listener.onDownloadFailed(
                        voContainer.longValue(0),
                        voContainer.longValue(1),
                        voContainer.stringValue(2),
                        voContainer.stringValue(3)
                );
                break;
            case 221105:
                // Finished has a single long at 0 followed by strings at 1 and 2, so its string
                // keys sit one lower than in the cases above.
                listener.onDownloadFinished(
                        voContainer.longValue(0),
                        voContainer.stringValue(1),
                        voContainer.stringValue(2)
                );
                break;
            case 221106:
                // Installed carries only two strings, at keys 0 and 1.
                listener.onInstalled(
                        voContainer.stringValue(0),
                        voContainer.stringValue(1)
                );
                break;
            // Any other call type is ignored without calling the listener.
            default:
                break;
        }
        return null;

    }


}
