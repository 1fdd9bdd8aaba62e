package app.util;

import com.google.zxing.QrcodeConfig;

/**
 * Hands a QR style template from the template screen to the colour-QR maker, which takes it and
 * clears the holder.
 */
public final class QrConfigHolder {

    public static QrcodeConfig config;

    private QrConfigHolder() {
    }
}
