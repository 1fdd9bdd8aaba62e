/*
 * Declares the View and Presenter pair for editing a flow made of FlowNodeDto nodes. addFlow takes
 * a name, remark and nodes, and updateFlow takes an existing FlowCatalogDto with nodes.
 * loadFlowNodes sends a catalog and showCatalogAndNodes receives it with its nodes. getMembers
 * returns strings, and setSimpleUserMembers takes SimpleUserDto entries.
 */
package com.taldeto.code.mvp;

import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.net.dto.FlowCatalogDto;
import com.taldeto.code.net.dto.FlowNodeDto;

import core.app.base.mvp.BaseView;
import core.app.base.mvp.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public interface EditFlowController {
    interface View extends BaseView {
        @Override
        void showLoading(String msg);

        @Override
        void hideLoading();

        void showError(String msg);

        void addSuccess();

        void updateSuccess();

        /**
         * Receives the catalog together with its node list in one call.
         */
        void showCatalogAndNodes(FlowCatalogDto catalog, List<FlowNodeDto> data);
    }

    interface Presenter extends BasePresenter2 {
        @Override
        void attachView(BaseView view);

        @Override
        void detachView();

        /**
         * The parameter is named members but holds FlowNodeDto entries, the same type as in
         * updateFlow.
         */
        void addFlow(String name, String remark, List<FlowNodeDto> members);

        void updateFlow(FlowCatalogDto catalog, List<FlowNodeDto> members);

        void loadFlowNodes(FlowCatalogDto catalog);

        /**
         * Returns String entries, while setSimpleUserMembers takes SimpleUserDto objects, so the
         * two sides use different types.
         */
        ArrayList<String> getMembers();

        void setSimpleUserMembers(ArrayList<SimpleUserDto> data);
    }

}
