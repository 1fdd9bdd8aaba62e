// Stand-in for com.gaocang.android.ads.AdListener, the callback of the Gaocang ad views (an
// unpublished ad wrapper). Every method has an empty default, so listeners override what they use.
package com.gaocang.android.ads;

public interface AdListener {
    default void onSuccess(String providerType) {
    }

    default void onFailed(String error) {
    }

    default void onVerify(String providerType) {
    }

    default void onDimiss(String providerType) {
    }
}
