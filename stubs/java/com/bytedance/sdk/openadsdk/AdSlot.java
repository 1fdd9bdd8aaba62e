// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.AdSlot: the ad request slot read by the app's slot converter. No ad SDK runs here.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

public interface AdSlot {
    String getCodeId();
    int getAdCount();
    int getImgAcceptedWidth();
    int getImgAcceptedHeight();
    float getExpressViewAcceptedWidth();
    float getExpressViewAcceptedHeight();
    boolean isSupportDeepLink();
    boolean isSupportRenderConrol();
    boolean isAutoPlay();
    String getRewardName();
    int getRewardAmount();
    String getMediaExtra();
    String getUserID();
    int getOrientation();
    int getNativeAdType();
    int getAdType();
    String getAdId();
    String getCreativeId();
    String getExt();
    String getBidAdm();
    String getUserData();
    TTAdLoadType getAdLoadType();
    String getPrimeRit();
    int getAdloadSeq();
    int[] getExternalABVid();
    boolean isSupportIconStyle();
    IMediationAdSlot getMediationAdSlot();
}
