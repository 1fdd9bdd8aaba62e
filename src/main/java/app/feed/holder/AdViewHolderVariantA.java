package app.feed.holder;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

/** A feed ad item with one small image media view. */
public class AdViewHolderVariantA extends AdViewHolder {
    public View mediaView;

    /**
     * Only the binder is set here; every view field stays null until the caller assigns it.
     */
    public AdViewHolderVariantA(MediationViewBinder binder) {
        this.binder = binder;
    }
}
