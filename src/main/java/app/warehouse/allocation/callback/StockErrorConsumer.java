/*
 * Failure handler for MaterialListPresenter's load. It hides the loading indicator on the
 * SimpleGoodView, then marks its load status as ERROR through the view extension helper. Each step
 * looks the view up again and is skipped when no view is attached, so a failure after the screen
 * closes does nothing.
 */
package app.warehouse.allocation.callback;

import app.util.LoadStatus;
import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import app.ui.warehouse.allocation.SimpleGoodView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class StockErrorConsumer implements Consumer {
    public final MaterialListPresenter presenter;

    public StockErrorConsumer(MaterialListPresenter materialListPresenter) {
        this.presenter = materialListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        SimpleGoodView simpleGoodView = (SimpleGoodView) basePresenter.getMRootView();
        if (simpleGoodView != null) {
            simpleGoodView.hideLoading();
        }
        SimpleGoodView simpleGoodView2 = (SimpleGoodView) basePresenter.getMRootView();
        if (simpleGoodView2 != null) {
            // The load-status helper is used here, not the refresh-status helper that the list
            // handlers use. Its optional second argument is left at its default.
            ViewExtKt.showLoadStatus$default(simpleGoodView2, LoadStatus.ERROR, null, 2, null);
        }
    }
}
