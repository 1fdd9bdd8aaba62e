// Stand-in for the unpublished QR-styling add-on's QrcodeConfig: size, colours, style, frame,
// eyes, logo and background of a QR code drawn by SimpleQrcodeGenerator (setters chain).
package com.google.zxing;

import android.graphics.Bitmap;

import com.google.zxing.common.Codectx;
import com.google.zxing.qrcode.QrEyesConfig;
import com.google.zxing.qrcode.base.GenericCodeConfig;

public class QrcodeConfig extends GenericCodeConfig {
    private int margin;
    private int padding;
    private Codectx.BorderStyle borderStyle = Codectx.BorderStyle.NONE;
    private int borderSize;
    private String borderColor = "#000000";
    private Codectx.QrStyle qrStyle = Codectx.QrStyle.NORMAL;
    private int x;
    private int y;
    private int rotate;
    private Bitmap backImg;
    private Bitmap pixelImg;
    private QrEyesConfig codeEyesConfig;
    private LogoConfig logoConfig;
    private boolean template;

    public QrcodeConfig() {
        this(200);
    }

    public QrcodeConfig(int size) {
        super(size);
    }

    @Override
    public QrcodeConfig setWidth(int width) { super.setWidth(width); return this; }
    @Override
    public QrcodeConfig setHeight(int height) { super.setHeight(height); return this; }
    @Override
    public QrcodeConfig setMasterColor(String masterColor) { super.setMasterColor(masterColor); return this; }
    @Override
    public QrcodeConfig setSlaveColor(String slaveColor) { super.setSlaveColor(slaveColor); return this; }

    public int getMargin() { return margin; }
    public QrcodeConfig setMargin(int margin) { this.margin = margin; return this; }
    public int getPadding() { return padding; }
    public QrcodeConfig setPadding(int padding) { this.padding = padding; return this; }
    public Codectx.BorderStyle getBorderStyle() { return borderStyle; }
    public QrcodeConfig setBorderStyle(Codectx.BorderStyle borderStyle) { this.borderStyle = borderStyle; return this; }
    public int getBorderSize() { return borderSize; }
    public QrcodeConfig setBorderSize(int borderSize) { this.borderSize = borderSize; return this; }
    public String getBorderColor() { return borderColor; }
    public QrcodeConfig setBorderColor(String borderColor) { this.borderColor = borderColor; return this; }
    public Codectx.QrStyle getQrStyle() { return qrStyle; }
    public QrcodeConfig setQrStyle(Codectx.QrStyle qrStyle) { this.qrStyle = qrStyle; return this; }
    public int getX() { return x; }
    public QrcodeConfig setX(int x) { this.x = x; return this; }
    public int getY() { return y; }
    public QrcodeConfig setY(int y) { this.y = y; return this; }
    public int getRotate() { return rotate; }
    public QrcodeConfig setRotate(int rotate) { this.rotate = rotate; return this; }
    public Bitmap getBackImg() { return backImg; }
    public QrcodeConfig setBackImg(Bitmap backImg) { this.backImg = backImg; return this; }
    public Bitmap getPixelImg() { return pixelImg; }
    public QrcodeConfig setPixelImg(Bitmap pixelImg) { this.pixelImg = pixelImg; return this; }
    public QrEyesConfig getCodeEyesConfig() { return codeEyesConfig; }
    public QrcodeConfig setCodeEyesConfig(QrEyesConfig codeEyesConfig) { this.codeEyesConfig = codeEyesConfig; return this; }
    public LogoConfig getLogoConfig() { return logoConfig; }
    public QrcodeConfig setLogoConfig(LogoConfig logoConfig) { this.logoConfig = logoConfig; return this; }
    public boolean isTemplate() { return template; }
    public QrcodeConfig setTemplate(boolean template) { this.template = template; return this; }
}
