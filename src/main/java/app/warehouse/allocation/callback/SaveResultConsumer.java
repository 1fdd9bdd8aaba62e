/*
 * Save handler for WarehouseEntryPresenter. After hiding loading, it reports success to the view
 * through one of two callbacks. The choice depends on the presenter's deptInOut field: null leads
 * to success(), and a set record leads to updateSuccess().
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.DeptInOut;

import data.SaveResult;
import app.warehouse.allocation.ErrorView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class SaveResultConsumer implements Consumer {
    public final WarehouseEntryPresenter presenter;

    public SaveResultConsumer(WarehouseEntryPresenter warehouseEntryPresenter) {
        this.presenter = warehouseEntryPresenter;
    }

    @Override
    public final void accept(Object obj) {
        WarehouseEntryPresenter warehouseEntryPresenter = this.presenter;
        SaveResult saveResult = (SaveResult) obj;
        Intrinsics.checkNotNullParameter(warehouseEntryPresenter, "this$0");
        ErrorView errorView = (ErrorView) warehouseEntryPresenter.getMRootView();
        if (errorView != null) {
            errorView.hideLoading();
        }
        DeptInOut deptInOut = warehouseEntryPresenter.deptInOut;
        // The view is fetched once for both outcomes; if it is null, neither callback runs.
        ErrorView errorView2 = (ErrorView) warehouseEntryPresenter.getMRootView();
        if (deptInOut == null) {
            if (errorView2 != null) {
                errorView2.success();
            }
        } else if (errorView2 != null) {
            errorView2.updateSuccess();
        }
    }
}
