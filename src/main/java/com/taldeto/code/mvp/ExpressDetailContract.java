/*
 * Declares the express detail screen around one ScanExpress record: the Presenter loads it by id,
 * marks it completed or as an exception, manages its image and edits phone, name, address and
 * comment, and the View has one success callback for each kind of change, each carrying the
 * affected ScanExpress.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanExpress;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

public interface ExpressDetailContract {
    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        void showError(String msg);
        void showDetail(ScanExpress result);
        void completedSuccess(ScanExpress express);
        void exceptionSuccess(ScanExpress express);
        void deleteSuccess(ScanExpress express);
        void updateImageSuccess(ScanExpress express);
        void updateSuccess(ScanExpress express);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadDetail(String expressId);
        void doCompleted(ScanExpress express);
        void doException(ScanExpress express);
        /**
         * uploadImage takes the record plus a PickedImage, while doUploadImage and doDeleteImage
         * take only the record.
         */
        void uploadImage(ScanExpress express, PickedImage path);
        void doUploadImage(ScanExpress express);
        void doDeleteImage(ScanExpress express);
        void doUpdatePhone(ScanExpress express,String phone);
        void doUpdateName(ScanExpress express,String name);
        void doUpdateAddress(ScanExpress express,String address);
        void doUpdateComment(ScanExpress express,String comment);

    }
}
