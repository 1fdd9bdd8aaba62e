package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHKucun;

import java.util.ArrayList;
import java.util.List;

import app.warehouse.allocation.GoodEditView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The good's initial and safe stock per depot: kept on the presenter for the save; other codes
 * leave the held list as it was.
 */
public final class StockListConsumer implements Consumer<BaseWHResp<List<WHKucun>>> {
    public final UploadPresenter presenter;

    public StockListConsumer(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<List<WHKucun>> resp) {
        UploadPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        GoodEditView v = presenter.getMRootView();
        if (v != null) {
            // Loading is hidden before the code is checked, also when the answer is a failure.
            v.hideLoading();
        }
        if (resp.getCode() == 200 && resp.getData() != null) {
            // The presenter gets its own list, separate from the answer. The WHKucun items
            // themselves are shared.
            presenter.setDepotList(new ArrayList<>(resp.getData()));
        }
    }
}
