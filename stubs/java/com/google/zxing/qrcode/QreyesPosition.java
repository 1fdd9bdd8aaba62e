// Stand-in for the unpublished QR-styling add-on's QreyesPosition: where the module grid of a
// drawn QR code lies in its bitmap, handed to the eye drawers (in-repo QreyesRenderer/QreyesDrawer).
package com.google.zxing.qrcode;

public final class QreyesPosition {
    /** Left and top of module (0,0) in the bitmap, in pixels. */
    public final int left;
    public final int top;
    /** Modules per side of the symbol (without quiet zone). */
    public final int modules;

    public QreyesPosition(int left, int top, int modules) {
        this.left = left;
        this.top = top;
        this.modules = modules;
    }

    /** Top-left pixel of the 7x7 finder pattern named by direction (topLeft, topRight, bottomLeft). */
    public int eyeLeft(String direction, int moduleSize) {
        return "topRight".equals(direction) ? left + (modules - 7) * moduleSize : left;
    }

    public int eyeTop(String direction, int moduleSize) {
        return "bottomLeft".equals(direction) ? top + (modules - 7) * moduleSize : top;
    }
}
