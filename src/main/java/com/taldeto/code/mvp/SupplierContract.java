package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.SupplierDto;

import core.app.base.mvp.BasePresenter2;
import core.app.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * Contract for the supplier list, which supports searching, selection mode and deleting one item.
 */
public interface SupplierContract {

    interface View extends BaseView {

        void showLoading(String msg);

        void hideLoading();


        void deleteSuccess();

        void showData(ArrayList<SupplierDto> items);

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
         * Deletes a single supplier; the view is told through deleteSuccess or showError.
         */
        void deleteItem(SupplierDto integrityDto);

        /**
         * Switches the presenter between plain listing and selection mode.
         */
        public void setSelected(boolean selected);

        /**
         * query filters the pulled list, and the result arrives through showData.
         */
        void pullData(String query);

    }
}
