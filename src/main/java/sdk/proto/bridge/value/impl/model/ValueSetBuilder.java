/*
 * Collects values under integer keys for the bridge API and snapshots them as ValueSet objects.
 * The put methods write into one SparseArray and return the builder for chaining, and build copies
 * that array into a BuiltValueSet. BuiltValueSet answers each typed read with a default of 0,
 * false or null when the key is missing or holds the wrong type. It calls a stored ValueGetter on
 * every read. EMPTY and EMPTY_BRIDGE give a shared value set with no data and a bridge whose calls
 * all return null.
 */
package sdk.proto.bridge.value.impl.model;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Collects values under integer keys and builds a ValueSet from them (the app's copy of the Pangle
 * bridge value builder). Callers reach the backing array as {@code values} or {@code array}.
 */
public class ValueSetBuilder {
    /**
     * One instance is shared by every caller and by EMPTY_BRIDGE; its backing array can still be
     * reached through sparseArray().
     */
    public static final ValueSet EMPTY = new BuiltValueSet(new SparseArray<>());

    /** A bridge that answers every call with null and has no values. */
    public static final Bridge EMPTY_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
            return null;
        }

        @Override
        public ValueSet values() {
            return EMPTY;
        }
    };

    /**
     * values and array point to the same object, so a write through either one shows in the other
     * and in every later build.
     */
    public final SparseArray<Object> values;
    public final SparseArray<Object> array;

    public ValueSetBuilder(SparseArray<Object> sparseArray) {
        // A null argument is replaced by a new empty array, so the put methods never write to
        // null.
        values = sparseArray != null ? sparseArray : new SparseArray<>();
        array = values;
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder(new SparseArray<>());
    }

    public static ValueSetBuilder create(int capacity) {
        return new ValueSetBuilder(new SparseArray<>(capacity));
    }

    public ValueSetBuilder putBoolean(int key, boolean value) {
        // A later put under the same key replaces the earlier value. The primitive is boxed, which
        // is what the Number and Boolean checks in BuiltValueSet test for.
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putInt(int key, int value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putFloat(int key, float value) {
        values.put(key, value);
        return this;
    }

    public ValueSetBuilder putDouble(int key, double value) {
        values.put(key, value);
        return this;
    }

    /** A ValueSet over a copy of the values collected so far. */
    public ValueSet build() {
        // clone copies the array but not the values in it, so later puts do not change a ValueSet
        // that was already built.
        return new BuiltValueSet(values.clone());
    }

    /** Typed reads over a SparseArray; a ValueGetter under a key is asked at read time. */
    public static class BuiltValueSet implements ValueSet {
        private final SparseArray<Object> data;

        public BuiltValueSet(SparseArray<Object> data) {
            this.data = data;
        }

        private Object raw(int key) {
            Object value = data.get(key);
            // A ValueGetter is called again on every read, so two reads of the same key can give
            // different results.
            return value instanceof ValueGetter ? ((ValueGetter) value).get() : value;
        }

        @Override
        public int intValue(int key) {
            Object value = raw(key);
            // Any Number converts: a 2.9 stored with putDouble reads back as 2, and a missing key
            // or a String reads as 0.
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public long longValue(int key) {
            Object value = raw(key);
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        }

        @Override
        public float floatValue(int key) {
            Object value = raw(key);
            return value instanceof Number ? ((Number) value).floatValue() : 0f;
        }

        @Override
        public double doubleValue(int key) {
            Object value = raw(key);
            return value instanceof Number ? ((Number) value).doubleValue() : 0d;
        }

        @Override
        public boolean booleanValue(int key) {
            Object value = raw(key);
            // Only a stored Boolean true gives true; a missing key or an Integer 1 gives false.
            return value instanceof Boolean && (Boolean) value;
        }

        @Override
        public String stringValue(int key) {
            Object value = raw(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            Object value = raw(key);
            // isInstance is false for null, so a missing key gives null rather than throwing.
            return cls.isInstance(value) ? cls.cast(value) : null;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            return data;
        }

        @Override
        public boolean isEmpty() {
            // Only the number of keys is checked, so a key whose ValueGetter returns null still
            // makes the set non-empty.
            return data.size() == 0;
        }
    }
}
