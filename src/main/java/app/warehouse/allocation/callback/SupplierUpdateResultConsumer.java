/*
 * Update handler for DeptEditPresenter. It hides the edit view's loading indicator, calls
 * updateSuccess on a 200 reply, and shows a fixed update-failed toast for any other code. It does
 * not read a server message from the reply.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import app.util.ToastUtils;
import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutEditView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class SupplierUpdateResultConsumer implements Consumer {
    public final DeptEditPresenter presenter;

    public SupplierUpdateResultConsumer(DeptEditPresenter deptEditPresenter) {
        this.presenter = deptEditPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        DeptInOutEditView deptInOutEditView = (DeptInOutEditView) basePresenter.getMRootView();
        if (deptInOutEditView != null) {
            deptInOutEditView.hideLoading();
        }
        // The success path returns early, so the toast is reached only for non-200 codes. With no
        // attached view, a successful update shows nothing.
        if (baseWHResp.getCode() == 200) {
            DeptInOutEditView deptInOutEditView2 = (DeptInOutEditView) basePresenter.getMRootView();
            if (deptInOutEditView2 != null) {
                deptInOutEditView2.updateSuccess();
                return;
            }
            return;
        }
        ToastUtils.show("修改失败，请稍后重试");
    }
}
