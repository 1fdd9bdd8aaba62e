/*
 * Handles the first page of turn-count details. Loading is hidden first, so the spinner clears on
 * every path. The "rows" value is re-serialized and parsed into DepotTurnCount objects. The view
 * then gets SUCCESS or EMPTY with that list, or ERROR with null.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DepotTurnCount;

import java.util.List;
import java.util.Map;

import app.warehouse.allocation.CommitView;
import app.util.JsonUtils;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The first page: its "rows" are shown and the page number moves on; an empty page shows the
 * empty state, any other code the error state.
 */
public final class TurnCountRefreshConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final TurnCountDetailPresenter presenter;

    public TurnCountRefreshConsumer(TurnCountDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        TurnCountDetailPresenter presenter = this.presenter;
        // Throws on a null presenter before any view call.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        CommitView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // A missing data map counts as failure even with code 200, so the list shows ERROR rather
        // than EMPTY.
        if (resp.getCode() != 200 || resp.getData() == null) {
            if (v != null) {
                v.showRefreshStatusResult(LoadStatus.ERROR, null);
            }
            return;
        }
        List<DepotTurnCount> list = JsonUtils.parseList(JsonUtils.toJson(resp.getData().get("rows")), DepotTurnCount.class);
        if (!list.isEmpty()) {
            // pageNum only moves on a non-empty page. For example, 1 with five rows becomes 2, so
            // the next page request asks for page 2.
            presenter.pageNum++;
        }
        CommitView v2 = presenter.getMRootView();
        if (v2 != null) {
            v2.showRefreshStatusResult(list.isEmpty() ? LoadStatus.EMPTY : LoadStatus.SUCCESS, list);
        }
    }
}
