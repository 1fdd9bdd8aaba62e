/*
 * Failure handler for OutboundListPresenter's refresh. When the stream errors, it sets the
 * attached list view's refresh status to ERROR through the view extension helper. It does not
 * touch any loading indicator, and a detached view means nothing happens.
 */
package app.warehouse.allocation.callback;

import app.util.LoadStatus;
import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutView2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class RefreshErrorConsumer implements Consumer {
    public final OutboundListPresenter presenter;

    public RefreshErrorConsumer(OutboundListPresenter outboundListPresenter) {
        this.presenter = outboundListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        DeptInOutView2 deptInOutView2 = (DeptInOutView2) basePresenter.getMRootView();
        if (deptInOutView2 != null) {
            // Passing null, 2 and null leaves the helper's optional second argument at its
            // default.
            ViewExtKt.showRefreshStatus$default(deptInOutView2, LoadStatus.ERROR, null, 2, null);
        }
    }
}
