// Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeExpressADView: an empty FrameLayout (no ad is
// ever rendered here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }
}
