/*
 * Declares the View and Presenter pair for adding or changing a good with an image. add and update
 * take a GoodDto. handleImage takes a PickedImage, and showImage receives a path string.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

public interface EditGoodContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();

        /**
         * Receives a path String rather than the PickedImage passed to handleImage.
         */
        void showImage(String path);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void add(GoodDto goodDto);

        void update(GoodDto good);

        /**
         * The only image action here; this contract has no deleteImage, unlike ChukuAddContract.
         */
        void handleImage(PickedImage pickedImage);
    }

}
