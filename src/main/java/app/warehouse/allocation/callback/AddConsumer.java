/*
 * Handles the server reply to an add request from AddDepotPresenter: it hides the view's loading
 * indicator first, then reports success to the view on code 200 or shows an error toast otherwise.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import io.reactivex.functions.Consumer;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.contract.AddDepotView;
import app.util.ToastUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AddConsumer implements Consumer {
  public final AddDepotPresenter presenter;


  public AddConsumer(AddDepotPresenter addDepotPresenter) {
    presenter = addDepotPresenter;
  }

  @Override public final void accept(Object o) {
    BasePresenter this$0 = presenter;
    BaseWHResp baseWHResp = (BaseWHResp) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    AddDepotView mRootView = (AddDepotView) this$0.getMRootView();
    if (mRootView != null) {
      mRootView.hideLoading();
    }
    // Only code 200 counts as success; any other code, including other 2xx values, falls through
    // to the toast '新增失败，请稍后重试' (add failed, please try again later).
    if (baseWHResp.getCode() == 200) {
      AddDepotView mRootView1 = (AddDepotView) this$0.getMRootView();
      if (mRootView1 != null) {
        mRootView1.addSuccess();
      }
    } else {
      ToastUtils.showError("新增失败，请稍后重试");
    }
  }
}
