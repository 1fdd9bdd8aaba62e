package app.scanner.core.ad.listener;

import com.gaocang.android.ads.AdListener;

/** A native-ad listener that ignores every callback (the quit dialog's ad needs no follow-up). */
public class DefaultNativeAdListener implements AdListener {
}
