/*
 * Declares the View and Presenter pair for choosing a colour and building a QR configuration.
 * loadColors feeds showResult with ColorQrItem entries. generateQrConfig takes one chosen item,
 * and gotoNext receives a QrcodeConfig.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.ColorQrItem;
import com.google.zxing.QrcodeConfig;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface ColorQrContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        /**
         * Takes no message, unlike the showError of most other contracts here.
         */
        void showError();

        void showResult(List<ColorQrItem> data);

        void gotoNext(QrcodeConfig config);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void loadColors();

        /**
         * Takes a single ColorQrItem, matching one entry of the list passed to showResult.
         */
        void generateQrConfig(ColorQrItem p);
    }

}
