// Stand-in for the GroMore (com.bytedance.msdk) GDT (Tencent) adapter base class com.bytedance.msdk.adapter.gdt.base.config.MApiIMediationViewBinderReversal.
// No ad SDK runs here.
package com.bytedance.msdk.adapter.gdt.base.config;

import android.util.SparseArray;

import java.util.Map;
import java.util.function.Function;

/**
 * Reads a host-side view binder through its function: each value is asked for with its key under
 * 8000 in a SparseArray.
 */
public class MApiIMediationViewBinderReversal {
    private final Function<SparseArray<Object>, Object> function;

    public MApiIMediationViewBinderReversal(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    private Object read(int key) {
        SparseArray<Object> request = new SparseArray<>();
        request.put(8000, key);
        return function == null ? null : function.apply(request);
    }

    private int readInt(int key) {
        Object value = read(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public int getLayoutId() {
        return readInt(1);
    }

    public int getTitleId() {
        return readInt(2);
    }

    public int getSourceId() {
        return readInt(3);
    }

    public int getDecriptionTextId() {
        return readInt(4);
    }

    public int getCallToActionId() {
        return readInt(5);
    }

    public int getIconImageId() {
        return readInt(6);
    }

    public int getMainImageId() {
        return readInt(7);
    }

    public int getMediaViewId() {
        return readInt(8);
    }

    public int getLogoLayoutId() {
        return readInt(9);
    }

    public int getShakeViewContainerId() {
        return readInt(10);
    }

    public int getGroupImage1Id() {
        return readInt(11);
    }

    public int getGroupImage2Id() {
        return readInt(12);
    }

    public int getGroupImage3Id() {
        return readInt(13);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getExtras() {
        Object value = read(14);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
