/*
 * Handles a pull-refresh response for the bill list presenter: on code 200 with rows it advances
 * the page index and shows the rows with SUCCESS. An empty page or a non-200 code shows the EMPTY
 * status instead. A detached view skips the display in every case, though a non-empty page still
 * advances the index first.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutEditableView;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.JsonUtils;
import app.util.LoadStatus;

import app.ads.helper.ViewExtKt;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class RefreshSuccessConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {

    public RefreshSuccessConsumer(DeptInOutListPresenter presenter) {
        this.presenter = presenter;
    }

    public final DeptInOutListPresenter presenter;

    @Override
    public final void accept(BaseWHResp baseWHResp) {
        DeptInOutListPresenter deptInOutListPresenter = presenter;
        // EMPTY is shown both for zero rows and for any non-200 code.
        LoadStatus loadStatus = LoadStatus.EMPTY;
        Intrinsics.checkNotNullParameter(deptInOutListPresenter, "this$0");
        DeptInOutEditableView v2;
        if (baseWHResp.getCode() == 200) {
            List list = JsonUtils.parseList(JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows")), DeptInOut.class);
            Intrinsics.checkNotNullExpressionValue(list, "list");
            if (!list.isEmpty()) {
                // The index moves only on a non-empty page, e.g. from 1 to 2, so the next
                // load-more continues after the rows just shown.
                deptInOutListPresenter.pageIndex++;
                DeptInOutEditableView v = deptInOutListPresenter.getMRootView();
                if (v != null) {
                    v.showRefreshStatusResult(LoadStatus.SUCCESS, list);
                    return;
                }
                return;
            }
            // Reached for a 200 response with no rows.
            v2 = deptInOutListPresenter.getMRootView();
            if (v2 == null) {
                return;
            }
        } else {
            v2 = deptInOutListPresenter.getMRootView();
            if (v2 == null) {
                return;
            }
        }
        ViewExtKt.showStatus(v2, loadStatus, null, 2, null);
    }
}
