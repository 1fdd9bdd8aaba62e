/*
 * Draws the three QR finder eyes onto a bitmap, one for each direction in the config, in the order
 * topLeft, topRight, bottomLeft. For each direction it reads that eye's style and its border and
 * point color strings, and picks the drawer class that matches the style. It then passes that
 * drawer the bitmap, the position info, the module size and the parsed colors. One drawer variable
 * is kept across the loop and is replaced only when the next eye's style needs a different class.
 */
package com.google.zxing.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.qrcode.base.QreyesDrawer;
import com.google.zxing.qrcode.base.QreyesRenderer;
import com.google.zxing.qrcode.eye.CBCPQreyesRenderer;
import com.google.zxing.qrcode.eye.CBRPQreyesRenderer;
import com.google.zxing.qrcode.eye.DR2BCPQreyesRenderer;
import com.google.zxing.qrcode.eye.DR2BRPQreyesRenderer;
import com.google.zxing.qrcode.eye.R2BCPQreyesRenderer;
import com.google.zxing.qrcode.eye.R2BRPQreyesRenderer;
import com.google.zxing.qrcode.eye.RBCPQreyesRenderer;
import com.google.zxing.qrcode.eye.RBRPQreyesRenderer;

public final class MultiFormatQreyesRenderer implements QreyesRenderer {

    @Override
    public void render(Bitmap bitmap, QrEyesConfig eyesFormat, QreyesPosition formatInfo, int moduleSize) {
        //同类绘制器可复用，类型变化时才重新创建
        QreyesDrawer renderer = null;
        // Walks the config's fixed direction list, so eyes are drawn topLeft, then topRight, then
        // bottomLeft; getEyeFormat maps each name to its eye.
        for (String direction : eyesFormat.getDirections()) {
            QreyesFormat format = eyesFormat.getEyeFormat(direction).format;
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException on an unrecognized one, which stops rendering after any
            // eyes already drawn.
            int borderColor = Color.parseColor(eyesFormat.getEyeFormat(direction).border);
            int pointColor = Color.parseColor(eyesFormat.getEyeFormat(direction).point);
            // A null format makes this switch throw NullPointerException before any case runs.
            // Every case follows one pattern: keep the current drawer if it is already the right
            // class, otherwise create one, then draw this direction.
            switch (format) {
                case R_BORDER_R_POINT:
                    // A drawer is reused only between consecutive eyes of the same style: with
                    // styles R, C, R across the three directions, three drawers are created, while
                    // R, R, R creates just one.
                    if (renderer == null || !(renderer instanceof RBRPQreyesRenderer)) {
                        renderer = new RBRPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case R_BORDER_C_POINT:
                    if (renderer == null || !(renderer instanceof RBCPQreyesRenderer)) {
                        renderer = new RBCPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case C_BORDER_R_POINT:
                    if (renderer == null || !(renderer instanceof CBRPQreyesRenderer)) {
                        renderer = new CBRPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case C_BORDER_C_POINT:
                    if (renderer == null || !(renderer instanceof CBCPQreyesRenderer)) {
                        renderer = new CBCPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case R2_BORDER_R_POINT:
                    if (renderer == null || !(renderer instanceof R2BRPQreyesRenderer)) {
                        renderer = new R2BRPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case R2_BORDER_C_POINT:
                    if (renderer == null || !(renderer instanceof R2BCPQreyesRenderer)) {
                        renderer = new R2BCPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case DR2_BORDER_R_POINT:
                    if (renderer == null || !(renderer instanceof DR2BRPQreyesRenderer)) {
                        renderer = new DR2BRPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                case DR2_BORDER_C_POINT:
                    if (renderer == null || !(renderer instanceof DR2BCPQreyesRenderer)) {
                        renderer = new DR2BCPQreyesRenderer();
                    }
                    renderer.render(direction,bitmap,format,formatInfo,moduleSize,borderColor,pointColor);
                    break;
                // Reached only by a constant that has no case above; the message does not name the
                // format.
                default:
                    throw new IllegalArgumentException("No encoder available for format ");
            }
        }
    }
}
