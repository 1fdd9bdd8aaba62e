/*
 * Error handler for a delete request. It hides the loading indicator on whatever view the given
 * presenter holds, then shows a fixed delete-failed toast. It only needs the view as a BaseView,
 * so it works with any presenter whose view has that type.
 */
package app.warehouse.allocation.callback;

import app.util.ToastUtils;
import app.base.BasePresenter;
import core.app.base.mvp.BaseView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class DeleteErrorConsumer implements Consumer {
    public final BasePresenter presenter;

    public DeleteErrorConsumer(BasePresenter supplierListPresenter) {
        this.presenter = supplierListPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        BaseView deptInOutDetailView = (BaseView) basePresenter.getMRootView();
        if (deptInOutDetailView != null) {
            deptInOutDetailView.hideLoading();
        }
        // Shown even when no view is attached, so the failure is always reported.
        ToastUtils.show("删除失败，请稍后重试");
    }
}
