/*
 * Declares one render method that takes a bitmap, a QrEyesConfig, a QreyesPosition and an int
 * status.
 */
package com.google.zxing.qrcode.base;

import android.graphics.Bitmap;

import com.google.zxing.qrcode.QrEyesConfig;
import com.google.zxing.qrcode.QreyesPosition;

public interface QreyesRenderer {
    void render(final Bitmap bitmap, final QrEyesConfig renderer, final QreyesPosition eyesPosition, final int status);
}
