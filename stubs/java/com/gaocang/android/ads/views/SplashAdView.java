// Stand-in for com.gaocang.android.ads.views.SplashAdView (Gaocang splash ad view): shows nothing
// and reports that no ad came, so the splash screen moves on.
package com.gaocang.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.gaocang.android.ads.AdListener;

import java.util.Map;

public class SplashAdView extends BaseAdView {
    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(Activity activity, String slot, Map<String, Integer> ratios, AdListener listener) {
        reportNoAd(listener);
    }

    public void loadAd(Activity activity, String slot, Map<String, Integer> ratios, AdListener listener) {
        reportNoAd(listener);
    }
}
