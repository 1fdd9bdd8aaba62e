/*
 * Declares the flow detail screen: the Presenter loads the detail for a FlowCatalogDto and exports
 * by name, phone and a time range, and the View shows the catalog with its FlowNodeDto list and
 * the export path.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.net.dto.FlowCatalogDto;
import com.taldeto.code.net.dto.FlowNodeDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.List;

public interface FlowDetailContract {
    interface View extends BaseView {
        void showLoading(String msg);
        void hideLoading();
        void showError(String msg);
        void showCatalogAndNodes(FlowCatalogDto result, List<FlowNodeDto> list);
        void exportSuccess(String path);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);
        @Override
        void detachView();
        void loadDetail(FlowCatalogDto catalogDto);
        /**
         * Here the times are long values, unlike the String times in EditScoreNoteContract.
         */
        void doExport(String name,String phone,long startTime,long endTime);
    }
}
