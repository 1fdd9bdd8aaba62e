// Stand-in for the Pangle (CSJ) open-ad SDK class com.bytedance.sdk.openadsdk.LocationProvider: a latitude/longitude pair. No ad SDK runs here.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();
    double getLongitude();
}
