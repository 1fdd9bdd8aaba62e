package app.warehouse.allocation.callback;

import app.ui.warehouse.view.GoodListView;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The next page of goods failed: the list shows its load-more error and the page stays, so a
 * retry asks for the same page.
 */
public final class GoodsListErrorCallback implements Consumer<Throwable> {
    public final GoodListPresenter presenter;

    public GoodsListErrorCallback(GoodListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        GoodListPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        GoodListView v = presenter.getMRootView();
        if (v != null) {
            // Loading is not hidden here, unlike the first-page error. A detached view gets
            // nothing.
            v.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }
}
