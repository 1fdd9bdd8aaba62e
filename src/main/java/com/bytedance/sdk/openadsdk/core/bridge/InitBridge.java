/*
 * Wraps a mediation init ValueSet and exposes its init options entry, key 264103, as an
 * InitOptions object. It accepts either a ValueSet or a raw SparseArray (converted with
 * ValueSetBuilder) and returns null for a missing entry or any other type.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.InitOptions;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.MediationInit;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

public class InitBridge extends MediationInit {
    public InitBridge(ValueSet valueSet) {
        super(valueSet);
    }

    @Override
    public InitOptions getInitOptions() {
        // Resolved on each call, so each call builds a new InitOptions.
        Object obj = values.objectValue(264103, Object.class);
        if (obj instanceof ValueSet) {
            ValueSet valueSet = (ValueSet) obj;
            return new InitOptions(valueSet);
        } else if (obj instanceof SparseArray) {
            SparseArray sparseArray = (SparseArray) obj;
            ValueSet converted = new ValueSetBuilder(sparseArray).build();
            return new InitOptions(converted);
        } else {
            return null;
        }
    }
}
