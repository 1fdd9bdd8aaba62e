/*
 * Declares the View and Presenter pair for viewing and editing one count history record.
 * loadDetail takes an id and loadSuccess or loadError report the result. Each field update takes
 * only the new String value, and makeQrImg takes a path while showQr receives an Android Bitmap.
 */
package com.taldeto.code.mvp;

import android.graphics.Bitmap;

import com.taldeto.code.data.CountHistory;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

/**
 * 盘点详情
 */
public interface CountHistoryDetailContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void loadError(String msg);

        void loadSuccess(CountHistory data);

        /**
         * Receives the whole CountHistory rather than the single changed field.
         */
        void updateSuccess(CountHistory data);

        void showQr(Bitmap bitmap);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void loadDetail(String id);

        /**
         * Carries no id, unlike loadDetail, so this update and the ones below name no record in
         * their arguments.
         */
        void updateName(String data);

        void updateCount(String data);

        void updateComment(String data);

        void updateComment2(String data);

        void updateComment3(String data);

        /**
         * Takes a path String, while the View side receives the image as a Bitmap through showQr.
         */
        void makeQrImg(String qrPath);
    }

}
