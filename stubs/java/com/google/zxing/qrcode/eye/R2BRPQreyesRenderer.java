// Stand-in for the unpublished QR-styling add-on's R2BRPQreyesRenderer: rounded-corner ring, square point.
package com.google.zxing.qrcode.eye;

public class R2BRPQreyesRenderer extends BaseQreyesRenderer {
    public R2BRPQreyesRenderer() {
        super(ROUND, false);
    }
}
