// Stand-in for the Pangle (CSJ) open-ad SDK constants com.bytedance.sdk.openadsdk.mediation.MediationConstant:
// why a bid lost.
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {
    private MediationConstant() {
    }

    public enum BiddingLossReason {
        LOW_PRICE(1), NO_AD(2), TIME_OUT(3), OTHER(10001);

        private final int loss;

        BiddingLossReason(int loss) {
            this.loss = loss;
        }

        public int getLossReason() {
            return loss;
        }
    }
}
