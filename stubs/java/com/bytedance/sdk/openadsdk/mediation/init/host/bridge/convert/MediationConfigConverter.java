// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.mediation.init.host.bridge.convert.MediationConfigConverter: turns a IMediationConfig into the bridge's array; the stand-in interface has no fields, so the array is empty. No ad SDK runs here.
package com.bytedance.sdk.openadsdk.mediation.init.host.bridge.convert;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

public class MediationConfigConverter {
    public static SparseArray<Object> fromMediationConfig(IMediationConfig config) {
        return new SparseArray<>();
    }
}
