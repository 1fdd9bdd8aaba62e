/*
 * Maps a stock-lookup reply onto a good. When the code is 200 and the "stock" value is above zero,
 * the good is tagged with the presenter's current depot. The same WHSimpleGood is returned whether
 * or not it was changed, so the stream always continues with the good.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHSimpleGood;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import java.util.Map;

public final class GoodStockMapper implements Function {
    public final WHSimpleGood good;
    public final TransferPresenter presenter;

    public GoodStockMapper(WHSimpleGood wHSimpleGood, TransferPresenter transferPresenter) {
        this.good = wHSimpleGood;
        this.presenter = transferPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        WHSimpleGood wHSimpleGood = this.good;
        TransferPresenter transferPresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(wHSimpleGood, "$good");
        Intrinsics.checkNotNullParameter(transferPresenter, "this$0");
        Intrinsics.checkNotNullParameter(baseWHResp, "resp");
        if (baseWHResp.getCode() == 200) {
            Double d = (Double) ((Map) baseWHResp.getData()).get("stock");
            // A missing stock entry, zero or a negative value leaves the good's depot untouched;
            // for example, stock 0.0 keeps whatever depot it already had.
            if (d != null && d.doubleValue() > 0.0d) {
                wHSimpleGood.setDepot(transferPresenter.depot);
            }
        }
        return wHSimpleGood;
    }
}
