/*
 * Bare contract: neither nested interface adds a method, and both only redeclare loading and
 * attach members that their base interfaces already declare.
 */
package com.taldeto.code.mvp;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

public final class QueryCodesContract {

    public interface View extends BaseView {

        @Override
        void hideLoading();

        @Override
        void showLoading(String msg);

    }

    public interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);

        @Override
        void detachView();
    }

}
