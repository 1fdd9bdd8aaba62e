package app.warehouse.allocation.callback;

import app.client.core.ui.warehouse.contract.DeptInOutView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The goods lines of the note could not be loaded: loading is hidden and the screen shows its
 * error state.
 */
public final class StockDetailErrorConsumer implements Consumer<Throwable> {
    public final DeptInOutPresenter presenter;

    public StockDetailErrorConsumer(DeptInOutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DeptInOutPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeptInOutView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
            // Both calls need the attached view. The throwable is neither logged nor shown.
            v.showError();
        }
    }
}
