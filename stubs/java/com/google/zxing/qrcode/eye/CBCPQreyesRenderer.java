// Stand-in for the unpublished QR-styling add-on's CBCPQreyesRenderer: round ring, round point.
package com.google.zxing.qrcode.eye;

public class CBCPQreyesRenderer extends BaseQreyesRenderer {
    public CBCPQreyesRenderer() {
        super(CIRCLE, true);
    }
}
