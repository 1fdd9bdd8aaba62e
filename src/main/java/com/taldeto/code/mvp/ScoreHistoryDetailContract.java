/*
 * Score record detail contract. The Presenter loads a record by bill id, renders a QR image from
 * content text, returns text to copy, and updates brand, state, check code and comment. The View
 * gets the Bitmap, the ScoreHistory and errors.
 */
package com.taldeto.code.mvp;

import android.graphics.Bitmap;

import com.taldeto.code.data.ScoreHistory;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface ScoreHistoryDetailContract {

    interface View extends BaseView {

        void showQr(Bitmap url);

        void loadSuccess(ScoreHistory history);

        void loadError(String err);

        void updateSuccess(ScoreHistory history);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        String getCopyContent();

        void loadDetail(String billId);

        void makeQrImg(String content);

        void updateBrand(String brand);

        void updateState(String id, int status);

        void updateCheckCode(String checkCode);

        void updateComment(String comment);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
