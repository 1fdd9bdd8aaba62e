package sdk.proto.bridge.value.impl.model;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/** The outcome of a bridge event: success flag, code, message, values (the fifth argument, an extra, is not kept). */
public class EventResult implements Result {
    private final boolean success;
    private final int code;
    private final String message;
    private final ValueSet values;

    /**
     * extra is accepted for the callers' signature and dropped.
     */
    public EventResult(boolean success, int code, String message, ValueSet values, Object extra) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.values = values;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public ValueSet values() {
        return values;
    }
}
