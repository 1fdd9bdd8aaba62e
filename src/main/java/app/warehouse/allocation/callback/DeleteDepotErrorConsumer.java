/*
 * Error callback for a delete-depot request. It hides the loading indicator on the
 * DeleteDepotPresenter's view and then shows a fixed failure toast; the error object is never
 * read.
 */
package app.warehouse.allocation.callback;

import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.depot.DeleteDepotView;
import app.util.ToastUtils;

import io.reactivex.functions.Consumer;

public final class DeleteDepotErrorConsumer implements Consumer {
    public final DeleteDepotPresenter presenter;

    public DeleteDepotErrorConsumer(DeleteDepotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeleteDepotView deleteDepotView = (DeleteDepotView) presenter.getMRootView();
        // With a null view the hide step is skipped, but the toast still shows.
        if (deleteDepotView != null) {
            deleteDepotView.hideLoading();
        }
        ToastUtils.show("删除失败，请稍后重试");
    }
}
