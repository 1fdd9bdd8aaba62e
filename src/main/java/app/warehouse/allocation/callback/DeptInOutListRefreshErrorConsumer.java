package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditableView;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The page could not be loaded: loading is hidden and the list shows its error state; the page
 * number stays, so a retry asks for the same page.
 */
public final class DeptInOutListRefreshErrorConsumer implements Consumer<Throwable> {
    public final DeptInOutListPresenter presenter;

    public DeptInOutListRefreshErrorConsumer(DeptInOutListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DeptInOutListPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeptInOutEditableView v = presenter.getMRootView();
        if (v != null) {
            // The spinner goes before the error state is drawn. Both calls need the attached view.
            v.hideLoading();
            // No rows go with the error state.
            v.showRefreshStatusResult(LoadStatus.ERROR, null);
        }
    }
}
