// Stand-in for XUI's adapter.recyclerview.XGridLayoutManager (com.xuexiang.xui; JitPack only).
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class XGridLayoutManager extends GridLayoutManager {
    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
