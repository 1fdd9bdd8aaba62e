// Stand-in for the unpublished QR-styling add-on's Qrcode: the per-thread drawing state
// (image, logo, background image) that the in-repo ThreadQrcode keeps.
package com.google.zxing.qrcode;

import android.graphics.Bitmap;

public class Qrcode {
    private Bitmap image;
    private Logo logo;
    private BackImage back;

    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }
    public Logo getLogo() { return logo; }
    public void setLogo(Logo logo) { this.logo = logo; }
    public BackImage getBack() { return back; }
    public void setBack(BackImage back) { this.back = back; }

    public static class Logo {
        public final Bitmap image;

        public Logo(Bitmap image) { this.image = image; }
    }

    /** A background picture with the offset at which the code is drawn on it. */
    public static class BackImage {
        public final Bitmap image;
        public final int x;
        public final int y;

        public BackImage(Bitmap image, int x, int y) {
            this.image = image;
            this.x = x;
            this.y = y;
        }
    }
}
