/*
 * Refresh handler for OutboundListPresenter's list. On a 200 reply it parses the "rows" entry into
 * DeptInOut records, advances the presenter's pageNum and shows the list with the SUCCESS refresh
 * status. An empty list or a non-200 code gives the view the EMPTY refresh status instead. Every
 * view call is skipped when no view is attached.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.LoadStatus;
import app.util.JsonUtils;
import app.ads.helper.ViewExtKt;
import app.warehouse.allocation.DeptInOutView2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DeptInOutRefreshConsumer implements Consumer {
    public final OutboundListPresenter presenter;

    public DeptInOutRefreshConsumer(OutboundListPresenter outboundListPresenter) {
        this.presenter = outboundListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        OutboundListPresenter outboundListPresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        LoadStatus loadStatus = LoadStatus.EMPTY;
        Intrinsics.checkNotNullParameter(outboundListPresenter, "this$0");
        DeptInOutView2 mRootView2;
        if (baseWHResp.getCode() == 200) {
            // The rows value arrives as a generic structure, so it is turned back into JSON and
            // parsed again to get typed DeptInOut objects.
            List fromJson = JsonUtils.parseList(JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows")), DeptInOut.class);
            Intrinsics.checkNotNullExpressionValue(fromJson, "list");
            // The cast relies on parseList returning an ArrayList.
            if (!((ArrayList) fromJson).isEmpty()) {
                // pageNum moves on only when rows came back; an empty refresh leaves it as it was.
                outboundListPresenter.pageNum++;
                DeptInOutView2 mRootView = outboundListPresenter.getMRootView();
                if (mRootView != null) {
                    mRootView.showRefreshStatusResult(LoadStatus.SUCCESS, fromJson);
                    return;
                }
                return;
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
        }
        // The empty-list branch and the non-200 branch both reach this call with the EMPTY status.
        ViewExtKt.showRefreshStatus$default(mRootView2, loadStatus, null, 2, null);
    }
}
