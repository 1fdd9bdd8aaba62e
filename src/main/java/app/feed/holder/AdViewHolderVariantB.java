package app.feed.holder;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

/** A feed ad item with one large image media view. */
public class AdViewHolderVariantB extends AdViewHolder {
    public View mediaView;

    /**
     * Only the binder is set here; every view field stays null until the caller assigns it.
     */
    public AdViewHolderVariantB(MediationViewBinder binder) {
        this.binder = binder;
    }
}
