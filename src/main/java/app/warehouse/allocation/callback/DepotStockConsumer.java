/*
 * Success callback for the depot stock request of GoodDetailPresenter2. It stores the list on the
 * presenter before the screen draws it, so later reads from the presenter match what is shown.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.MaterialDept;

import java.util.List;

import app.warehouse.allocation.GoodDetailView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The good's stock in every depot: kept on the presenter and shown; other codes are ignored.
 */
public final class DepotStockConsumer implements Consumer<BaseWHResp<List<MaterialDept>>> {
    public final GoodDetailPresenter2 presenter;

    public DepotStockConsumer(GoodDetailPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<List<MaterialDept>> resp) {
        GoodDetailPresenter2 presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // A non-200 code or null data changes neither the presenter's list nor the screen, so an
        // earlier list stays in place.
        if (resp.getCode() == 200 && resp.getData() != null) {
            presenter.setDepts(resp.getData());
            GoodDetailView v = presenter.getMRootView();
            if (v != null) {
                v.showDepotStock(resp.getData());
            }
        }
    }
}
