/*
 * Gives each thread its own Qrcode, created by initialValue on that thread's first get(), and
 * reads or replaces its background image, plain image and logo; setters wrap raw bitmaps in
 * BackImage or Logo before storing them.
 */
package com.google.zxing.qrcode;

import android.graphics.Bitmap;

public class ThreadQrcode extends ThreadLocal<Qrcode> {
   public Qrcode.BackImage getBackImg(){
       return get().getBack();
   }

    public Bitmap getImage() {
        return get().getImage();
    }

    public Qrcode.Logo getLogo(){
       return get().getLogo();
   }

    @Override
    public Qrcode initialValue() {
        return new Qrcode();
    }

    public void setBackImg( Bitmap backImg,int x,int y) {
        get().setBack(  new Qrcode.BackImage(backImg,x,y));
    }

    public void setImage(Bitmap image) {
        get().setImage(image);
    }

    public void setLogo(Bitmap logo){
        get().setLogo(new Qrcode.Logo(logo));
   }
}
