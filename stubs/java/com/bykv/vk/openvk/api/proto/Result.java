// Stand-in for the Pangle (CSJ) bridge protocol com.bykv.vk.openvk.api.proto.Result.
package com.bykv.vk.openvk.api.proto;

public interface Result {
    boolean isSuccess();

    int code();

    String message();

    ValueSet values();
}
