package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

import java.util.List;

/**
 * Contract for scan codes that have not been uploaded yet, which can be listed, uploaded or
 * deleted.
 */
public interface UnUploadCodesContract {
    interface View extends BaseView {
        void showData(List<ScanCode> data);

        void showMessage(String message);

        void showError(String message);

        void showLoading(String msg);

        void hideLoading();

        void deleteSuccess();
    }

    interface Presenter extends BasePresenter2 {
        /**
         * Binds presenter with a view.
         *
         * @param view the view associated with this presenter
         */
        @Override
        public void attachView(BaseView view);


        /**
         * Drops the reference to the view.
         */
        @Override
        public void detachView();

        void loadData();

        /**
         * Upload and delete both work on a caller-chosen subset, so the view keeps track of the
         * selection.
         */
        void upload(List<ScanCode> list);

        void delete(List<ScanCode> list);
    }
}
