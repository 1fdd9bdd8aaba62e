/*
 * Declares the colored QR code screen: the Presenter exposes a QrcodeConfig, sets a logo Bitmap
 * and a float size, draws and saves the image, and the View shows the Bitmap, loading, errors and
 * save success.
 */
package com.taldeto.code.mvp;

import android.graphics.Bitmap;

import com.google.zxing.QrcodeConfig;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface MakeColorQrContract {
    interface View extends BaseView {


        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);

        void saveImageSuccess(String msg);

        void showQrImage(Bitmap map);

    }
    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        QrcodeConfig getQrConfig();
        void setLOGO(Bitmap logo);
        /**
         * drawQr is overloaded: this form takes content and an isBatch flag, the other takes no
         * arguments.
         */
        void drawQr(String content,boolean isBatch);
        void drawQr();
        void saveImage();
        void setSize(float size);
    }
}
