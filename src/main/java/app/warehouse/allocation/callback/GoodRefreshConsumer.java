/*
 * Refresh handler for DepotStockPresenter2's stock list. It hides loading first. On a 200 reply it
 * re-serializes the "rows" value to JSON, parses it into WHGood items, increments the presenter's
 * page and shows the items with the SUCCESS refresh status. A zero-length JSON string gives the
 * EMPTY materials status, and a non-200 code gives ERROR. The view is looked up again before each
 * use and skipped when detached.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHGood;

import app.util.LoadStatus;
import app.util.JsonUtils;
import app.ads.helper.ViewExtKt;
import app.ui.warehouse.allocation.DepotMaterialsView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class GoodRefreshConsumer implements Consumer {
    public final DepotStockPresenter2 presenter;

    public GoodRefreshConsumer(DepotStockPresenter2 depotStockPresenter2) {
        this.presenter = depotStockPresenter2;
    }

    @Override
    public final void accept(Object obj) {
        DepotStockPresenter2 depotStockPresenter2 = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(depotStockPresenter2, "this$0");
        DepotMaterialsView depotMaterialsView = (DepotMaterialsView) depotStockPresenter2.getMRootView();
        if (depotMaterialsView != null) {
            depotMaterialsView.hideLoading();
        }
        DepotMaterialsView depotMaterialsView3;
        LoadStatus loadStatus;
        if (baseWHResp.getCode() == 200) {
            // data must be a Map. Its rows entry is re-serialized so that parseList can build
            // typed WHGood objects from it.
            String json = JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows"));
            Intrinsics.checkNotNullExpressionValue(json, "rows");
            if (json.length() > 0) {
                List fromJson = JsonUtils.parseList(json, WHGood.class);
                // The page is incremented before the view is checked, so the counter advances even
                // when no view is attached.
                depotStockPresenter2.setPage(depotStockPresenter2.getPage() + 1);
                DepotMaterialsView depotMaterialsView2 = (DepotMaterialsView) depotStockPresenter2.getMRootView();
                if (depotMaterialsView2 != null) {
                    depotMaterialsView2.showRefreshStatusResult(LoadStatus.SUCCESS, fromJson);
                    return;
                }
                return;
            }
            depotMaterialsView3 = (DepotMaterialsView) depotStockPresenter2.getMRootView();
            if (depotMaterialsView3 == null) {
                return;
            }
            // The two non-success branches only choose a status here. The single helper call below
            // sends it, with the helper's optional second argument left at its default.
            loadStatus = LoadStatus.EMPTY;
        } else {
            depotMaterialsView3 = (DepotMaterialsView) depotStockPresenter2.getMRootView();
            if (depotMaterialsView3 == null) {
                return;
            }
            loadStatus = LoadStatus.ERROR;
        }
        ViewExtKt.showMaterialsRefreshStatus$default(depotMaterialsView3, loadStatus, null, 2, null);
    }
}
