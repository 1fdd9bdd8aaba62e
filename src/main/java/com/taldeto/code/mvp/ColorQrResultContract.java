/*
 * Declares the View and Presenter pair for a list of generated images given as String entries.
 * loadImages feeds showImages. delete takes one entry, and deleteSuccess passes back that same
 * String so the screen can drop it.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface ColorQrResultContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void deleteSuccess(String file);

        void showImages(List<String> data);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void loadImages();

        /**
         * The String passed here is of the same kind as the entries in showImages and the value in
         * deleteSuccess.
         */
        void delete(String file);
    }

}
