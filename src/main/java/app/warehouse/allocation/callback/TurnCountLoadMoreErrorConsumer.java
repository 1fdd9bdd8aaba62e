/*
 * Error callback for the turnover detail load-more request: a failure of any kind shows the ERROR
 * load-more status with a null list when a view is attached. pageNum is left unchanged, so a retry
 * asks for the same page.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.CommitView;

import app.util.LoadStatus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class TurnCountLoadMoreErrorConsumer implements Consumer<Throwable> {

    public TurnCountLoadMoreErrorConsumer(TurnCountDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public final TurnCountDetailPresenter presenter;

    @Override
    public final void accept(Throwable th) {
        TurnCountDetailPresenter turnCountDetailPresenter = presenter;
        Intrinsics.checkNotNullParameter(turnCountDetailPresenter, "this$0");
        CommitView v = turnCountDetailPresenter.getMRootView();
        if (v != null) {
            v.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }
}
