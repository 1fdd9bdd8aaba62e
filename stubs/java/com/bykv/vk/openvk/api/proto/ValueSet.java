// Stand-in for the Pangle (CSJ) bridge protocol com.bykv.vk.openvk.api.proto.ValueSet: typed
// reads of values kept under integer keys; a ValueGetter under a key is asked when it is read.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface ValueSet {
    /** A value computed when it is read. */
    interface ValueGetter {
        Object get();
    }

    int intValue(int key);

    long longValue(int key);

    float floatValue(int key);

    double doubleValue(int key);

    boolean booleanValue(int key);

    String stringValue(int key);

    <T> T objectValue(int key, Class<T> cls);

    SparseArray<Object> sparseArray();

    boolean isEmpty();
}
