// Stand-in for the shared base of the Gaocang ad views (com.gaocang.android.ads.views): a plain
// FrameLayout that loads nothing and shows no ad. Views the app waits on report a failure.
package com.gaocang.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gaocang.android.ads.AdListener;

public class BaseAdView extends FrameLayout {
    /** The message given to onFailed: no ad SDK is present. */
    public static final String NO_AD = "no ad";

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Tells the listener, on the main thread after the current call, that no ad came. */
    protected void reportNoAd(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailed(NO_AD));
        }
    }
}
