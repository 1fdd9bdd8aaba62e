/*
 * Handles a failed material-list request. Loading is hidden only when a view is attached. The
 * fixed load-failure toast is shown every time, since it needs no view.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.SimpleGoodView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The request failed: loading is hidden and a fixed retry toast is shown.
 */
public final class MaterialListErrorConsumer implements Consumer<Throwable> {
    public final MaterialListPresenter presenter;

    public MaterialListErrorConsumer(MaterialListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        MaterialListPresenter presenter = this.presenter;
        // Throws at once if built with a null presenter, before any UI call.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        SimpleGoodView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // Showing the toast outside the null check means the failure is reported even after the
        // view detaches.
        ToastUtils.show("加载失败，请稍后重试");
    }
}
