/*
 * Error handler for an UpdatePresenter's update request. It hides the loading indicator if a view
 * is attached, then shows the update-failed toast whatever the throwable was.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.UpdateView;
import app.util.ToastUtils;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateFailureConsumer implements Consumer {
    public final UpdatePresenter presenter;

    @Override
    public final void accept(Object obj) {
        UpdatePresenter updatePresenter = this.presenter;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(updatePresenter, "this$0");
        UpdateView h = (UpdateView) updatePresenter.getMRootView();
        if (h != null) {
            h.hideLoading();
        }
        // The toast is shown even when no view is attached.
        ToastUtils.showToast("修改失败，请稍后重试");
    }

    public UpdateFailureConsumer(UpdatePresenter updatePresenter) {
        this.presenter = updatePresenter;
    }
}
