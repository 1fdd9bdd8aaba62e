/*
 * Adapts either a Function over SparseArrays or an existing Bridge to the Bridge interface. For a
 * Bridge it forwards calls unchanged. For a Function it puts the call id into the argument array
 * under key -99999987, applies the function, and returns its result cast to the requested type. If
 * the constructor argument is neither, every call and values() returns null.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.function.Function;

public class BridgeWrapper implements Bridge {
    private Bridge bridge;
    private Function<SparseArray<Object>, Object> function;

    /**
     * Only one of the two fields is set; a Function is checked first, so an object that is both is
     * treated as a Function.
     */
    public BridgeWrapper(Object obj) {
        if (obj instanceof Function) {
            this.function = (Function) obj;
        }else if (obj instanceof Bridge) {
            this.bridge = (Bridge) obj;
        }

    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (function != null) {
            // With a Function and a null valueSet, the function is not called at all and the
            // result is null.
            if (valueSet != null) {
                SparseArray<Object> sparseArray = valueSet.sparseArray();
                // The call id travels in the array under key -99999987.
                sparseArray.put(-99999987, Integer.valueOf(i));
                Object apply = function.apply(sparseArray);
                if (apply != null) {
                    // The cast is unchecked, so a result of the wrong type fails later, at the
                    // caller's use site.
                    return (T)apply;
                }
            }

            return null;
        } else if (bridge != null) {
            return bridge.call(i, valueSet, cls);
        } else {
            return null;
        }
    }

    @Override
    public ValueSet values() {
        SparseArray sparseArray;
        Function<SparseArray<Object>, Object> function = this.function;
        if (function != null) {
            SparseArray<Object> requestArray = new SparseArray<>();
            // The values request is sent as an ordinary array with -99999986 under the call id
            // key, and the function must answer with a SparseArray.
            requestArray.put(-99999987, -99999986);
            Object apply = function.apply(requestArray);
            if (apply instanceof SparseArray) {
                sparseArray = (SparseArray) apply;
                return new ValueSetBuilder(sparseArray).build();
            }
        } else if (bridge != null) {
            return bridge.values();
        }
        // Also reached when the function's reply is not a SparseArray.
        return null;
    }

}
