package com.taldeto.code.net;

import com.taldeto.code.data.AppConfigDto;

import app.util.AppConfigManager;

import java.util.Objects;

public final class HostManager {
    public static final HostManager INSTANCE = new HostManager();

    private HostManager() {
    }

    public final String getGCHost() {
        return "http://api.vendor.example";
    }

    /***
     * 微信Host
     * @return
     */
    public final String getWXHOST() {
        return "https://api.weixin.qq.com";
    }

    public final String getPayHost() {
        return "https://zhifu.vendor.example";
    }

    public final String getWHHost() {
        AppConfigDto configDto = AppConfigManager.configDto;
        String it = configDto != null ? configDto.getYunKCHost() : null;

        if (!(it == null || it.length() == 0)) {
            AppConfigDto current = AppConfigManager.configDto;
            String host = current != null ? current.getYunKCHost() : null;
            return Objects.requireNonNull(host);
        }

        return "http://kc.vendor.example";
    }
}
