/*
 * Handles the reply to an update request from AddDepotPresenter. The loading indicator is hidden
 * first. Code 200 then calls updateSuccess on the view, and any other code shows the toast
 * '修改失败，请稍后重试' (update failed, please try again later).
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import io.reactivex.functions.Consumer;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.contract.AddDepotView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateConsumer implements Consumer {
  public final AddDepotPresenter presenter;

  public UpdateConsumer(AddDepotPresenter addDepotPresenter) {
    presenter = addDepotPresenter;
  }

  @Override public final void accept(Object o) {
    BasePresenter this$0 = presenter;
    BaseWHResp it = (BaseWHResp) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    AddDepotView mRootView = (AddDepotView) this$0.getMRootView();
    if (mRootView != null) {
      mRootView.hideLoading();
    }
    // Any code other than 200, including other 2xx values, counts as a failure.
    if (it.getCode() == 200) {
      AddDepotView mRootView1 = (AddDepotView) this$0.getMRootView();
      if (mRootView1 != null) {
        mRootView1.updateSuccess();
      }
    } else {
      ToastUtils.showError("修改失败，请稍后重试");
    }
  }
}
