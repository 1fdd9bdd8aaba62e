// Stand-in for the GroMore (com.bytedance.msdk) Kuaishou adapter base class com.bytedance.msdk.adapter.ks.base.config.MediationInitConfig.
// No ad SDK runs here.
package com.bytedance.msdk.adapter.ks.base.config;

import java.util.Map;

/** The mediation init settings: the user privacy settings map. */
public class MediationInitConfig {
    private final Map<String, Object> privacy;

    public MediationInitConfig(Map<String, Object> privacy) {
        this.privacy = privacy;
    }

    public Map<String, Object> userPrivacyConfig() {
        return privacy;
    }
}
