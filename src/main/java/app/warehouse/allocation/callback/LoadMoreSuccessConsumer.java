/*
 * Handles a load-more response for the bill list presenter: on code 200 it parses the rows into
 * bills, advances the presenter's page index when any came back and passes them to the view. On
 * any other code it passes an empty list instead. Both branches report SUCCESS.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditableView;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.JsonUtils;
import app.util.LoadStatus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LoadMoreSuccessConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {

    public LoadMoreSuccessConsumer(DeptInOutListPresenter presenter) {
        this.presenter = presenter;
    }

    public final DeptInOutListPresenter presenter;

    @Override
    public final void accept(BaseWHResp baseWHResp) {
        List list;
        DeptInOutEditableView v;

        DeptInOutListPresenter deptInOutListPresenter = presenter;
        LoadStatus loadStatus = LoadStatus.SUCCESS;
        Intrinsics.checkNotNullParameter(deptInOutListPresenter, "this$0");
        if (baseWHResp.getCode() == 200) {
            // The rows entry of the data map is turned back into JSON and parsed again as a list
            // of DeptInOut.
            list = JsonUtils.parseList(JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows")), DeptInOut.class);
            Intrinsics.checkNotNullExpressionValue(list, "list");
            if (!list.isEmpty()) {
                // Only a non-empty page moves the index; e.g. from 2 a page of rows makes it 3,
                // while an empty page keeps 2 so the next request asks for the same page.
                deptInOutListPresenter.pageIndex++;
            }
            v = deptInOutListPresenter.getMRootView();
            if (v == null) {
                return;
            }
        } else {
            v = deptInOutListPresenter.getMRootView();
            if (v == null) {
                return;
            }
            // A non-200 code still reports SUCCESS, just with no items.
            list = new ArrayList();
        }
        v.showLoadMoreStatusResult(loadStatus, list);
    }
}
