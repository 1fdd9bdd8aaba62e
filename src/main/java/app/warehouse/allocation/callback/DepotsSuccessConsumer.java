package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.SimpleDepot;

import java.util.List;

import app.data.ResponseData;
import app.warehouse.allocation.BillView;
import app.util.JsonUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The current user's depots for the transfer note: the one flagged as default (else the first) becomes
 * the presenter's depot; then, whatever the answer, the goods passed to the screen are added.
 */
public final class DepotsSuccessConsumer implements Consumer<BaseWHResp<ResponseData>> {
    public final TransferPresenter presenter;

    public DepotsSuccessConsumer(TransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<ResponseData> resp) {
        TransferPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (resp.getCode() == 200 && resp.getData() != null && !resp.getData().isEmpty()) {
            List<SimpleDepot> depots = JsonUtils.parseList(resp.getData().getJson(), SimpleDepot.class);
            // An empty list leaves the presenter's earlier depot unchanged.
            if (!depots.isEmpty()) {
                // The first depot stays chosen when none is flagged; with flags null, true, true
                // the second is chosen.
                SimpleDepot selected = depots.get(0);
                for (SimpleDepot item : depots) {
                    // Boolean.TRUE.equals treats a null flag as not default.
                    if (Boolean.TRUE.equals(item.isDefault())) {
                        selected = item;
                        break;
                    }
                }
                presenter.depot = selected;
            }
        }
        // Runs on every answer, so the intent goods are added even without a depot.
        BillView v = presenter.getMRootView();
        if (v != null) {
            v.loadIntentExtras();
        }
    }
}
