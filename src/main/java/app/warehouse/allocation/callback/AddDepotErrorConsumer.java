/*
 * Error callback for an add-depot request. It hides the loading indicator on the presenter's view
 * and then shows a fixed failure toast; the error object itself is never read.
 */
package app.warehouse.allocation.callback;

import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.contract.AddDepotView;
import app.util.ToastUtils;

import io.reactivex.functions.Consumer;

public final class AddDepotErrorConsumer implements Consumer {
    public final AddDepotPresenter presenter;

    public AddDepotErrorConsumer(AddDepotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        AddDepotView addDepotView = (AddDepotView) presenter.getMRootView();
        // getMRootView can return null, and then only the toast is shown.
        if (addDepotView != null) {
            addDepotView.hideLoading();
        }
        ToastUtils.show("新增失败，请稍后重试");
    }
}
