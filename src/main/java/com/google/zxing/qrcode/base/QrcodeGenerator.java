/*
 * Supplies shared bitmap helpers for QR code generators and leaves generating, configuring and
 * clearing to subclasses. withIcon is the logo path: it sizes the logo from the code's size and
 * the LogoConfig ratio, clips it to a circle or rounded rectangle through circleBitmap or
 * roundBitmap, frames it with drawLogo, and centres the framed tile over a copy of the code.
 * setRadius pads an image on white with an optional solid or dashed border, and
 * adjustPhotoRotation returns a rotated bitmap. drawOnBack is the only helper that draws into a
 * bitmap it is given.
 */
package com.google.zxing.qrcode.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.LogoConfig;
import com.google.zxing.QrcodeConfig;
import com.google.zxing.common.Codectx;


public abstract class QrcodeGenerator {

    /**
     * Builds the framed logo tile: scales the logo, fills a rounded panel big enough for logo,
     * padding, margin and border on both sides, centres the logo, then strokes a border inset by
     * the margin. Padding and margin from the config are per side, hence the doubling. Example: a
     * 40x40 logo with padding 2, margin 3 and border 1 gives a 52x52 tile, the logo at (6,6) and a
     * border rectangle from 3 to 49.
     */
    private Bitmap drawLogo(Bitmap bm, LogoConfig config, float logoWidth, float logoHeight) {
        // Float sizes are truncated to int and scaled without filtering.
        bm = Bitmap.createScaledBitmap(bm, (int) logoWidth, (int) logoHeight, false);
        int padding = config.getPadding() * 2;
        int margin = config.getMargin() * 2;
        int borderSize = config.getBorderSize();
        int borderColor = Color.parseColor(config.getBorderColor());
        int panelColor = Color.parseColor(config.getPanelColor());
        int arcW = config.getPanelArcWidth();
        int arcH = config.getPanelArcHeight();
        int w0 = bm.getWidth(), h0 = bm.getHeight();
        int x0 = w0 + padding + margin + borderSize * 2;
        int y0 = h0 + padding + margin + borderSize * 2;
        Bitmap bitmap = Bitmap.createBitmap(x0, y0, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(panelColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        RectF oval = new RectF(0, 0, x0, y0);
        canvas.drawRoundRect(oval, arcW, arcH, paint);
        canvas.drawBitmap(bm, (x0 - w0) / 2, (y0 - h0) / 2, null);
        paint.setStrokeWidth(borderSize);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        if (config.isCircle()) {// 圆形
            // The oval fits the same rectangle as the rounded case, matching the circular clip
            // withIcon applies when isCircle is true.
            canvas.drawOval(new RectF(config.getMargin(), config.getMargin(), config.getMargin() + borderSize * 2 + w0 + padding, config.getMargin() + borderSize * 2 + h0 + padding), paint);

        } else {// 圆角，默认
            // The sum is divided as an int, so the example above gives (4+2+40)/16 = 2, not 2.875.
            float roundPx = (padding + borderSize * 2 + w0) / 16;
            canvas.drawRoundRect(new RectF(config.getMargin(), config.getMargin(), config.getMargin() + borderSize * 2 + w0 + padding, config.getMargin() + borderSize * 2 + h0 + padding), roundPx, roundPx, paint);
        }
        return bitmap;
    }

    /**
     * The input is recycled whenever createBitmap hands back a different bitmap, so callers must
     * stop using bm after this call.
     */
    public Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), m, true);
        if (bm1 != bm && !bm.isRecycled()) {
            bm.recycle();
        }
        return bm1;
    }

    /**
     * 生成圆形图片
     *
     * @param bitmap 原图
     */
    public Bitmap circleBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(rectF, paint);

        // The oval drawn first acts as a mask; SRC_IN then keeps source pixels only where the mask
        // is opaque, leaving the corners transparent. A non-square input yields an ellipse.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public abstract void clear();

    /**
     * 首先在画布上绘制指定的图片，即 新绘制图片前 画布上已经有内容，本工具类就是利用这一原理
     * 进行图片叠加，实现一些水印等效果
     *
     * @param src 源图片
     * @param front 要在源图片上绘制的图片
     * @param xParallel X轴上正向平移距离
     * @param yParallel Y轴上正向平移距离
     * @return 绘制后的图片
     */
    public Bitmap drawOnBack(Bitmap src, Bitmap front,int xParallel,int yParallel) {

        // Draws into src itself and returns it, so src must be mutable and is changed for everyone
        // holding it; front keeps its size, and any part past src's edges is clipped.
        int width = front.getWidth();
        int height = front.getHeight();
        // 创建一个画布，并将它和src绑定在一起
        Canvas canvas = new Canvas(src);
        // 创建一个与front的尺寸一致的矩形对象，作为front的取图区域
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        // 创建一个平移后的矩形对象，作为front在src上的画图区域
        Rect rect1 = new Rect();

        rect1.left = xParallel;
        rect1.top = yParallel;
        rect1.right = width+xParallel;
        rect1.bottom = height+yParallel ;
        // 创建一画笔
        Paint paint = new Paint();
        // 将front整个画到rect1定义的矩形中
        canvas.drawBitmap(front, rect, rect1, paint);
        return src;
    }

    public abstract Bitmap getImage(boolean reload);

    public abstract QrcodeGenerator generate(final String qrcode);

    public abstract QrcodeConfig getQrcodeConfig();


    /**
     * 生成圆角图片
     *
     * @param bitmap 原图
     * @param pixels 圆角的度数，数值越大，圆角越大
     * @return 圆角图片
     */
    public Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        // 通过指定的 rect 画一个圆角矩形

        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // Same mask-then-SRC_IN technique as circleBitmap, with corner radius pixels on both axes.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public abstract QrcodeGenerator setBackImg( final Bitmap img,
                                                int marginX,
                                                int marginY);

    public abstract QrcodeGenerator setLogo(Bitmap logo);

    /**
     * 给图片加白色背景和边框
     *
     * @param source 原图
     * @param radius 未使用
     * @param thickness 边框线条厚度
     * @param color 边框颜色
     * @param borderStyle 边框样式，虚线、实线...
     * @param gap 虚线间隔
     * @param padding 背景框向外扩充像素
     * @return 加边框后的图片
     */
    public Bitmap setRadius(Bitmap source,
                            int radius,
                            int thickness,
                            String color,
                            Codectx.BorderStyle borderStyle,
                            int gap,
                            int padding) {
        // The result is padding pixels larger on each side: a 200x200 source with padding 10 gives
        // 220x220 with the source at (10,10).
        int width = source.getWidth(), height = source.getHeight();
        int targetW = width + padding * 2, targetH = height + padding * 2;
        Bitmap background = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.drawColor(Color.WHITE);
        // 在 画布 0，0坐标上开始绘制原始的图片
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        // 创建一个与bitmap2的尺寸一致的矩形对象，作为bitmap2的画图区域
        Rect rect1 = new Rect();
        rect1.top = rect1.left = padding;
        // x y 轴上都向前窜，X轴向前窜指针向右边，Y向前窜指针向卞边，向左，向上则会丢图形
        rect1.right = padding + width;
        rect1.bottom = padding + height;
        // 创建一画笔
        canvas.drawBitmap(source, rect, rect1, new Paint());
        // No border is drawn when thickness is zero or negative or the style is NONE, and the
        // color string is then never parsed.
        if (thickness > 0 && borderStyle != Codectx.BorderStyle.NONE) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);// 防止锯齿
            paint.setStrokeWidth(thickness);//设置线条宽度
            paint.setColor(Color.parseColor(color));
            if (borderStyle == Codectx.BorderStyle.DASHED) {//虚线模式
                // gap sets both the dash length and the space between dashes.
                paint.setPathEffect(new DashPathEffect(new float[]{gap, gap}, 0));//虚线单位数
            }
            // A stroke is centred on its path, so insetting by half the thickness keeps the whole
            // line inside: thickness 4 on 220 pixels strokes the rectangle 2..218, covering
            // 0..220.
            int offset = thickness / 2;
            // 0-th 表示边框从左上角的 offset 居中开始虚线效果，y方向同理
            //边框不是整个图形的全边，适当内滑，易于对位
            RectF oval3 = new RectF(offset, offset, targetW - offset, targetH - offset);
            canvas.drawRect(oval3, paint);
        }
        return background;
    }


    /**
     * 二维码添加logo
     *
     * @param bmp  二维码
     * @param icon 二维码的logo
     */
    public Bitmap withIcon(Bitmap bmp, Bitmap icon, LogoConfig config) {

        try {
            Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(bitmap);
            int _w_ = bmp.getWidth();
            int _h_ = bmp.getHeight();
            int iconW = icon.getWidth();
            int iconH = icon.getHeight();
            float scale = config.getRatio();
            // The target size is the code size divided by ratio, capped at the icon's own size so
            // the icon is never enlarged: a 400x400 code, ratio 5 and a 60x60 icon give 80, capped
            // to 60.
            float logoWidth = _w_ / scale;
            float logoHeight = _h_ / scale;
            logoWidth = logoWidth > iconW ? iconW : logoWidth;
            logoHeight = logoHeight > iconH ? iconH : logoHeight;
            if (config.isCircle()) {// 圆形
                icon = circleBitmap(icon);
            } else if (config.isRectangle()) {
                // 圆角
                float roundPx = (iconW + iconH) / 16;
                icon = roundBitmap(icon, roundPx);
            }
            // The tile drawLogo returns is larger than logoWidth by padding, margin and border, so
            // centring below uses the tile's final size.
            icon = drawLogo(icon, config, logoWidth, logoHeight);
            canvas.drawBitmap(bmp, new Matrix(), null);
            canvas.drawBitmap(icon, (_w_ - icon.getWidth()) / 2, (_h_ - icon.getHeight()) / 2, null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
