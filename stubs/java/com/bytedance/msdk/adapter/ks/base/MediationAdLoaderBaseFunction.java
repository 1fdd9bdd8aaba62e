// Stand-in for the GroMore (com.bytedance.msdk) Kuaishou adapter base class com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction.
// No ad SDK runs here.
package com.bytedance.msdk.adapter.ks.base;

/** An adapter's loader: whether it bids on the client and its bidding type. */
public abstract class MediationAdLoaderBaseFunction {
    public boolean isClientBidding() {
        return false;
    }

    public int getBiddingType() {
        return 0;
    }
}
