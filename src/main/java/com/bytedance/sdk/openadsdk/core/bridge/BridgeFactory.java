/*
 * Exposes the nested ad request and mediation init entries of an SDK config ValueSet as bridge
 * objects. getAdRequest reads key 261012 and wraps it in AdRequestBridge; getMediationInit reads
 * key 261016 and wraps it in InitBridge. A raw SparseArray is first turned into a ValueSet with
 * ValueSetBuilder; a missing entry or any other type gives null.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.api.proxy.config.AdRequest;
import com.bytedance.sdk.openadsdk.api.proxy.config.SdkConfig;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.MediationInit;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

public class BridgeFactory extends SdkConfig {
    public BridgeFactory(ValueSet valueSet) {
        super(valueSet);
    }

    @Override
    public AdRequest getAdRequest() {
        // Read as Object because the entry can be either a ValueSet or a raw SparseArray,
        // depending on which side wrote it.
        Object obj = values.objectValue(261012, Object.class);
        if (obj instanceof ValueSet) {
            ValueSet valueSet = (ValueSet) obj;
            return new AdRequestBridge(valueSet);
        } else if (obj instanceof SparseArray) {
            SparseArray sparseArray = (SparseArray) obj;
            ValueSet converted = new ValueSetBuilder(sparseArray).build();
            return new AdRequestBridge(converted);
        } else {
            return null;
        }
    }

    @Override
    public MediationInit getMediationInit() {
        Object obj = values.objectValue(261016, Object.class);
        if (obj instanceof ValueSet) {
            ValueSet valueSet = (ValueSet) obj;
            // The returned InitBridge resolves its own nested init options the same way, on
            // demand.
            return new InitBridge(valueSet);
        } else if (obj instanceof SparseArray) {
            SparseArray sparseArray = (SparseArray) obj;
            ValueSet converted = new ValueSetBuilder(sparseArray).build();
            return new InitBridge(converted);
        } else {
            return null;
        }
    }
}
