/*
 * Handles the reply to a status change of the bill held by DeptInOutPresenter, hiding the loading
 * indicator in both cases. On code 200 it writes the new status into that bill, shows a success
 * toast, redraws the bill in the view and posts the event 30009 on the default EventHub. On any
 * other code it shows a failure toast.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import io.reactivex.functions.Consumer;

import app.client.core.ui.warehouse.contract.DeptInOutView;
import app.util.ToastUtils;
import app.core.main.util.event.EventHub;
import kotlin.jvm.internal.Intrinsics;

public final class StatusUpdateConsumer implements Consumer {
  public final DeptInOutPresenter presenter;
  public final int status;
  public final String msg;

  public StatusUpdateConsumer(DeptInOutPresenter deptInOutPresenter, int status, String msg) {
    presenter = deptInOutPresenter;
    this.status = status;
    this.msg = msg;
  }

  @Override public final void accept(Object o) {
    DeptInOutPresenter this$0 = presenter;
    int $status = status;
    String $msg = msg;
    BaseWHResp it = (BaseWHResp) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($msg, "$msg");
    DeptInOutView mRootView = (DeptInOutView) this$0.getMRootView();
    if (mRootView != null) {
      mRootView.hideLoading();
    }
    if (it.getCode() == 200) {
      // The bill must already be set on the presenter; a null bill throws here, after the loading
      // indicator has been hidden. The status is stored as its decimal string, so 2 becomes '2'.
      DeptInOut deptInOut = this$0.getBill();
      Intrinsics.checkNotNull(deptInOut);
      deptInOut.setStatus(String.valueOf($status));
      ToastUtils.showSuccess($msg + "成功");
      DeptInOutView mRootView1 = this$0.getMRootView();
      if (mRootView1 != null) {
        DeptInOut current = this$0.getBill();
        Intrinsics.checkNotNull(current);
        mRootView1.showDeptInOut(current);
      }
      EventHub.getDefault().post(30009);
    } else {
      ToastUtils.showError($msg + "失败，请稍后重试");
    }
  }
}
