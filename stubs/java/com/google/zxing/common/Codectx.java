// Stand-in for the unpublished QR-styling add-on's Codectx (border and QR drawing styles),
// used by the in-repo com.google.zxing.qrcode renderer and the colour-QR screens.
package com.google.zxing.common;

public final class Codectx {
    private Codectx() {
    }

    /** How the frame around a code is drawn. */
    public enum BorderStyle { NONE, SOLID, DASHED }

    /** How the dark modules are drawn. */
    public enum QrStyle { NORMAL, MIRROR, MIRROR2, CIRCLE, BACK, COJOIN, GIF }
}
