/*
 * Declares the View and Presenter pair for adding a batch to a good. The presenter's only action
 * is add, which takes the GoodDto, a title string and a Calendar. The View declares add and update
 * success callbacks.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.GoodDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.Calendar;

public interface EditGoodBatchContract {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * The good comes first, then the title, then the Calendar.
         */
        void add(GoodDto goodDto,String title,Calendar calendar);
    }

}
