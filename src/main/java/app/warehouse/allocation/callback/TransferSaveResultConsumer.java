/*
 * Success callback for saving a transfer bill: it hides loading, then tells the view which kind of
 * save finished, judged by whether the presenter holds an existing bill.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.BillView;
import com.taldeto.code.net.vo.DeptInOut;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class TransferSaveResultConsumer implements Consumer<Object> {

    public TransferSaveResultConsumer(TransferPresenter presenter) {
        this.presenter = presenter;
    }

    public final TransferPresenter presenter;

    @Override
    public final void accept(Object result) {
        // Only completion matters here; the response body is not read.
        TransferPresenter transferPresenter = presenter;
        Intrinsics.checkNotNullParameter(transferPresenter, "this$0");
        BillView v = (BillView) transferPresenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        DeptInOut deptInOut = transferPresenter.deptInOut;
        BillView v2 = (BillView) transferPresenter.getMRootView();
        // A null deptInOut means the bill was new and success is reported; a non-null one means an
        // edit and updateSuccess is called instead.
        if (deptInOut == null) {
            if (v2 != null) {
                v2.success();
            }
        } else if (v2 != null) {
            v2.updateSuccess();
        }
    }
}
