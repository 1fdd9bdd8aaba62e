/*
 * Success callback for a material-list request of DeptInOutPresenter. It hides loading, then on
 * code 200 reads rows from the data map, converts them into MaterialDetail objects and shows them.
 * Any other code switches the view to its error state.
 */
package app.warehouse.allocation.callback;

import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.contract.DeptInOutView;
import app.util.JsonUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.MaterialDetail;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class MaterialListConsumer implements Consumer {
    public final DeptInOutPresenter presenter;

    public MaterialListConsumer(DeptInOutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter presenter = this.presenter;
        BaseWHResp resp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        DeptInOutView deptInOutView = (DeptInOutView) presenter.getMRootView();
        if (deptInOutView != null) {
            deptInOutView.hideLoading();
        }
        // Only 200 counts as success. data must then be a Map, or the cast throws
        // ClassCastException.
        if (resp.getCode() == 200) {
            Object rows = ((Map) resp.getData()).get("rows");
            // Serialising rows and parsing them back turns the untyped map entries into typed
            // MaterialDetail objects.
            List list = JsonUtils.parseList(JsonUtils.toJson(rows), MaterialDetail.class);
            DeptInOutView deptInOutView2 = (DeptInOutView) presenter.getMRootView();
            if (deptInOutView2 != null) {
                Intrinsics.checkNotNullExpressionValue(list, "list");
                deptInOutView2.showList(list);
            }
            return;
        }
        DeptInOutView deptInOutView3 = (DeptInOutView) presenter.getMRootView();
        if (deptInOutView3 != null) {
            deptInOutView3.showError();
        }
    }
}
