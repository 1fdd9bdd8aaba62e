// Stand-in for the unpublished QR-styling add-on's LogoConfig: how a logo is framed on a QR code
// (read by the in-repo QrcodeGenerator.withIcon/drawLogo and edited by DrawLogoView).
package com.google.zxing;

import java.io.Serializable;

public class LogoConfig implements Serializable {
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_CIRCLE = 1;

    private int shape = SHAPE_RECTANGLE;
    private int borderSize = 2;
    private int padding = 4;
    private int margin = 2;
    private int panelArcWidth = 12;
    private int panelArcHeight = 12;
    /** The logo is at most 1/ratio of the code's width and height. */
    private float ratio = 5f;
    private String borderColor = "#FFFFFF";
    private String panelColor = "#FFFFFF";
    private String backgroundColor = "#FFFFFF";

    public boolean isCircle() { return shape == SHAPE_CIRCLE; }
    public boolean isRectangle() { return shape == SHAPE_RECTANGLE; }
    public LogoConfig setShape(int shape) { this.shape = shape; return this; }

    public int getBorderSize() { return borderSize; }
    public LogoConfig setBorderSize(int borderSize) { this.borderSize = borderSize; return this; }
    public int getPadding() { return padding; }
    public LogoConfig setPadding(int padding) { this.padding = padding; return this; }
    public int getMargin() { return margin; }
    public LogoConfig setMargin(int margin) { this.margin = margin; return this; }
    public int getPanelArcWidth() { return panelArcWidth; }
    public int getPanelArcHeight() { return panelArcHeight; }
    public float getRatio() { return ratio; }
    public String getBorderColor() { return borderColor; }
    public LogoConfig setBorderColor(String borderColor) { this.borderColor = borderColor; return this; }
    public String getPanelColor() { return panelColor; }
    public LogoConfig setPanelColor(String panelColor) { this.panelColor = panelColor; return this; }
    public String getBackgroundColor() { return backgroundColor; }
    public LogoConfig setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; return this; }
}
