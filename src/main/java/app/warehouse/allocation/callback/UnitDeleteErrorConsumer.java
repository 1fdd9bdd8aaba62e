/*
 * Hides the unit list's loading indicator through the presenter it was built with when a unit
 * delete request fails. The toast is shown whether or not a view is still attached.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.UnitListView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The request failed: loading is hidden and a fixed retry toast is shown.
 */
public final class UnitDeleteErrorConsumer implements Consumer<Throwable> {
    public final UnitListPresenter presenter;

    public UnitDeleteErrorConsumer(UnitListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        UnitListPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        UnitListView v = presenter.getMRootView();
        // The view may have detached before the error arrives; only the loading call is skipped
        // then.
        if (v != null) {
            v.hideLoading();
        }
        ToastUtils.show("删除失败，请稍后重试");
    }
}
