// Stand-in for XUI's adapter.recyclerview.DividerItemDecoration (com.xuexiang.xui; JitPack only):
// AndroidX's list divider (orientation 1 = vertical list).
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
