/*
 * Flattens an AdConfig into a SparseArray keyed by fixed integers so it can be passed across the
 * bridge. Plain fields are copied once, when the conversion runs. Plugin update config, age group,
 * theme status and init extra are instead wrapped in ValueGetter objects that ask the config again
 * each time get() is called. The custom-controller and mediation configs are converted by their
 * own converters into nested arrays.
 */
package com.bytedance.sdk.openadsdk.bridge.convert;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdConfig;
import com.bytedance.sdk.openadsdk.mediation.init.host.bridge.convert.MediationConfigConverter;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.Map;

public class AdConfigConverter {

    /**
     * A null config yields an empty array rather than null, so callers can read keys from the
     * result without a null check.
     */
    public static final SparseArray<Object> fromAdConfig(AdConfig adConfig) {
        if (adConfig == null) {
            return new SparseArray<>();
        }
        ValueSetBuilder builder = ValueSetBuilder.create();
        String appId = adConfig.getAppId();
        // Strings and the int array go straight into the values map, so a null appId is stored as
        // null; booleans and ints use the typed put helpers instead.
        builder.values.put(261001, appId);
        String appName = adConfig.getAppName();
        builder.values.put(261002, appName);
        builder.putBoolean(261003, adConfig.isPaid());
        String keywords = adConfig.getKeywords();
        builder.values.put(261004, keywords);
        String data = adConfig.getData();
        builder.values.put(261005, data);
        builder.putInt(261006, adConfig.getTitleBarTheme());
        builder.putBoolean(261007, adConfig.isAllowShowNotify());
        builder.putBoolean(261008, adConfig.isDebug());
        int[] directDownloadNetworkType = adConfig.getDirectDownloadNetworkType();
        builder.values.put(261009, directDownloadNetworkType);
        builder.putBoolean(261011, adConfig.isSupportMultiProcess());
        // Stays null when no controller is set, so key 261012 is still written but holds null; the
        // check also keeps null away from the nested converter.
        SparseArray<Object> customController = null;
        if (adConfig.getCustomController() != null) {
            customController = CustomControllerConverter.fromCustomController(adConfig.getCustomController());
        }
        builder.values.put(261012, customController);
        // Each getter captures adConfig and reads it on every get() call, so these four entries
        // reflect the config at read time, not at conversion time.
        ValueSet.ValueGetter pluginUpdateConfig = new ValueSet.ValueGetter() {

            @Override
            public Object get() {
                return getPluginUpdateConfig();
            }

            public Integer getPluginUpdateConfig() {
                return adConfig.getPluginUpdateConfig();
            }
        };
        builder.values.put(261013, pluginUpdateConfig);
        ValueSet.ValueGetter ageGroup = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getAgeGroup();
            }

            public Integer getAgeGroup() {
                return adConfig.getAgeGroup();
            }
        };
        builder.values.put(261014, ageGroup);
        ValueSet.ValueGetter themeStatus = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getThemeStatus();
            }

            public Integer getThemeStatus() {
                return adConfig.getThemeStatus();
            }
        };
        builder.values.put(261015, themeStatus);
        // Same pattern as the controller: key 261016 is written with null when no mediation config
        // is present.
        SparseArray<Object> mediationConfig = null;
        if (adConfig.getMediationConfig() != null) {
            mediationConfig = MediationConfigConverter.fromMediationConfig(adConfig.getMediationConfig());
        }
        builder.values.put(261016, mediationConfig);
        builder.putBoolean(261017, adConfig.isUseMediation());
        ValueSet.ValueGetter initExtra = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getInitExtra();
            }

            public Map getInitExtra() {
                return adConfig.getInitExtra();
            }
        };
        builder.values.put(261018, initExtra);
        // The cast relies on build() returning the builder's BuiltValueSet type, the only route
        // shown here to sparseArray().
        return ((ValueSetBuilder.BuiltValueSet) builder.build()).sparseArray();

    }
}
