/*
 * Photo management contract. The Presenter loads, counts, deletes and clears images, with
 * loadMedias taking path strings and deleteImages taking PickedImage objects; the View shows
 * PickedImage lists, toasts, a warning toggle and quitCheck.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

import java.util.ArrayList;

public interface PhotoManagerContract {

    interface View extends BaseView {
        void showImages(ArrayList<PickedImage> images);

        void quitCheck();

        void showToast(String msg);

        /**
         * A single boolean both shows and hides the warning.
         */
        void showWarn(boolean show);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {

        void loadAllMedia();

        void loadMedias(ArrayList<String> photos);

        void deleteOldImages();

        void countStorage();

        void deleteImages(ArrayList<PickedImage> images);

        void clearImages();

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

    }
}
