// Stand-in for the unpublished QR-styling add-on's DR2BCPQreyesRenderer: ring rounded on two opposite corners, round point.
package com.google.zxing.qrcode.eye;

public class DR2BCPQreyesRenderer extends BaseQreyesRenderer {
    public DR2BCPQreyesRenderer() {
        super(DIAGONAL_ROUND, true);
    }
}
