/*
 * Handles the first page of the inbound note list. Loading is hidden before the answer is checked,
 * so the spinner clears on every path. The "rows" value is round-tripped through JSON to turn
 * loose map values into DeptInOut objects. The view is asked for SUCCESS or EMPTY with that list,
 * or ERROR with null.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import java.util.List;
import java.util.Map;

import com.store.app.ui.module.warehouse.InboundView;
import app.util.JsonUtils;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The first page: its "rows" are shown and the page number moves on; an empty page shows the
 * empty state, any other code the error state.
 */
public final class InboundRefreshResultConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final InboundListPresenter presenter;

    public InboundRefreshResultConsumer(InboundListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        InboundListPresenter presenter = this.presenter;
        // Throws on a null presenter before the view is touched.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        InboundView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // A 200 with null data counts as failure too, so it never shows as an empty list.
        if (resp.getCode() != 200 || resp.getData() == null) {
            if (v != null) {
                v.showRefreshStatusResult(LoadStatus.ERROR, null);
            }
            return;
        }
        List<DeptInOut> list = JsonUtils.parseList(JsonUtils.toJson(resp.getData().get("rows")), DeptInOut.class);
        if (!list.isEmpty()) {
            // pageNum is shared with load-more. For example, 1 with ten rows becomes 2, while an
            // empty page leaves it at 1.
            presenter.pageNum++;
        }
        InboundView v2 = presenter.getMRootView();
        if (v2 != null) {
            v2.showRefreshStatusResult(list.isEmpty() ? LoadStatus.EMPTY : LoadStatus.SUCCESS, list);
        }
    }
}
