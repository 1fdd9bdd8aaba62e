// Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.SdkConfig: app id, app name and the start
// callback given to KsAdSDK.init.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final String appName;
    final KsInitCallback startCallback;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        startCallback = builder.startCallback;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
