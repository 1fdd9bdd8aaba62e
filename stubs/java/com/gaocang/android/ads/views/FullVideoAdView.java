// Stand-in for com.gaocang.android.ads.views.FullVideoAdView (Gaocang full-screen video ad view):
// shows nothing and reports that no ad came.
package com.gaocang.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.gaocang.android.ads.AdListener;

import java.util.Map;

public class FullVideoAdView extends BaseAdView {
    public FullVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Activity activity, String slot, Map<String, Integer> ratios, AdListener listener) {
        reportNoAd(listener);
    }
}
