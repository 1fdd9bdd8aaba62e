package app.warehouse.allocation.callback;

import app.ui.warehouse.allocation.DepotMaterialsView;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The next page of the depot's goods failed: the list shows its load-more error and the page
 * stays, so a retry asks for the same page.
 */
public final class GoodsLoadMoreErrorConsumer implements Consumer<Throwable> {
    public final DepotStockPresenter2 presenter;

    public GoodsLoadMoreErrorConsumer(DepotStockPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DepotStockPresenter2 presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DepotMaterialsView v = presenter.getMRootView();
        if (v != null) {
            // Loading is not hidden on this path, and the throwable is neither logged nor shown. A
            // detached view gets nothing.
            v.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }
}
