// Stand-in for the unpublished QR-styling add-on's R2BCPQreyesRenderer: rounded-corner ring, round point.
package com.google.zxing.qrcode.eye;

public class R2BCPQreyesRenderer extends BaseQreyesRenderer {
    public R2BCPQreyesRenderer() {
        super(ROUND, true);
    }
}
