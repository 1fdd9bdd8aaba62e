// Stand-in for the unpublished QR-styling add-on's RBCPQreyesRenderer: square ring, round point.
package com.google.zxing.qrcode.eye;

public class RBCPQreyesRenderer extends BaseQreyesRenderer {
    public RBCPQreyesRenderer() {
        super(SQUARE, true);
    }
}
