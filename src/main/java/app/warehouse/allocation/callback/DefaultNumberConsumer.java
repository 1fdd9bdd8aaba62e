/*
 * Applies the server's default document number to DepotHeadPresenter. After the loading indicator
 * is hidden, a 200 reply sets the presenter's number to 'QTCK' followed by the returned
 * defaultNumber. It then pushes that number and the presenter's existing operTime to the view.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import io.reactivex.functions.Consumer;

import java.util.Map;

import app.text.util.TextHelper;
import app.warehouse.allocation.ChukuNoteView;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultNumberConsumer implements Consumer {
  public final DepotHeadPresenter presenter;

  public DefaultNumberConsumer(DepotHeadPresenter depotLoadPresenter) {
    presenter = depotLoadPresenter;
  }

  @Override public final void accept(Object o) {
    DepotHeadPresenter this$0 = presenter;
    BaseWHResp resp = (BaseWHResp) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    ChukuNoteView mRootView = (ChukuNoteView) this$0.getMRootView();
    if (mRootView != null) {
      mRootView.hideLoading();
    }
    if (resp.getCode() == 200) {
      // The number is stored on the presenter before the view is updated, so it is kept even when
      // no view is attached; on a non-200 reply both the number and the view stay unchanged.
      this$0.number = TextHelper.newBuilderOf("QTCK")
          .append(
              ((Map) resp.getData()).get("defaultNumber"))
          .toString();
      ChukuNoteView mRootView1 = this$0.getMRootView();
      if (mRootView1 != null) {
        String number = this$0.number;
        Intrinsics.checkNotNull(number);
        mRootView1.setNumber(number);
      }
      ChukuNoteView mRootView2 = this$0.getMRootView();
      if (mRootView2 != null) {
        mRootView2.setOperTime(this$0.operTime);
      }
    }
  }
}
