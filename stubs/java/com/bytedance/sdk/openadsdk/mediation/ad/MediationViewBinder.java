// Stand-in for the Pangle (CSJ) open-ad SDK class
// com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder: the view ids of a custom-rendered
// native ad layout, made with its Builder.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int sourceId;
    public final int descriptionTextId;
    public final int callToActionId;
    public final int iconImageId;
    public final int mediaViewId;
    public final int logoLayoutId;

    private MediationViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        sourceId = b.sourceId;
        descriptionTextId = b.descriptionTextId;
        callToActionId = b.callToActionId;
        iconImageId = b.iconImageId;
        mediaViewId = b.mediaViewId;
        logoLayoutId = b.logoLayoutId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int sourceId;
        private int descriptionTextId;
        private int callToActionId;
        private int iconImageId;
        private int mediaViewId;
        private int logoLayoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public MediationViewBinder build() {
            return new MediationViewBinder(this);
        }
    }
}
