/*
 * Error handler for DeptInOutPresenter requests: it hides the loading indicator and shows a toast
 * made of the caller's action text plus '失败，请稍后重试' (failed, please try again later); the Throwable
 * itself is not shown.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

import app.client.core.ui.warehouse.contract.DeptInOutView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorWithMessageConsumer implements Consumer {
  public final DeptInOutPresenter presenter;
  public final String msg;


  public ErrorWithMessageConsumer(DeptInOutPresenter deptInOutPresenter, String msg) {
    presenter = deptInOutPresenter;
    this.msg = msg;
  }

  @Override public final void accept(Object o) {
    DeptInOutPresenter this$0 = presenter;
    String $msg = msg;
    Throwable it = (Throwable) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // msg must be non-null; a null value throws here, before the loading indicator is hidden.
    Intrinsics.checkNotNullParameter($msg, "$msg");
    DeptInOutView mRootView = (DeptInOutView) this$0.getMRootView();
    if (mRootView != null) {
      mRootView.hideLoading();
    }
    ToastUtils.showError($msg + "失败，请稍后重试");
  }
}
