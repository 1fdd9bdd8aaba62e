/*
 * Declares the supplier edit screen: the Presenter adds or updates a SupplierDto and handles a
 * PickedImage, and the View shows loading, errors, add or update success and an image given as a
 * String path.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.SupplierDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

public interface EditSupplierContract {

    interface Presenter extends BasePresenter2 {

        /**
         * Typed as BaseView rather than this contract's View, so an implementation needs a cast to
         * reach the View callbacks.
         */
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        void handleImage(PickedImage pickedImage);

        void add(SupplierDto goodDto);

        void update(SupplierDto goodDto);
    }


    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void addSuccess();

        void updateSuccess();

        void showImage(String path);

        void showError(String msg);
    }
}
