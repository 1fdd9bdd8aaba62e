// Stand-in for the Pangle (CSJ) open-ad SDK interface com.bytedance.sdk.openadsdk.TTNativeAd: a native
// ad's texts, images and view registration. No ad is ever served here, so nothing implements it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

public interface TTNativeAd {
    /** Click and show callbacks of a registered native ad. */
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    String getTitle();

    String getDescription();

    String getSource();

    TTImage getIcon();

    String getButtonText();

    int getInteractionType();

    ComplianceInfo getComplianceInfo();

    TTAdDislike getDislikeDialog(Activity activity);

    MediationNativeManager getMediationManager();

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, List<View> directDownloadViews,
                                    AdInteractionListener listener, MediationViewBinder binder);
}
