/*
 * Rule list contract. The View shows ScanRule lists and deletion results, and the Presenter loads
 * rules or deletes one with a withChildren flag.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.db.model.ScanRule;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface ScanRulesContract {

    interface View extends BaseView {
        void showData(List<ScanRule> data);

        void showError(String err);

        /**
         * Carries a ScanRule, the same type that deleteItem takes.
         */
        void deleteSuccess(ScanRule rule);

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);
    }

    interface Presenter extends BasePresenter2 {
        void loadData();

        void deleteItem(ScanRule scanRule, boolean withChildren);

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
