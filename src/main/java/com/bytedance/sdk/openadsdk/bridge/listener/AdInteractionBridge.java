/*
 * Adapts a TTAdInteractionListener to the Bridge interface so the other side can deliver ad events
 * as integer-keyed value sets. Both call() and apply() funnel into handle(), which reads the call
 * type and arguments from the array and invokes the listener. handle() always returns null, so no
 * call yields a result.
 */
package com.bytedance.sdk.openadsdk.bridge.listener;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;

import app.text.util.TextHelper;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.Map;
import java.util.function.Function;

public class AdInteractionBridge implements Bridge, Function {

    private final TTAdInteractionListener listener;

    public AdInteractionBridge(TTAdInteractionListener listener) {
        this.listener = listener;
    }
    @Override
    public <T> T call(int type, ValueSet value, Class<T> clazz) {
        // Without a listener nothing is forwarded, and null is returned before the value set is
        // read.
        if (listener == null) {
            return null;
        }
        SparseArray<Object> calls;
        // A missing value set becomes an empty array, so the type can still be recorded and
        // handle() still runs.
        if (value != null) {
            calls = value.sparseArray();
        } else {
            calls = new SparseArray<>();
        }
        // The call type and expected result class are handed to the helper with keys -99999987 and
        // -99999985; handle() reads the type back from -99999987.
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

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    // Forwards an ad event (call type 100101) to the listener.
    public Object handle(SparseArray<Object> objectSparseArray) {
        if (listener == null) {
            return null;
        }
        ValueSetBuilder.BuiltValueSet voContainer = (ValueSetBuilder.BuiltValueSet) new ValueSetBuilder(objectSparseArray).build();
        switch (voContainer.intValue(-99999987)) {
            case 100101:
                // The arguments sit at positions 0 and 1: the event code and a Map.
                int eventType = voContainer.intValue(0);
                Map map = voContainer.objectValue(1, Map.class);
                listener.onAdEvent(eventType, map);
                break;
            default:
                break;

        }
        return null;

    }
}
