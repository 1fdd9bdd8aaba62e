// Stand-in for com.gaocang.android.ads.views.NativeAdView (Gaocang feed/native ad view): stays
// empty and hidden; nobody waits on a native ad, so no callback is made.
package com.gaocang.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.gaocang.android.ads.AdListener;

import java.util.Map;

public class NativeAdView extends BaseAdView {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, String slot, Map<String, Integer> ratios, boolean autoShow, AdListener listener) {
    }

    public void loadAd() {
    }

    public void loadAd(Activity activity, String slot, Map<String, Integer> ratios, boolean autoShow, AdListener listener) {
    }

    public void load(Activity activity, String slot, Map<String, Integer> ratios, boolean autoShow, AdListener listener) {
    }

    public void loadNativOnAd(Activity activity, String slot, Map<String, Integer> ratios, boolean autoShow, AdListener listener) {
    }

    /** Shows a loaded ad; none is ever loaded, so the view stays empty. */
    public void showAd() {
    }
}
