// Stand-in for the unpublished QR-styling add-on's RBRPQreyesRenderer: square ring, square point.
package com.google.zxing.qrcode.eye;

public class RBRPQreyesRenderer extends BaseQreyesRenderer {
    public RBRPQreyesRenderer() {
        super(SQUARE, false);
    }
}
