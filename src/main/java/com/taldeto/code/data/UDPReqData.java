package com.taldeto.code.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A UDP message to the PC client: the user, the action ("connect", "device", "code",
 * "disconnect") and its data (a device, a code, or none).
 */
public class UDPReqData<T> {
    private final String userId;
    private final String action;
    private final T data;
    /**
     * Stamped in milliseconds when the object is made, not when it is sent.
     */
    private final long time = System.currentTimeMillis();

    public UDPReqData(String userId, String action, T data) {
        this.userId = userId;
        this.action = action;
        this.data = data;
    }

    /** As the 3-argument one; bit 2 of {@code defaults} set means no data. */
    public UDPReqData(String userId, String action, T data, int defaults, DefaultConstructorMarker marker) {
        // Only the bit with value 4 counts, and the marker is ignored. defaults 4 or 5 gives null
        // data; 0 or 3 keeps it.
        this(userId, action, (defaults & 4) != 0 ? null : data);
    }

    public String getUserId() {
        return userId;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}
