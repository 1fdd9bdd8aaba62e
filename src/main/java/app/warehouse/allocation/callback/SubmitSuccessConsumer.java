package app.warehouse.allocation.callback;

import app.warehouse.allocation.ChukuNoteView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The outbound note was saved: a new note (no loaded deptInOut) reports success, an edited one
 * updateSuccess. The answer body is not read.
 */
public final class SubmitSuccessConsumer implements Consumer<Object> {
    public final DepotHeadPresenter presenter;

    public SubmitSuccessConsumer(DepotHeadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object result) {
        DepotHeadPresenter presenter = this.presenter;
        // A null presenter throws here.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ChukuNoteView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // The view is looked up again after loading is hidden. With no view attached, the result
        // is dropped.
        ChukuNoteView v2 = presenter.getMRootView();
        if (v2 == null) {
            return;
        }
        if (presenter.deptInOut == null) {
            v2.success();
        } else {
            v2.updateSuccess();
        }
    }
}
