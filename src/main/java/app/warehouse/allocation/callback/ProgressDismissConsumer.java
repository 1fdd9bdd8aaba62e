/*
 * Error handler for DepotHeadPresenter that closes the progress dialog on its note view when a
 * stream fails, if a view is still attached. It shows no message and does not inspect the
 * throwable.
 */
package app.warehouse.allocation.callback;

import app.base.BasePresenter;
import app.warehouse.allocation.ChukuNoteView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class ProgressDismissConsumer implements Consumer {
    public final DepotHeadPresenter presenter;

    public ProgressDismissConsumer(DepotHeadPresenter depotHeadPresenter) {
        this.presenter = depotHeadPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        // The view is fetched when the failure arrives, because the screen may have closed while
        // the request was running.
        ChukuNoteView chukuNoteView = (ChukuNoteView) basePresenter.getMRootView();
        if (chukuNoteView != null) {
            chukuNoteView.dismissProgress();
        }
    }
}
