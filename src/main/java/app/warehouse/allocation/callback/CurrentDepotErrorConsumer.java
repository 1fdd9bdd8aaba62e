package app.warehouse.allocation.callback;

import android.app.Activity;

import app.util.ToastUtils;
import app.warehouse.allocation.ChukuNoteView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Without the user's depots no outbound note can be made: a toast says so and the screen closes.
 */
public final class CurrentDepotErrorConsumer implements Consumer<Throwable> {
    public final DepotHeadPresenter presenter;

    public CurrentDepotErrorConsumer(DepotHeadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DepotHeadPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The toast is shown even when no view is attached.
        ToastUtils.showToast("仓库请求失败，无法使用出库单功能");
        ChukuNoteView v = presenter.getMRootView();
        // Only an Activity view can be closed here; any other view, or none, stays open.
        if (v instanceof Activity) {
            ((Activity) v).finish();
        }
    }
}
