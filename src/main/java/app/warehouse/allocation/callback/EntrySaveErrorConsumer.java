package app.warehouse.allocation.callback;

import app.util.ToastUtils;
import app.warehouse.allocation.ErrorView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Saving the inbound note failed: loading is hidden and the toast names the step (add or edit).
 */
public final class EntrySaveErrorConsumer implements Consumer<Throwable> {
    public final WarehouseEntryPresenter presenter;

    public EntrySaveErrorConsumer(WarehouseEntryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        WarehouseEntryPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ErrorView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // A null deptInOut on the presenter means a new note, anything else an edited one. The
        // toast shows even when no view is attached.
        ToastUtils.showToast(presenter.deptInOut == null ? "新增入库单失败，请稍后重试" : "修改入库单失败，请稍后重试");
    }
}
