// Stand-in for XUI's utils.ResUtils (com.xuexiang.xui; JitPack only).
package com.xuexiang.xui.utils;

import android.content.res.Resources;

import com.xuexiang.xui.XUI;

public final class ResUtils {
    private ResUtils() {
    }

    public static Resources getResources() {
        return XUI.getContext().getResources();
    }
}
