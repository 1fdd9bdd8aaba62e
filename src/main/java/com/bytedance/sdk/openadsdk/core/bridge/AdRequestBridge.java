/*
 * Wraps an ad request held in a ValueSet and builds new ones from it. The getters read nested
 * config entries under fixed integer keys. Each entry may arrive as a ValueSet, as a raw
 * SparseArray (turned into a ValueSet with ValueSetBuilder) or, for the request config, as a
 * RequestConfig stored directly. RequestBuilder writes entries under the keys the getters read, so
 * setConfig and getRequestConfig share key 262102.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.api.proxy.config.AdRequest;
import com.bytedance.sdk.openadsdk.api.proxy.config.RequestConfig;
import com.bytedance.sdk.openadsdk.mediation.init.bridge.proxy.model.MediationConfig;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

public class AdRequestBridge extends AdRequest {
    public AdRequestBridge(ValueSet valueSet) {
        super(valueSet);
    }

    @Override
    public RequestConfig getRequestConfig() {
        // Reads the entry as a plain Object because its stored form differs by origin: a ValueSet,
        // a raw SparseArray, or the RequestConfig put there by RequestBuilder.setConfig.
        Object obj = values.objectValue(262102, Object.class);
        if (obj instanceof ValueSet) {
            ValueSet valueSet = (ValueSet) obj;
            return new RequestConfig(valueSet);
        } else if (obj instanceof SparseArray) {
            SparseArray sparseArray = (SparseArray) obj;
            ValueSet converted = new ValueSetBuilder(sparseArray).build();
            return new RequestConfig(converted);
        } else if (obj instanceof RequestConfig) {
            return (RequestConfig) obj;
        } else {
            // A missing key or any other stored type gives null, so callers must check the result.
            return null;
        }
    }

    @Override
    public MediationConfig getMediationConfig() {
        // Same conversion as getRequestConfig, but without a RequestConfig-style branch, so a
        // MediationConfig object stored directly here yields null.
        Object obj = values.objectValue(262113, Object.class);
        if (obj instanceof ValueSet) {
            ValueSet valueSet = (ValueSet) obj;
            return new MediationConfig(valueSet);
        } else if (obj instanceof SparseArray) {
            SparseArray sparseArray = (SparseArray) obj;
            ValueSet converted = new ValueSetBuilder(sparseArray).build();
            return new MediationConfig(converted);
        } else {
            return null;
        }
    }

    /**
     * Collects entries in one ValueSetBuilder; each setter overwrites any earlier value under the
     * same key and returns this for chaining.
     */
    public static class RequestBuilder {
        private final ValueSetBuilder values = ValueSetBuilder.create();

        public RequestBuilder setTitle(String str) {
            // Strings go straight into the backing array, so a null argument is stored as null.
            values.array.put(262107, str);
            return this;
        }

        public RequestBuilder setDescription(String str) {
            values.array.put(262112, str);
            return this;
        }

        public RequestBuilder setIconUrl(String str) {
            values.array.put(262109, str);
            return this;
        }

        public RequestBuilder setConfig(RequestConfig config) {
            // Stored as the object itself, not its values; getRequestConfig hands back this same
            // instance.
            values.array.put(262102, config);
            return this;
        }

        public RequestBuilder setAppId(String str) {
            values.array.put(262105, str);
            return this;
        }

        public RequestBuilder setDebugMode(boolean enabled) {
            // Booleans go through putBoolean, unlike the strings and the config, which are put
            // into the array directly.
            values.putBoolean(262110, enabled);
            return this;
        }

        public RequestBuilder setLogEnabled(boolean enabled) {
            values.putBoolean(262111, enabled);
            return this;
        }

        public RequestBuilder setSplashEnabled(boolean enabled) {
            values.putBoolean(262103, enabled);
            return this;
        }

        public RequestBuilder setBannerEnabled(boolean enabled) {
            values.putBoolean(262106, enabled);
            return this;
        }

        public RequestBuilder setInterstitialEnabled(boolean enabled) {
            values.putBoolean(262104, enabled);
            return this;
        }

        public RequestBuilder setRewardEnabled(boolean enabled) {
            values.putBoolean(262101, enabled);
            return this;
        }

        public RequestBuilder setFullScreenEnabled(boolean enabled) {
            values.putBoolean(262108, enabled);
            return this;
        }

        public AdRequestBridge build() {
            // Each call builds a new AdRequestBridge from the entries set so far.
            return new AdRequestBridge(values.build());
        }
    }
}
