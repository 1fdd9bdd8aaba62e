// Stand-in for the Pangle (CSJ) open-ad SDK screen helper
// com.bytedance.sdk.openadsdk.core.uv.qq (R8 name): t(context, dp) gives pixels.
package com.bytedance.sdk.openadsdk.core.uv;

import android.content.Context;

public final class qq {
    private qq() {
    }

    public static int t(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
