/*
 * Resolves the base URLs that the network layer talks to. Each getter goes through local, so a
 * non-empty scan.host property replaces the built-in host, and that property is read fresh on
 * every call. getWHHost also falls back to the app config before its own default.
 */
package com.taldeto.code.net;

import com.taldeto.code.data.AppConfigDto;

import app.util.AppConfigManager;

import java.util.Objects;

public final class HostManager {
    public static final HostManager INSTANCE = new HostManager();

    private HostManager() {
    }

    /** Run-time setting: system property "scan.host" (a base URL) points all four hosts at it. */
    private static String local(String host) {
        String base = System.getProperty("scan.host");
        return base == null || base.isEmpty() ? host : base;
    }

    public final String getGCHost() {
        return local("http://api.vendor.example");
    }

    /***
     * 微信Host
     * @return
     */
    public final String getWXHOST() {
        return local("https://api.weixin.qq.com");
    }

    public final String getPayHost() {
        return local("https://zhifu.vendor.example");
    }

    public final String getWHHost() {
        // local(null) is non-null only when scan.host is set, so the override wins over the config
        // value.
        if (local(null) != null) {
            return local(null);
        }
        AppConfigDto configDto = AppConfigManager.configDto;
        String it = configDto != null ? configDto.getYunKCHost() : null;

        // A missing or empty config value falls through to the built-in default below.
        if (!(it == null || it.length() == 0)) {
            AppConfigDto current = AppConfigManager.configDto;
            String host = current != null ? current.getYunKCHost() : null;
            return Objects.requireNonNull(host);
        }

        return "http://kc.vendor.example";
    }
}
