// Stand-in for XUI's widget.dialog.bottomsheet.BottomSheetItemView (com.xuexiang.xui; JitPack
// only): one item row of a BottomSheet (a LinearLayout; its tag is the item's tag).
package com.xuexiang.xui.widget.dialog.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomSheetItemView extends LinearLayout {
    public BottomSheetItemView(Context context) {
        this(context, null);
    }

    public BottomSheetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
