// Stand-in for XUI's adapter.recyclerview.XLinearLayoutManager (com.xuexiang.xui; JitPack only).
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
