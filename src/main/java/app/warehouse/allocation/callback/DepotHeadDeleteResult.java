/*
 * Handles the server reply to deleting an inbound document. Loading is hidden first. On code 200
 * the view gets the same DeptInOut captured at construction, so it knows which entry to remove. On
 * any other code a toast shows the server's message.
 */
package app.warehouse.allocation.callback;

import com.store.app.ui.module.warehouse.InboundView;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class DepotHeadDeleteResult implements Consumer<BaseWHResp> {
    public final InboundListPresenter presenter;
    public final DeptInOut deptInOut;

    public DepotHeadDeleteResult(InboundListPresenter inboundListPresenter, DeptInOut deptInOut) {
        this.presenter = inboundListPresenter;
        this.deptInOut = deptInOut;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseWHResp baseWHResp) {
        String str;
        InboundListPresenter inboundListPresenter = this.presenter;
        DeptInOut deptInOut = this.deptInOut;
        InboundView inboundView = (InboundView) inboundListPresenter.getMRootView();
        if (inboundView != null) {
            inboundView.hideLoading();
        }
        if (baseWHResp.getCode() == 200) {
            InboundView inboundView2 = (InboundView) inboundListPresenter.getMRootView();
            if (inboundView2 != null) {
                inboundView2.onDeleted(deptInOut);
            }
        } else {
            // The reply data is read as a map and its "message" entry is shown. Null data or a
            // null entry falls back to the fixed retry text.
            if (baseWHResp.getData() == null) {
                str = "删除失败，请稍后重试";
            } else if (baseWHResp.getData() != null) {
                str = (String) ((Map) baseWHResp.getData()).get("message");
                if (str == null) {
                    str = "删除失败，请稍后重试";
                }
            } else {
                str = "删除失败，请稍后重试";
            }
            ToastUtils.show(str);
        }
    }
}
