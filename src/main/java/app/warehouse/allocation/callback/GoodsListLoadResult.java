/*
 * Handles one page of the goods list. Loading is hidden first. On code 200 the "rows" entry is
 * serialized to JSON and parsed back as WHGood objects, turning the generic map data into typed
 * goods. A non-empty page advances the presenter's page counter and is shown as SUCCESS. Empty
 * JSON text or an empty list shows EMPTY, and any other code shows ERROR. Each view call is
 * skipped when the view is detached.
 */
package app.warehouse.allocation.callback;

import app.ui.warehouse.view.GoodListView;
import app.util.LoadStatus;
import app.util.JsonUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHGood;
import app.ads.helper.ViewExtKt;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class GoodsListLoadResult implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final GoodListPresenter presenter;

    public GoodsListLoadResult(GoodListPresenter goodListPresenter) {
        this.presenter = goodListPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseWHResp<Map<String, Object>> baseWHResp) {
        List list;
        GoodListPresenter goodListPresenter = this.presenter;
        GoodListView goodListView = (GoodListView) goodListPresenter.getMRootView();
        if (goodListView != null) {
            goodListView.hideLoading();
        }
        if (baseWHResp.getCode() == 200) {
            String c = JsonUtils.toJson(baseWHResp.getData().get("rows"));
            // i acts as a flag: 1 means the JSON text is empty and 0 means it has content to
            // parse.
            int i = 1;
            if (c.length() > 0) {
                i = 0;
            }
            if (i == 0) {
                list = JsonUtils.fromJsonList(c, WHGood.class);
                List list2 = list;
                if (!list2.isEmpty()) {
                    // The page advances only when rows arrived. For example, a page of 10 goods at
                    // page 2 sets it to 3, while an empty page leaves it at 2.
                    goodListPresenter.setPage(goodListPresenter.getPage() + 1);
                    GoodListView goodListView2 = (GoodListView) goodListPresenter.getMRootView();
                    if (goodListView2 != null) {
                        goodListView2.showRefreshStatusResult(LoadStatus.SUCCESS, list2);
                        return;
                    }
                    return;
                }
                GoodListView goodListView3 = (GoodListView) goodListPresenter.getMRootView();
                if (goodListView3 != null) {
                    ViewExtKt.showRefreshStatusDefault(goodListView3, LoadStatus.EMPTY, null, 2, null);
                    return;
                }
                return;
            }
            GoodListView goodListView4 = (GoodListView) goodListPresenter.getMRootView();
            if (goodListView4 != null) {
                ViewExtKt.showRefreshStatusDefault(goodListView4, LoadStatus.EMPTY, null, 2, null);
                return;
            }
            return;
        }
        GoodListView goodListView5 = (GoodListView) goodListPresenter.getMRootView();
        if (goodListView5 != null) {
            ViewExtKt.showRefreshStatusDefault(goodListView5, LoadStatus.ERROR, null, 2, null);
        }
    }
}
