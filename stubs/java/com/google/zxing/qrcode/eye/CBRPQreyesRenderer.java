// Stand-in for the unpublished QR-styling add-on's CBRPQreyesRenderer: round ring, square point.
package com.google.zxing.qrcode.eye;

public class CBRPQreyesRenderer extends BaseQreyesRenderer {
    public CBRPQreyesRenderer() {
        super(CIRCLE, false);
    }
}
