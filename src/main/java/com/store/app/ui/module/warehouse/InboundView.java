package com.store.app.ui.module.warehouse;

import com.taldeto.code.net.vo.DeptInOut;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * The inbound-note list: the chosen time range, paged results and deletions.
 */
public interface InboundView extends BaseView {

    /**
     * Start and end of the chosen range, read when results are requested.
     */
    String getBeginTime();

    String getEndTime();

    void showRefreshStatusResult(LoadStatus status, List<DeptInOut> list);

    void showLoadMoreStatusResult(LoadStatus status, List<DeptInOut> list);

    void onDeleted(DeptInOut deptInOut);
}
