/*
 * Exposes a TTCustomController's privacy answers as a SparseArray of integer keys. Almost every
 * entry is a ValueGetter that calls the controller only when it is read. As a result, permission
 * flags and device identifiers are asked for on demand and reflect the controller's answer at that
 * moment. The location getter builds a nested array through LocationValueSet. The mediation
 * privacy config is the one entry converted at once. AdConfigConverter guards its call here with a
 * null check.
 */
package com.bytedance.sdk.openadsdk.bridge.convert;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.host.bridge.convert.MediationPrivacyConverter;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

import java.util.Map;

public class CustomControllerConverter {

    /**
     * A null controller returns null, not the empty array that AdConfigConverter returns for a
     * null config.
     */
    public static final SparseArray<Object> fromCustomController(TTCustomController controller) {
        ValueSetBuilder builder = ValueSetBuilder.create();
        if (controller == null) {
            return null;
        }
        // Each getter is an anonymous class over the captured controller parameter; get()
        // delegates to a typed helper that calls the controller, so the controller is consulted
        // once per read.
        ValueSet.ValueGetter canUseLocation = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUseLocation();
            }

            public Boolean isCanUseLocation() {
                return controller.isCanUseLocation();
            }
        };
        builder.values.put(262101, canUseLocation);
        ValueSet.ValueGetter ttLocation = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getTTLocation();
            }

            // The location is converted on every read, so each get() builds a fresh nested array;
            // a null provider gives null because fromLocation returns null for it.
            public SparseArray<Object> getTTLocation() {
                return LocationValueSet.fromLocation(controller.getTTLocation());
            }
        };

        builder.values.put(262102, ttLocation);
        ValueSet.ValueGetter alist = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isAlist();
            }

            public Boolean isAlist() {
                return controller.alist();
            }
        };
        builder.values.put(262103, alist);
        ValueSet.ValueGetter canUsePhoneState = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUsePhoneState();
            }

            public Boolean isCanUsePhoneState() {
                return controller.isCanUsePhoneState();
            }
        };
        builder.values.put(262104, canUsePhoneState);
        // Device identifiers such as the IMEI are deferred the same way, and get() hands back
        // whatever string the controller supplies, null included.
        ValueSet.ValueGetter devImei = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getDevImei();
            }

            public String getDevImei() {
                return controller.getDevImei();
            }
        };
        builder.values.put(262105, devImei);
        ValueSet.ValueGetter canUseWifiState = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUseWifiState();
            }

            public Boolean isCanUseWifiState() {
                return controller.isCanUseWifiState();
            }
        };
        builder.values.put(262106, canUseWifiState);
        ValueSet.ValueGetter macAddress = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getMacAddress();
            }

            public String getMacAddress() {
                return controller.getMacAddress();
            }
        };
        builder.values.put(262107, macAddress);
        ValueSet.ValueGetter canUseWriteExternal = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUseWriteExternal();
            }

            public Boolean isCanUseWriteExternal() {
                return controller.isCanUseWriteExternal();
            }
        };
        builder.values.put(262108, canUseWriteExternal);
        ValueSet.ValueGetter devOaid = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getDevOaid();
            }

            public String getDevOaid() {
                return controller.getDevOaid();
            }
        };
        builder.values.put(262109, devOaid);
        ValueSet.ValueGetter canUseAndroidId = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUseAndroidId();
            }

            public Boolean isCanUseAndroidId() {
                return controller.isCanUseAndroidId();
            }
        };
        builder.values.put(262110, canUseAndroidId);
        // Converted now rather than on read, unlike the getters; null is stored under 262113 when
        // the controller has no mediation privacy config.
        SparseArray<Object> privacyConfig;
        if (controller.getMediationPrivacyConfig() != null) {
            privacyConfig = MediationPrivacyConverter.fromPrivacyConfig(controller.getMediationPrivacyConfig());
        } else {
            privacyConfig = null;
        }
        builder.values.put(262113, privacyConfig);
        ValueSet.ValueGetter androidId = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getAndroidId();
            }

            public String getAndroidId() {
                return controller.getAndroidId();
            }
        };
        builder.values.put(262112, androidId);
        ValueSet.ValueGetter canUsePermissionRecordAudio = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUsePermissionRecordAudio();
            }

            public Boolean isCanUsePermissionRecordAudio() {
                return controller.isCanUsePermissionRecordAudio();
            }
        };
        builder.values.put(262111, canUsePermissionRecordAudio);
        // The getter returns the controller's own raw-typed Map as is; no copy is made here.
        ValueSet.ValueGetter userPrivacy = new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return userPrivacyConfig();
            }

            public Map userPrivacyConfig() {
                return controller.userPrivacyConfig();
            }
        };
        builder.values.put(262119, userPrivacy);
        // Readers of this array get getter objects for all entries except 262113, and must call
        // get() to obtain each answer.
        return ((ValueSetBuilder.BuiltValueSet) builder.build()).sparseArray();

    }
}
