// Stand-in for the unpublished QR-styling add-on's SimpleQrcodeGenerator: encodes the text with
// ZXing core and draws it as configured by QrcodeConfig (colours, module style, pixel image, eyes
// through the in-repo MultiFormatQreyesRenderer, logo, frame, margin, rotation, background).
package com.google.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.Codectx;
import com.google.zxing.qrcode.MultiFormatQreyesRenderer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.QreyesPosition;
import com.google.zxing.qrcode.Qrcode;
import com.google.zxing.qrcode.ThreadQrcode;
import com.google.zxing.qrcode.base.QrcodeGenerator;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class SimpleQrcodeGenerator extends QrcodeGenerator {
    /** Quiet-zone modules kept on each side inside the configured size. */
    private static final int QUIET = 2;

    private final QrcodeConfig config;
    private final ThreadQrcode state = new ThreadQrcode();
    private String content;

    public SimpleQrcodeGenerator(QrcodeConfig config) {
        this.config = config == null ? new QrcodeConfig() : config;
    }

    @Override
    public QrcodeConfig getQrcodeConfig() {
        return config;
    }

    @Override
    public QrcodeGenerator setLogo(Bitmap logo) {
        if (logo != null) {
            state.setLogo(logo);
        }
        return this;
    }

    @Override
    public QrcodeGenerator setBackImg(Bitmap img, int marginX, int marginY) {
        state.setBackImg(img, marginX, marginY);
        return this;
    }

    @Override
    public QrcodeGenerator generate(String qrcode) {
        content = qrcode;
        state.setImage(null);
        return this;
    }

    @Override
    public Bitmap getImage(boolean reload) {
        if (reload || state.getImage() == null) {
            state.setImage(draw());
        }
        return state.getImage();
    }

    @Override
    public void clear() {
        state.remove();
    }

    private Bitmap draw() {
        if (content == null) {
            throw new IllegalStateException("generate(text) first");
        }
        Qrcode.Logo logo = state.getLogo();
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("can't encode: " + e.getMessage(), e);
        }
        int n = matrix.getWidth();
        int w = Math.max(config.getWidth(), n + 2 * QUIET), h = Math.max(config.getHeight(), n + 2 * QUIET);
        int module = Math.max(1, Math.min(w, h) / (n + 2 * QUIET));
        int left = (w - module * n) / 2, top = (h - module * n) / 2;
        int dark = color(config.getMasterColor(), Color.BLACK);
        int light = color(config.getSlaveColor(), Color.WHITE);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(light);
        Bitmap back = config.getBackImg();
        boolean template = config.isTemplate() && back != null;
        if (back != null && !template) {
            canvas.drawBitmap(back, null, new Rect(0, 0, w, h), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dark);
        Codectx.QrStyle style = config.getQrStyle() == null ? Codectx.QrStyle.NORMAL : config.getQrStyle();
        Bitmap pixel = config.getPixelImg();
        boolean eyes = config.getCodeEyesConfig() != null;
        RectF cell = new RectF();
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                if (!matrix.get(x, y) || (eyes && inFinder(x, y, n))) {
                    continue;
                }
                cell.set(left + x * module, top + y * module, left + (x + 1) * module, top + (y + 1) * module);
                if (pixel != null) {
                    canvas.drawBitmap(pixel, null, cell, null);
                } else if (style == Codectx.QrStyle.CIRCLE) {
                    canvas.drawOval(cell, paint);
                } else {
                    canvas.drawRect(cell, paint);
                }
            }
        }
        if (eyes) {
            new MultiFormatQreyesRenderer().render(bitmap, config.getCodeEyesConfig(), new QreyesPosition(left, top, n), module);
        }
        if (logo != null && logo.image != null) {
            Bitmap withLogo = withIcon(bitmap, logo.image, config.getLogoConfig() == null ? new LogoConfig() : config.getLogoConfig());
            if (withLogo != null) {
                bitmap = withLogo;
            }
        }
        int border = config.getBorderStyle() == Codectx.BorderStyle.NONE ? 0 : config.getBorderSize();
        if (config.getPadding() > 0 || border > 0) {
            bitmap = setRadius(bitmap, 0, border, config.getBorderColor(), config.getBorderStyle(),
                    Math.max(4, border * 2), config.getPadding() + border);
        }
        if (config.getMargin() > 0) {
            int m = config.getMargin();
            Bitmap framed = Bitmap.createBitmap(bitmap.getWidth() + 2 * m, bitmap.getHeight() + 2 * m, Bitmap.Config.ARGB_8888);
            new Canvas(framed).drawColor(Color.WHITE);
            bitmap = drawOnBack(framed, bitmap, m, m);
        }
        if (config.getRotate() % 360 != 0) {
            bitmap = adjustPhotoRotation(bitmap, config.getRotate());
        }
        if (template) {
            bitmap = drawOnBack(back.copy(Bitmap.Config.ARGB_8888, true), bitmap, config.getX(), config.getY());
        }
        Qrcode.BackImage backImage = state.getBackImg();
        if (backImage != null && backImage.image != null) {
            bitmap = drawOnBack(backImage.image.copy(Bitmap.Config.ARGB_8888, true), bitmap, backImage.x, backImage.y);
        }
        return bitmap;
    }

    private static boolean inFinder(int x, int y, int n) {
        return (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7);
    }

    private static int color(String value, int fallback) {
        try {
            return value == null ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
