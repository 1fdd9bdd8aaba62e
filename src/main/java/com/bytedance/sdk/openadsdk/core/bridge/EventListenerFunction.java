/*
 * Turns an event encoded as a SparseArray back into a call on an EventListener. It reads the keys
 * written by EventListenerWrapper.onEvent: event id, result code, message, success flag and nested
 * values. It rebuilds an EventResult from them and passes it on. It always returns null, so the
 * encoding side receives no reply values.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.EventListener;

import sdk.proto.bridge.value.impl.model.EventResult;
import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.function.Function;

public class EventListenerFunction implements Function {
    private final EventListener listener;

    public EventListenerFunction(EventListener eventListener) {
        this.listener = eventListener;
    }

    public Object dispatchEvent(SparseArray<Object> sparseArray) {
        if (sparseArray != null) {
            EventListener eventListener = listener;
            if (eventListener != null) {
                int i = -1;
                // The event id key must hold an Integer; unlike the other keys, it has no type
                // check or default.
                int intValue = ((Integer) sparseArray.get(-99999987)).intValue();
                Object obj = sparseArray.get(-999900);
                // A missing or non-Integer code falls back to -1, a missing message to null and a
                // missing success flag to false.
                if (obj instanceof Integer) {
                    i = ((Integer) obj).intValue();
                }
                Object obj2 = sparseArray.get(-999901);
                String str = null;
                if (obj2 instanceof String) {
                    str = (String) obj2;
                }
                Object obj3 = sparseArray.get(-999903);
                boolean success = false;
                if (obj3 instanceof Boolean) {
                    success = ((Boolean) obj3).booleanValue();
                }
                // The nested values must be a SparseArray or absent; they become the result's
                // ValueSet.
                SparseArray valuesArray = (SparseArray) sparseArray.get(-999902);
                eventListener.onEvent(intValue, new EventResult(success, i, str, new ValueSetBuilder(valuesArray).build(), null));
                return null;
            }
        }
        return null;
    }

    @Override
    public Object apply(Object obj) {
        // Function entry point; the argument is cast to SparseArray, so other input types are
        // rejected with a cast error.
        return dispatchEvent((SparseArray) obj);
    }
}
