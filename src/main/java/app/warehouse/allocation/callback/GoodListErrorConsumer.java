package app.warehouse.allocation.callback;

import app.ui.warehouse.view.GoodListView;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The first page of goods failed: loading is hidden and the list shows its error state.
 */
public final class GoodListErrorConsumer implements Consumer<Throwable> {
    public final GoodListPresenter presenter;

    public GoodListErrorConsumer(GoodListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        GoodListPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        GoodListView v = presenter.getMRootView();
        if (v != null) {
            // Both calls need the attached view. The page number is not touched here.
            v.hideLoading();
            v.showRefreshStatusResult(LoadStatus.ERROR, null);
        }
    }
}
