/*
 * Declares the View and Presenter pair for listing child accounts as SimpleUserDto items.
 * loadChilds takes no arguments, and showChilds and showError are the only callbacks besides the
 * loading pair.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.SimpleUserDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface ChildAccountContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void showChilds(List<SimpleUserDto> data);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * Takes no filter or page argument.
         */
        void loadChilds();
    }

}
