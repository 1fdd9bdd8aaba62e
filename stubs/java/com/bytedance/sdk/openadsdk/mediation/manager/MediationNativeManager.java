// Stand-in for the Pangle (CSJ) open-ad SDK interface
// com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager: mediation facts of a native ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean hasDislike();
}
