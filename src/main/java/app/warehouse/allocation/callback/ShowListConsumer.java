/*
 * Success callback for the depot head list presenter: on code 200 it parses the response's rows
 * into bills and shows them in the attached view.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.ShowListView;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class ShowListConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {

    public ShowListConsumer(DepotHeadListPresenter presenter) {
        this.presenter = presenter;
    }

    public final DepotHeadListPresenter presenter;

    @Override
    public final void accept(BaseWHResp baseWHResp) {
        DepotHeadListPresenter depotHeadPresenter2 = presenter;
        Intrinsics.checkNotNullParameter(depotHeadPresenter2, "this$0");
        // Any other code, and a missing view, leave the view untouched; nothing is shown and no
        // error is reported.
        if (baseWHResp.getCode() == 200) {
            // The rows entry is serialized to JSON and parsed again as a list of DeptInOut.
            List list = JsonUtils.parseList(JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows")), DeptInOut.class);
            ShowListView v = depotHeadPresenter2.getMRootView();
            if (v != null) {
                Intrinsics.checkNotNullExpressionValue(list, "list");
                v.showList(list);
            }
        }
    }
}
