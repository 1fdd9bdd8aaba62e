// Stand-in for the Pangle (CSJ) open-ad SDK own list widget
// com.bytedance.sdk.component.widget.recycler.RecyclerView; w() gives its state as text.
package com.bytedance.sdk.component.widget.recycler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    public String w() {
        return " " + super.toString() + ", childCount=" + getChildCount();
    }

    public ViewGroup asGroup() {
        return this;
    }
}
