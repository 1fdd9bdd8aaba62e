// Stand-in base for the unpublished QR-styling add-on's eye drawers (com.google.zxing.qrcode.eye.*):
// draws one 7x7 finder pattern (a 1-module ring and a 3x3 point) in the shapes its subclasses pick.
package com.google.zxing.qrcode.eye;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.zxing.qrcode.QreyesFormat;
import com.google.zxing.qrcode.QreyesPosition;
import com.google.zxing.qrcode.base.QreyesDrawer;

public abstract class BaseQreyesRenderer implements QreyesDrawer {
    /** Ring shapes. */
    protected static final int SQUARE = 0, CIRCLE = 1, ROUND = 2, DIAGONAL_ROUND = 3;

    private final int border;
    private final boolean roundPoint;

    protected BaseQreyesRenderer(int border, boolean roundPoint) {
        this.border = border;
        this.roundPoint = roundPoint;
    }

    @Override
    public void render(String format, Bitmap bitmap, QreyesFormat formatter, QreyesPosition type,
                       int size, int color, int dropsColor) {
        float l = type.eyeLeft(format, size), t = type.eyeTop(format, size);
        float s = size;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        Path ring = new Path();
        ring.setFillType(Path.FillType.EVEN_ODD);
        addShape(ring, new RectF(l, t, l + 7 * s, t + 7 * s), border, s * 2.5f);
        addShape(ring, new RectF(l + s, t + s, l + 6 * s, t + 6 * s), border, s * 1.5f);
        canvas.drawPath(ring, paint);
        paint.setColor(dropsColor);
        RectF point = new RectF(l + 2 * s, t + 2 * s, l + 5 * s, t + 5 * s);
        if (roundPoint) {
            canvas.drawOval(point, paint);
        } else {
            canvas.drawRect(point, paint);
        }
    }

    private static void addShape(Path path, RectF r, int shape, float radius) {
        switch (shape) {
            case CIRCLE:
                path.addOval(r, Path.Direction.CW);
                break;
            case ROUND:
                path.addRoundRect(r, radius, radius, Path.Direction.CW);
                break;
            case DIAGONAL_ROUND:
                path.addRoundRect(r, new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, Path.Direction.CW);
                break;
            default:
                path.addRect(r, Path.Direction.CW);
        }
    }
}
