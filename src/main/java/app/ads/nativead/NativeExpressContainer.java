package app.ads.nativead;

import com.qq.e.ads.nativ.NativeExpressADView;

/** Holds a GDT express ad view while its media events are listened to. */
public class NativeExpressContainer {
    /**
     * The view is null until set; this holder neither creates nor releases it.
     */
    public NativeExpressADView adView;
}
