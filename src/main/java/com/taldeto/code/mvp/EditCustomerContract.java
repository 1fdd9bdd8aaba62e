/*
 * Declares the View and Presenter pair for adding or changing a customer with an image. add and
 * update each take a CustomerDto. handleImage takes a PickedImage, and showImage receives a path
 * string.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.CustomerDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

public interface EditCustomerContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();

        /**
         * Receives a path String, not the PickedImage given to handleImage.
         */
        void showImage(String path);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Takes the same CustomerDto type as update below.
         */
        void add(CustomerDto customer);

        void update(CustomerDto customer);

        void handleImage(PickedImage pickedImage);

    }

}
