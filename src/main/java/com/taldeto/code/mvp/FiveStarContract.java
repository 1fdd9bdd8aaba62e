/*
 * Declares the five-star screen: the Presenter uploads a PickedImage, and the View shows loading,
 * errors and upload success.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

public interface FiveStarContract {

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * The parameter is named path but is a PickedImage, not a String.
         */
        void doUpload(PickedImage path);
    }


    interface View extends BaseView {
        void showLoading(String msg);

        void uploadSuccess();

        void hideLoading();

        void showError(String msg);
    }
}
