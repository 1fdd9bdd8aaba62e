/*
 * Asks a Bridge for mediation info by calling it with id 271045 and an empty argument set. It
 * wraps a ValueSet or SparseArray reply in MediationInfo and returns null otherwise.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.MediationInfo;
import com.bytedance.sdk.openadsdk.mediation.bridge.proxy.MediationManager;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

public class MediationBridge extends MediationManager {
    private final Bridge bridge;

    public MediationBridge(Bridge bridge) {
        super(bridge);
        // A null bridge is replaced by ValueSetBuilder.EMPTY_BRIDGE for this class's own calls, so
        // getMediationInfo needs no null check; the superclass still receives the argument as
        // given.
        this.bridge = bridge == null ? ValueSetBuilder.EMPTY_BRIDGE : bridge;
    }

    @Override
    public MediationInfo getMediationInfo() {
        // The call carries no parameters; a set is still built because call takes a ValueSet.
        ValueSetBuilder builder = ValueSetBuilder.create(0);
        Object call = bridge.call(271045, builder.build(), Object.class);
        if (call instanceof ValueSet) {
            ValueSet valueSet = (ValueSet) call;
            return new MediationInfo(valueSet);
        } else if (call instanceof SparseArray) {
            SparseArray sparseArray = (SparseArray) call;
            ValueSet converted = new ValueSetBuilder(sparseArray).build();
            return new MediationInfo(converted);
        } else {
            return null;
        }
    }
}
