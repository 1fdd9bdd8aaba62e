/*
 * Error handler for an add request made through DeptEditPresenter; it reports the failure on that
 * presenter's edit view.
 */
package app.warehouse.allocation.callback;

import app.util.ToastUtils;
import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutEditView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class AddErrorConsumer implements Consumer {
    public final DeptEditPresenter presenter;

    public AddErrorConsumer(DeptEditPresenter deptEditPresenter) {
        this.presenter = deptEditPresenter;
    }

    @Override
    public final void accept(Object obj) {
        // The view is read from the presenter when the error arrives, so it can be null if the
        // screen has already detached. The null check skips hiding the loading indicator in that
        // case instead of crashing.
        BasePresenter basePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        DeptInOutEditView deptInOutEditView = (DeptInOutEditView) basePresenter.getMRootView();
        if (deptInOutEditView != null) {
            deptInOutEditView.hideLoading();
        }
        // The toast runs whether or not a view is attached, so the add failure is still reported
        // with no loading indicator left to clear.
        ToastUtils.show("新增失败，请稍后重试");
    }
}
