package app.warehouse.allocation.callback;

import app.client.core.ui.warehouse.contract.DeptInOutView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Looking the note up by its number failed: loading is hidden and the screen shows the load
 * failure.
 */
public final class DeptInOutErrorConsumer implements Consumer<Throwable> {
    public final DeptInOutPresenter presenter;

    public DeptInOutErrorConsumer(DeptInOutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DeptInOutPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeptInOutView v = presenter.getMRootView();
        // Both calls need the attached view. With none, nothing is shown, and the throwable is
        // neither logged nor displayed.
        if (v != null) {
            v.hideLoading();
            v.showLoadFailed();
        }
    }
}
