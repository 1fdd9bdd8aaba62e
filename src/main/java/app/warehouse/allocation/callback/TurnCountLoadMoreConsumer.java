/*
 * Handles a load-more response for the turnover detail presenter: on code 200 it parses the rows
 * into turnover records, bumps pageNum when the page is non-empty and shows them with SUCCESS. Any
 * other code shows ERROR with a null list.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.CommitView;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DepotTurnCount;

import app.util.JsonUtils;
import app.util.LoadStatus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class TurnCountLoadMoreConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {

    public TurnCountLoadMoreConsumer(TurnCountDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public final TurnCountDetailPresenter presenter;

    @Override
    public final void accept(BaseWHResp baseWHResp) {
        TurnCountDetailPresenter turnCountDetailPresenter = presenter;
        Intrinsics.checkNotNullParameter(turnCountDetailPresenter, "this$0");
        if (baseWHResp.getCode() == 200) {
            List list = JsonUtils.parseList(JsonUtils.toJson (((Map) baseWHResp.getData()).get("rows")), DepotTurnCount.class);
            Intrinsics.checkNotNullExpressionValue(list, "list");
            if (!list.isEmpty()) {
                // e.g. with pageNum 2, a page of rows moves it to 3 for the next loadMore; an
                // empty page keeps it at 2.
                turnCountDetailPresenter.pageNum++;
            }
            CommitView v = turnCountDetailPresenter.getMRootView();
            if (v != null) {
                v.showLoadMoreStatusResult(LoadStatus.SUCCESS, list);
                return;
            }
            return;
        }
        // Reached for any non-200 code; the view gets ERROR and no list.
        CommitView v2 = turnCountDetailPresenter.getMRootView();
        if (v2 != null) {
            v2.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }
}
