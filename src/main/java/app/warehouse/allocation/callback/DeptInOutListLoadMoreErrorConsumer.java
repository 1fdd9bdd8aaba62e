package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditableView;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The page could not be loaded: the list shows its error state; the page number stays, so a
 * retry asks for the same page.
 */
public final class DeptInOutListLoadMoreErrorConsumer implements Consumer<Throwable> {
    public final DeptInOutListPresenter presenter;

    public DeptInOutListLoadMoreErrorConsumer(DeptInOutListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DeptInOutListPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeptInOutEditableView v = presenter.getMRootView();
        if (v != null) {
            // Loading is not hidden here, unlike the refresh error. A detached view gets nothing,
            // and the throwable is not shown.
            v.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }
}
