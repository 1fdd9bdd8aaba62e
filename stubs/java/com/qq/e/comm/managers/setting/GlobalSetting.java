// Stand-in for the Tencent GDT (YLH) ad SDK settings com.qq.e.comm.managers.setting.GlobalSetting:
// keeps the extra user data it is given.
package com.qq.e.comm.managers.setting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, String> extraUserData = new HashMap<>();

    private GlobalSetting() {
    }

    public static synchronized void setExtraUserData(Map<String, String> data) {
        extraUserData.clear();
        if (data != null) {
            extraUserData.putAll(data);
        }
    }

    public static synchronized Map<String, String> getExtraUserData() {
        return Collections.unmodifiableMap(new HashMap<>(extraUserData));
    }
}
