/*
 * Error handler for a commit request made through TurnCountDetailPresenter. It stops the loading
 * indicator on the commit view, then marks the commit status as ERROR through a view extension
 * helper. Each step looks the view up again and is skipped when no view is attached.
 */
package app.warehouse.allocation.callback;

import app.util.LoadStatus;
import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import app.warehouse.allocation.CommitView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class CommitErrorConsumer implements Consumer {
    public final TurnCountDetailPresenter presenter;

    public CommitErrorConsumer(TurnCountDetailPresenter turnCountDetailPresenter) {
        this.presenter = turnCountDetailPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        CommitView commitView = (CommitView) basePresenter.getMRootView();
        if (commitView != null) {
            commitView.hideLoading();
        }
        CommitView commitView2 = (CommitView) basePresenter.getMRootView();
        if (commitView2 != null) {
            // The trailing null, 2 and null are the helper's default-argument form. They leave its
            // optional second argument at its default, so only the ERROR status is supplied.
            ViewExtKt.showCommitStatus$default(commitView2, LoadStatus.ERROR, null, 2, null);
        }
    }
}
