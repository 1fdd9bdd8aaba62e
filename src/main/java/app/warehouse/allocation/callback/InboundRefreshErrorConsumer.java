package app.warehouse.allocation.callback;

import com.store.app.ui.module.warehouse.InboundView;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The page could not be loaded: loading is hidden and the list shows its error state; the page
 * number stays, so a retry asks for the same page.
 */
public final class InboundRefreshErrorConsumer implements Consumer<Throwable> {
    public final InboundListPresenter presenter;

    public InboundRefreshErrorConsumer(InboundListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        InboundListPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        InboundView v = presenter.getMRootView();
        if (v != null) {
            // The spinner goes before the error state is drawn. Both calls need the attached view.
            v.hideLoading();
            v.showRefreshStatusResult(LoadStatus.ERROR, null);
        }
    }
}
