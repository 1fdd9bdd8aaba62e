/*
 * Declares the flow list screen: the Presenter refreshes, deletes and copies FlowCatalogDto items,
 * and the View shows loading, the loaded list and load errors.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.FlowCatalogDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface FlowLineContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void loadSuccess(List<FlowCatalogDto> list);
        void loadError(String msg);
        /**
         * deleteSuccess passes the removed FlowCatalogDto back; no callback for copy is declared.
         */
        void deleteSuccess(FlowCatalogDto catalogDto);
    }
    interface Presenter extends BasePresenter2 {

        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void refresh();
        void deleteItem(FlowCatalogDto catalogDto);
        void doCopy(FlowCatalogDto catalogDto);


    }
}
