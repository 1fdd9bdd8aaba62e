// Stand-in for the Gaocang reward-video ad view (com.gaocang.android.ads.views; the app reaches it
// only through the layout id rewardAdView): plays nothing, never grants a reward (no onVerify),
// and reports that no ad came.
package com.gaocang.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.gaocang.android.ads.AdListener;

import java.util.Map;

public class RewardAdView extends BaseAdView {
    public RewardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, String slot, Map<String, Integer> ratios, AdListener listener) {
        reportNoAd(listener);
    }

    public void loadAd(Activity activity, String slot, Map<String, Integer> ratios, AdListener listener) {
        reportNoAd(listener);
    }

    public void showAd(Activity activity, String slot, Map<String, Integer> ratios, AdListener listener) {
        reportNoAd(listener);
    }
}
