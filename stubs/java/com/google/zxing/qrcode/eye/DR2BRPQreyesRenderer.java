// Stand-in for the unpublished QR-styling add-on's DR2BRPQreyesRenderer: ring rounded on two opposite corners, square point.
package com.google.zxing.qrcode.eye;

public class DR2BRPQreyesRenderer extends BaseQreyesRenderer {
    public DR2BRPQreyesRenderer() {
        super(DIAGONAL_ROUND, false);
    }
}
