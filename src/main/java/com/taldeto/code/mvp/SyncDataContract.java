package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanCode;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

import java.util.List;

/**
 * Contract for syncing locally stored scan codes to the server.
 */
public interface SyncDataContract {
    interface View extends BaseView {
        void showData(List<ScanCode> data);

        void showMessage(String message);

        void showError(String message);

        /**
         * Shown when syncing needs a membership the user does not have, as an alternative to
         * showError.
         */
        void showVipDialog();

        void showLoading(String msg);

        void hideLoading();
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
         * Uploads only the codes passed in, which need not be everything loadData returned.
         */
        void upload(List<ScanCode> list);
    }
}
