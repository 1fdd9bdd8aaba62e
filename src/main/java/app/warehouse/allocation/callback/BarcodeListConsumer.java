/*
 * Receives the barcode-list reply for GoodDetailPresenter2, stores the parsed barcodes on the
 * presenter and shows them in the view; a non-200 reply is dropped silently and leaves the earlier
 * barcodes in place.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.MaterialBarcode;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import app.warehouse.allocation.GoodDetailView;
import app.util.JsonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BarcodeListConsumer implements Consumer {
  public final GoodDetailPresenter2 presenter;

  public BarcodeListConsumer(GoodDetailPresenter2 goodBarcodePresenter) {
    presenter = goodBarcodePresenter;
  }

  @Override public final void accept(Object o) {
    GoodDetailPresenter2 this$0 = presenter;
    BaseWHResp it = (BaseWHResp) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    if (it.getCode() == 200) {
      // The 'rows' entry of the data map is turned back into JSON and parsed again, so it becomes
      // a list of MaterialBarcode objects rather than raw maps.
      List barcodes = JsonUtils.parseList(JsonUtils.toJson(((Map) it.getData()).get("rows")),
          MaterialBarcode.class);
      this$0.setBarcodes(barcodes);
      GoodDetailView mRootView = this$0.getMRootView();
      if (mRootView != null) {
        mRootView.showBarcodeList(barcodes);
      }
    }
  }
}
