/*
 * Load-more handler for OutboundListPresenter's list. On a 200 reply it parses the "rows" entry
 * into DeptInOut records and advances pageNum if any came back. It then passes the records to the
 * view's load-more result. For any other code the view receives an empty list. Nothing is shown
 * when no view is attached.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.LoadStatus;
import app.util.JsonUtils;
import app.warehouse.allocation.DeptInOutView2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LoadMoreResultConsumer implements Consumer {
    public final OutboundListPresenter presenter;

    public LoadMoreResultConsumer(OutboundListPresenter outboundListPresenter) {
        this.presenter = outboundListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        OutboundListPresenter outboundListPresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        LoadStatus loadStatus = LoadStatus.SUCCESS;
        Intrinsics.checkNotNullParameter(outboundListPresenter, "this$0");
        List fromJson;
        DeptInOutView2 mRootView2;
        if (baseWHResp.getCode() == 200) {
            fromJson = JsonUtils.parseList(JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows")), DeptInOut.class);
            Intrinsics.checkNotNullExpressionValue(fromJson, "list");
            // An empty page leaves pageNum unchanged; for example, pageNum 4 with zero rows stays
            // at 4.
            if (!((ArrayList) fromJson).isEmpty()) {
                outboundListPresenter.pageNum++;
            }
            mRootView2 = outboundListPresenter.getMRootView();
            if (mRootView2 == null) {
                return;
            }
        } else {
            mRootView2 = outboundListPresenter.getMRootView();
            if (mRootView2 == null) {
                return;
            }
            // In the non-200 branch the view receives an empty list, so nothing new is added to
            // what it already shows.
            fromJson = new ArrayList();
        }
        mRootView2.showLoadMoreStatusResult(loadStatus, (List<DeptInOut>) fromJson);
    }
}
