package app.warehouse.allocation.callback;

import app.util.ToastUtils;
import app.warehouse.allocation.ChukuNoteView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The stock lookup of the outbound note failed: loading is hidden and a fixed retry toast shown.
 */
public final class UpdateNumberErrorConsumer implements Consumer<Throwable> {
    public final DepotHeadPresenter presenter;

    public UpdateNumberErrorConsumer(DepotHeadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable th) {
        DepotHeadPresenter presenter = this.presenter;
        // Throws at once if the presenter is null.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ChukuNoteView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // The good's quantity is left as it was.
        ToastUtils.show("修改数量失败，请稍后重试");
    }
}
