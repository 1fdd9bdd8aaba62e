/*
 * Per-good step for DepotHeadPresenter. For each WHSimpleGood it starts a stock lookup by the
 * good's barcode and the presenter's current depot id, subscribed on an io thread. The reply is
 * mapped through StockDepotMapper. It returns that inner stream rather than a value, so it suits
 * an operator that flattens the streams it receives.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.WHSimpleGood;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class StockQueryFunction implements Function {
    public final DepotHeadPresenter presenter;

    public StockQueryFunction(DepotHeadPresenter depotHeadPresenter) {
        this.presenter = depotHeadPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        DepotHeadPresenter depotHeadPresenter = this.presenter;
        WHSimpleGood wHSimpleGood = (WHSimpleGood) obj;
        Intrinsics.checkNotNullParameter(depotHeadPresenter, "this$0");
        Intrinsics.checkNotNullParameter(wHSimpleGood, "good");
        // depot is read each time a good arrives, not when this function is built, so changing
        // depot affects later goods. A null depot throws here.
        return ((WarHouse) RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())).findStockByDepotAndBarCode(wHSimpleGood.getMBarCode(), depotHeadPresenter.depot.getId()).subscribeOn(Schedulers.io()).map(new StockDepotMapper(wHSimpleGood, depotHeadPresenter));
    }
}
