/*
 * Flattens an AdSlot into a SparseArray of integer keys, the request-side counterpart of the
 * config conversion. Most slot fields are read once, when the conversion runs. Reward name, reward
 * amount and icon style are wrapped in ValueGetter objects that query the slot whenever get() is
 * called. The mediation slot, when present, is wrapped in a MediationSlotValues object rather than
 * converted into a nested array.
 */
package com.bytedance.sdk.openadsdk.bridge.convert;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.mediation.host.bridge.MediationSlotValues;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

public class AdSlotConverter {

    /**
     * A null slot returns an empty array, never null.
     */
    public static final SparseArray<Object> fromAdSlot(AdSlot adSlot) {
        if (adSlot == null) {
            return new SparseArray<>();
        }
        ValueSetBuilder vs = ValueSetBuilder.create();
        String adId = adSlot.getAdId();
        // Reference values (strings, the int array and the load-type enum) go into values directly
        // and may be null; primitives go through the typed put helpers.
        vs.values.put(260001, adId);
        String creativeId = adSlot.getCreativeId();
        vs.values.put(260002, creativeId);
        String ext = adSlot.getExt();
        vs.values.put(260003, ext);
        String codeId = adSlot.getCodeId();
        vs.values.put(260004, codeId);
        vs.putBoolean(260005, adSlot.isAutoPlay());
        vs.putInt(260006, adSlot.getImgAcceptedWidth());
        vs.putInt(260007, adSlot.getImgAcceptedHeight());
        // Express view sizes are stored as floats, unlike the int image sizes above.
        vs.putFloat(260008, adSlot.getExpressViewAcceptedWidth());
        vs.putFloat(260009, adSlot.getExpressViewAcceptedHeight());
        vs.putBoolean(260010, adSlot.isSupportDeepLink());
        vs.putBoolean(260011, adSlot.isSupportRenderConrol());
        vs.putInt(2600012, adSlot.getAdCount());
        String mediaExtra = adSlot.getMediaExtra();
        vs.values.put(260013, mediaExtra);
        String userID = adSlot.getUserID();
        vs.values.put(260014, userID);
        vs.putInt(260015, adSlot.getOrientation());
        vs.putInt(260016, adSlot.getNativeAdType());
        int[] externalABVid = adSlot.getExternalABVid();
        vs.values.put(260017, externalABVid);
        vs.putInt(260018, adSlot.getAdloadSeq());
        String primeRit = adSlot.getPrimeRit();
        vs.values.put(260019, primeRit);
        vs.putInt(260020, adSlot.getAdType());
        String bidAdm = adSlot.getBidAdm();
        vs.values.put(260021, bidAdm);
        String userData = adSlot.getUserData();
        vs.values.put(260022, userData);
        TTAdLoadType adLoadType = adSlot.getAdLoadType();
        vs.values.put(260023, adLoadType);
        // The getter keeps a reference to adSlot, so a later change to the slot's reward name is
        // what a caller of get() sees.
        ValueSet.ValueGetter rewardName = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getRewardName();
            }

            public String getRewardName() {
                return adSlot.getRewardName();
            }
        };
        vs.values.put(260024, rewardName);
        ValueSet.ValueGetter rewardAmount = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getRewardAmount();
            }

            public Integer getRewardAmount() {
                return adSlot.getRewardAmount();
            }
        };
        vs.values.put(260025, rewardAmount);
        ValueSet.ValueGetter iconStyle = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isSupportIconStyle();
            }

            public Boolean isSupportIconStyle() {
                return adSlot.isSupportIconStyle();
            }
        };
        vs.values.put(260026, iconStyle);
        // Unlike the config converter, the key is left out entirely when there is no mediation
        // slot, instead of being written with null.
        if (adSlot.getMediationAdSlot() != null) {
            MediationSlotValues mediationSlot = new MediationSlotValues(adSlot.getMediationAdSlot());
            vs.values.put(8260028, mediationSlot);
        }
        // The array holds the getter objects themselves; a reader must call get() on them to
        // obtain the reward and icon values.
        return ((ValueSetBuilder.BuiltValueSet) vs.build()).sparseArray();
    }

}
