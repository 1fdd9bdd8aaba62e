// Stand-in for the Kuaishou ad SDK (com.kwad; vendor aar) splash monitor record
// com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo: a status code.
package com.kwad.components.ad.splashscreen.monitor;

public class SplashMonitorInfo {
    public int status;

    public SplashMonitorInfo setStatus(int status) {
        this.status = status;
        return this;
    }
}
