/*
 * Success handler for DeptInOutListPresenter.delete. It takes the server reply for deleting one
 * record and hides loading. It then either tells the editable view which record was removed or
 * toasts the server's error text. The DeptInOut is captured at construction, so the view is handed
 * the exact record the delete was started for.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.ToastUtils;
import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutEditableView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.Map;

public final class DeptInOutListDeleteResultConsumer implements Consumer {
    public final DeptInOutListPresenter presenter;
    public final DeptInOut deptInOut;

    public DeptInOutListDeleteResultConsumer(DeptInOutListPresenter deptInOutListPresenter, DeptInOut deptInOut) {
        this.presenter = deptInOutListPresenter;
        this.deptInOut = deptInOut;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        DeptInOut deptInOut = this.deptInOut;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        Intrinsics.checkNotNullParameter(deptInOut, "$deptInOut");
        DeptInOutEditableView deptInOutEditableView = (DeptInOutEditableView) basePresenter.getMRootView();
        if (deptInOutEditableView != null) {
            deptInOutEditableView.hideLoading();
        }
        // Only code 200 counts as success. Any other code falls through to the toast, even though
        // the request itself completed.
        if (baseWHResp.getCode() == 200) {
            DeptInOutEditableView deptInOutEditableView2 = (DeptInOutEditableView) basePresenter.getMRootView();
            if (deptInOutEditableView2 != null) {
                deptInOutEditableView2.deleteSuccess(deptInOut);
                return;
            }
            return;
        }
        // The text comes from data["message"] when data and that key are both present; for
        // example, {message: "in use"} shows "in use". Otherwise the fixed delete-failed text is
        // used. The casts require data to be a Map and the message a String.
        ToastUtils.show((baseWHResp.getData() == null || ((Map) baseWHResp.getData()).get("message") == null) ? "删除失败，请稍后重试" : (String) ((Map) baseWHResp.getData()).get("message"));
    }
}
