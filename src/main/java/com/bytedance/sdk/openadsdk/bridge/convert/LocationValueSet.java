/*
 * Converts location coordinates in both directions. fromLocation writes a provider's latitude and
 * longitude under keys 262001 and 262002. An instance reads the same two keys back from a ValueSet
 * to act as a LocationProvider.
 */
package com.bytedance.sdk.openadsdk.bridge.convert;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.LocationProvider;

import sdk.proto.bridge.value.impl.model.ValueSetBuilder;

public class LocationValueSet implements LocationProvider {

    private ValueSet values;

    public LocationValueSet(ValueSet values1) {
        // A null ValueSet is swapped for the shared empty set, so the getters never dereference
        // null.
        values = values1 == null ? ValueSetBuilder.EMPTY : values1;
    }

    @Override
    public double getLatitude() {
        return values.doubleValue(262001);
    }


    @Override
    public double getLongitude() {
        return values.doubleValue(262002);
    }

    /**
     * Returns null for a null provider; both coordinates are read once, at call time.
     */
    public static SparseArray<Object> fromLocation(LocationProvider provider) {
        if (provider == null) {
            return null;
        }
        ValueSetBuilder builder = ValueSetBuilder.create();
        builder.putDouble(262001, provider.getLatitude());
        builder.putDouble(262002, provider.getLongitude());
        return ((ValueSetBuilder.BuiltValueSet) builder.build()).sparseArray();

    }
}
