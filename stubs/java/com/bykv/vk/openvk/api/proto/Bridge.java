// Stand-in for the Pangle (CSJ) bridge protocol interface com.bykv.vk.openvk.api.proto.Bridge:
// a call by id with a value set, and the bridge's own values. No ad SDK behind it.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int id, ValueSet valueSet, Class<T> cls);

    ValueSet values();
}
