/*
 * Presents either a real EventListener or a Function over SparseArrays as an EventListener. With a
 * listener, events are forwarded as they are. With a Function, the event id and the Result fields
 * are packed into a SparseArray under the keys EventListenerFunction reads. Only a SparseArray
 * reply is turned back into a ValueSet.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.function.Function;

public class EventListenerWrapper implements EventListener {
    private EventListener listener;
    private Function<SparseArray<Object>, Object> function;

    /**
     * Only one field is set; an object that is neither type leaves both null, and onEvent then
     * returns null.
     */
    public EventListenerWrapper(Object obj) {
        if (obj instanceof EventListener) {
            listener = (EventListener) obj;
        } else if (obj instanceof Function) {
            function = (Function) obj;
        }
    }

    @Override
    public ValueSet onEvent(int i, Result result) {
        EventListener eventListener = listener;
        if (eventListener != null) {
            return eventListener.onEvent(i, result);
        }
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(-99999987, Integer.valueOf(i));
        // A null result sends only the event id, and the receiving side then uses its defaults,
        // for example code -1.
        if (result != null) {
            sparseArray.put(-999900, Integer.valueOf(result.code()));
            sparseArray.put(-999901, result.message());
            sparseArray.put(-999903, Boolean.valueOf(result.isSuccess()));
            ValueSet values = result.values();
            if (values != null) {
                // Nested values travel as their SparseArray, so they cross the boundary without
                // needing the ValueSet type.
                sparseArray.put(-999902, values.sparseArray());
            }
        }
        Function<SparseArray<Object>, Object> currentFunction = function;
        if (currentFunction != null) {
            Object apply = currentFunction.apply(sparseArray);
            if (apply instanceof SparseArray) {
                SparseArray resultArray = (SparseArray) apply;
                return new ValueSetBuilder(resultArray).build();
            }
        }
        // Reached when no function is set or its reply is not a SparseArray.
        return null;
    }
}
