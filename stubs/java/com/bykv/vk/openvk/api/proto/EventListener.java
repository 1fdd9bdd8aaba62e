// Stand-in for the Pangle (CSJ) bridge protocol com.bykv.vk.openvk.api.proto.EventListener.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    ValueSet onEvent(int id, Result result);
}
