/*
 * Handles a failed delete from the editable note list. If a view is still attached, its loading
 * state is cleared. The fixed toast is always shown, because it needs no view.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditableView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The request failed: loading is hidden and a fixed retry toast is shown.
 */
public final class DeptInOutListDeleteErrorConsumer implements Consumer<Throwable> {
    public final DeptInOutListPresenter presenter;

    public DeptInOutListDeleteErrorConsumer(DeptInOutListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DeptInOutListPresenter presenter = this.presenter;
        // Throws at once if the consumer was built with a null presenter, before any view call
        // runs.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeptInOutEditableView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // This runs even when the view is gone, so the user still learns the delete failed.
        ToastUtils.show("删除失败，请稍后重试");
    }
}
