/*
 * Maps a stock query reply onto a WHSimpleGood: the good gets the presenter's depot only when the
 * reply has code 200 and a positive 'stock' value, and the same good object is returned either
 * way.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHSimpleGood;

import io.reactivex.functions.Function;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class StockDepotMapper implements Function {
  public final WHSimpleGood good;
  public final DepotHeadPresenter presenter;

  public StockDepotMapper(WHSimpleGood whSimpleGood, DepotHeadPresenter depotLoadPresenter) {
    good = whSimpleGood;
    presenter = depotLoadPresenter;
  }

  @Override public final Object apply(Object o) {
    WHSimpleGood $good = good;
    DepotHeadPresenter this$0 = presenter;
    BaseWHResp resp = (BaseWHResp) o;
    Intrinsics.checkNotNullParameter($good, "$good");
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter(resp, "resp");
    if (resp.getCode() == 200) {
      Double stock = (Double) ((Map) resp.getData()).get("stock");
      // A missing stock, or a stock of 0.0 or below, leaves the good's depot as it was.
      if (stock != null && stock > 0.0d) {
        $good.setDepot(this$0.depot);
      }
    }
    return $good;
  }
}
