/*
 * Delete handler for SupplierListPresenter's detail view. It hides loading, calls deleteSuccess on
 * a 200 reply and otherwise shows an error toast. The toast text is the reply's data["message"]
 * when present, and a fixed delete-failed message otherwise.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import app.util.ToastUtils;
import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutDetailView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.Map;

public final class SupplierDeleteResultConsumer implements Consumer {
    public final SupplierListPresenter presenter;

    public SupplierDeleteResultConsumer(SupplierListPresenter supplierListPresenter) {
        this.presenter = supplierListPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        String str;
        BasePresenter basePresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        DeptInOutDetailView deptInOutDetailView = (DeptInOutDetailView) basePresenter.getMRootView();
        if (deptInOutDetailView != null) {
            deptInOutDetailView.hideLoading();
        }
        // Only code 200 counts as success; every other code takes the toast path.
        if (baseWHResp.getCode() == 200) {
            DeptInOutDetailView deptInOutDetailView2 = (DeptInOutDetailView) basePresenter.getMRootView();
            if (deptInOutDetailView2 != null) {
                deptInOutDetailView2.deleteSuccess();
                return;
            }
            return;
        }
        // Three cases end in the fixed text: no data, data without a message key, or a null
        // message. For example, data {message: "locked"} shows "locked". The cast requires data to
        // be a Map.
        if (baseWHResp.getData() != null) {
            Object data = baseWHResp.getData();
            str = data != null ? (String) ((Map) data).get("message") : null;
            if (str == null) {
                str = "删除失败，请稍后重试";
            }
        } else {
            str = "删除失败，请稍后重试";
        }
        ToastUtils.show(str);
    }
}
