/*
 * Error callback for a warehouse entry presenter's load request: a failure of any type asks the
 * attached view to show its load-error state.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.ErrorView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer<Throwable> {

    public LoadErrorConsumer(WarehouseEntryPresenter warehouseEntryPresenter) {
        this.presenter = warehouseEntryPresenter;
    }

    public final WarehouseEntryPresenter presenter;

    @Override
    public final void accept(Throwable th) {
        WarehouseEntryPresenter warehouseEntryPresenter = presenter;
        Intrinsics.checkNotNullParameter(warehouseEntryPresenter, "this$0");
        // When the view is gone nothing happens and the error is dropped.
        ErrorView v = (ErrorView) warehouseEntryPresenter.getMRootView();
        if (v != null) {
            v.showLoadError();
        }
    }
}
