/*
 * Error handler that only hides the upload view's loading indicator; the throwable is neither
 * logged nor shown, and nothing happens when the view is detached.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.GoodEditView;
import io.reactivex.functions.Consumer;

public final class HideLoadingOnError implements Consumer<Throwable> {
    public final UploadPresenter presenter;

    public HideLoadingOnError(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable th) {
        UploadPresenter goodEditPresenter = this.presenter;
        GoodEditView goodEditView = (GoodEditView) goodEditPresenter.getMRootView();
        if (goodEditView != null) {
            goodEditView.hideLoading();
        }
    }
}
