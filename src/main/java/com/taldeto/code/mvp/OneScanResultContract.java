/*
 * Contract for viewing one scan result. The Presenter loads a ScanCode by its code string,
 * updates, deletes or re-images it, and supplies a BaseResultFragment for a type string; the View
 * gets image URLs, a local flag and outcome callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.ui.fragment.BaseResultFragment;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;
import core.app.base.media.PickedImage;

public interface OneScanResultContract {

    interface View extends BaseView {
        void showError(String err);

        void showImage(String url);

        void updateSuccess();

        void deleteSuccess();

        void showIsLocalResult(boolean isLocal);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {

        void loadCodeLocal(String code);

        void doUpdate(ScanCode scanCode);

        void doUpdateImage(String id, String path);

        /**
         * Unlike the other Presenter methods, this returns a value directly: a BaseResultFragment
         * chosen from the type string.
         */
        BaseResultFragment getFragment(String type);

        void getImage(String id, PickedImage callback);

        void doDelete(ScanCode scanCode);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
