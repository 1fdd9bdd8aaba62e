package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanRule;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public interface EditScanRuleContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        /**
         * Receives a ScanRule object, the same type updateScanRule takes.
         */
        void setBack(ScanRule rule);

        /**
         * The only View method in these contracts that returns a value, so the presenter can query
         * the screen as well as notify it.
         */
        int getMode();

        void addSuccess();

        void updateSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Structure and showType are ints and the rest are Strings. Order is name, description,
         * structure, regex, showType.
         */
        void addScanRule(String name, String description, int structure, String regexStr, int showType);

        void updateScanRule(ScanRule scanRule);
    }

}
