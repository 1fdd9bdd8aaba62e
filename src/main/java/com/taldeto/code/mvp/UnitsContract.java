package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.UnitDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * Contract for the units list, which supports searching and deleting one item.
 */
public interface UnitsContract {

    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();


        void deleteSuccess();

        void showData(ArrayList<UnitDto> items);

        void showError(String msg);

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


        /**
         * Deletes a single unit; the view is told through deleteSuccess or showError.
         */
        void deleteItem(UnitDto integrityDto);

        /**
         * query filters the pulled list, and the result arrives through showData.
         */
        void pullData(String query);

    }
}
