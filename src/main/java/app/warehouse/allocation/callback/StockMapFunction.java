/*
 * Maps a chosen good to a stock lookup. For each WHSimpleGood it builds the WarHouse API and
 * returns an observable. That observable queries stock by the good's barcode and the presenter's
 * current depot id on the io scheduler, then maps the reply with GoodStockMapper.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.WHSimpleGood;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

// 查商品的库存
public final class StockMapFunction implements Function {
	public final TransferPresenter presenter;

	public StockMapFunction(TransferPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final Object apply(Object o) {
		TransferPresenter presenter = this.presenter;
		WHSimpleGood it = (WHSimpleGood) o;
		Intrinsics.checkNotNullParameter(presenter, "this$0");
		Intrinsics.checkNotNullParameter(it, "good");
		WarHouse api = RetrofitCreateHelper.createApi(WarHouse.class,
				HostManager.INSTANCE.getWHHost());
		// presenter.depot is read when apply runs, so a null depot throws here.
		return api.findStockByDepotAndBarCode(
				it.getMBarCode(), presenter.depot.getId()
		).subscribeOn(Schedulers.io()).map(new GoodStockMapper(it, presenter));
	}
}
