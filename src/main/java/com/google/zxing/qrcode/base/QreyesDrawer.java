/*
 * Declares one render method taking a bitmap, a format string, a QreyesFormat, a QreyesPosition, a
 * size and two int colors.
 */
package com.google.zxing.qrcode.base;

import android.graphics.Bitmap;

import com.google.zxing.qrcode.QreyesFormat;
import com.google.zxing.qrcode.QreyesPosition;

public interface QreyesDrawer {

    void render(final String format, final Bitmap bitmap, final QreyesFormat formatter,
                final QreyesPosition type, final int size, final int color, final int dropsColor);

}
