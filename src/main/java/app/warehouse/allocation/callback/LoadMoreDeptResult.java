/*
 * Handles a load-more reply for the inbound document list. On code 200 the "rows" entry is
 * round-tripped through JSON into DeptInOut objects, and the batch goes to the view with SUCCESS
 * status. Any other code sends an empty list under the same status. No loading indicator is hidden
 * here.
 */
package app.warehouse.allocation.callback;

import com.store.app.ui.module.warehouse.InboundView;
import app.util.LoadStatus;
import app.util.JsonUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LoadMoreDeptResult implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final InboundListPresenter presenter;

    public LoadMoreDeptResult(InboundListPresenter inboundListPresenter) {
        this.presenter = inboundListPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseWHResp<Map<String, Object>> baseWHResp) {
        List<DeptInOut> list;
        InboundListPresenter inboundListPresenter = this.presenter;
        if (baseWHResp.getCode() == 200) {
            Object obj = baseWHResp.getData().get("rows");
            list = JsonUtils.fromJsonList(JsonUtils.toJson(obj), DeptInOut.class);
            List<DeptInOut> list2 = list;
            if (!list2.isEmpty()) {
                // pageNum moves only when rows arrived; e.g. 3 rows at pageNum 2 set it to 3,
                // while an empty batch leaves it at 2.
                inboundListPresenter.pageNum++;
            }
            InboundView inboundView = (InboundView) inboundListPresenter.getMRootView();
            if (inboundView != null) {
                inboundView.showLoadMoreStatusResult(LoadStatus.SUCCESS, list2);
                return;
            }
            return;
        }
        InboundView inboundView2 = (InboundView) inboundListPresenter.getMRootView();
        if (inboundView2 != null) {
            inboundView2.showLoadMoreStatusResult(LoadStatus.SUCCESS, new ArrayList());
        }
    }
}
