/*
 * Handles the response of loading one existing DeptInOut bill for a DeptInOutPresenter. Loading is
 * hidden first. A 200 response with data is shown in the view and passed to
 * presenter.loadBillDetails, a 200 response without data shows the empty state, and any other code
 * shows the load-failed state.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.client.core.ui.warehouse.contract.DeptInOutView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class DeptInOutLoadConsumer implements Consumer {
    public final DeptInOutPresenter presenter;

    @Override
    public final void accept(Object obj) {
        DeptInOutPresenter deptInOutPresenter = this.presenter;
        BaseWHResp<DeptInOut> baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(deptInOutPresenter, "this$0");
        DeptInOutView loadingView = deptInOutPresenter.getMRootView();
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        DeptInOutView deptInOutView = deptInOutPresenter.getMRootView();
        // The view is read once here and reused by every branch below.
        if (baseWHResp.getCode() == 200) {
            if (baseWHResp.getData() != null) {
                if (deptInOutView != null) {
                    DeptInOut data = (DeptInOut) baseWHResp.getData();
                    Intrinsics.checkNotNullExpressionValue(data, "it.data");
                    deptInOutView.showBillDetail(data);
                }
                DeptInOut data2 = (DeptInOut) baseWHResp.getData();
                Intrinsics.checkNotNullExpressionValue(data2, "it.data");
                // This runs even when no view is attached, so a detached view does not skip the
                // detail load.
                deptInOutPresenter.loadBillDetails(data2);
                return;
            }
            if (deptInOutView != null) {
                deptInOutView.showEmpty();
                return;
            }
            return;
        }
        if (deptInOutView != null) {
            deptInOutView.showLoadFailed();
        }
    }

    public DeptInOutLoadConsumer(DeptInOutPresenter deptInOutPresenter) {
        this.presenter = deptInOutPresenter;
    }
}
