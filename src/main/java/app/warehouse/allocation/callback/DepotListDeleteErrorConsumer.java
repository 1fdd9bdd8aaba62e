/*
 * Error callback for a request made by DepotListPresenter. It reads the screen through the
 * presenter when the failure arrives, so a detached screen only skips hiding the loader.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotListView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The request failed: loading is hidden and a fixed retry toast is shown.
 */
public final class DepotListDeleteErrorConsumer implements Consumer<Throwable> {
    public final DepotListPresenter presenter;

    public DepotListDeleteErrorConsumer(DepotListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DepotListPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DepotListView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // The throwable is never shown, so every failure gives this same text.
        ToastUtils.show("删除失败，请稍后重试");
    }
}
