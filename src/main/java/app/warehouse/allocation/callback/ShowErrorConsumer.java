/*
 * Error handler for UploadPresenter: it hides the GoodEditView loading indicator, then shows the
 * throwable's message as an error toast.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

import app.base.BasePresenter;
import app.warehouse.allocation.GoodEditView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ShowErrorConsumer implements Consumer {
  public final UploadPresenter presenter;

  public ShowErrorConsumer(UploadPresenter uploadPresenter) {
    presenter = uploadPresenter;
  }

  @Override public final void accept(Object o) {
    BasePresenter this$0 = presenter;
    Throwable throwable = (Throwable) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    GoodEditView goodEditView = (GoodEditView) this$0.getMRootView();
    if (goodEditView != null) {
      goodEditView.hideLoading();
    }
    String message = throwable.getMessage();
    // When the Throwable carries no message, the fallback '请稍后重试' (please try again later) is
    // shown in its place.
    ToastUtils.showError(message == null ? "请稍后重试" : message);
  }
}
