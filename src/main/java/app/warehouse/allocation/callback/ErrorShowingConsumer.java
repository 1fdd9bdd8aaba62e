/*
 * Error handler for the goods-edit upload: logs the throwable through Timber, hides the loading
 * indicator and shows the throwable's message on the view.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.GoodEditView;
import io.reactivex.functions.Consumer;

public final class ErrorShowingConsumer implements Consumer<Throwable> {
    public final UploadPresenter presenter;

    public ErrorShowingConsumer(UploadPresenter goodEditPresenter) {
        this.presenter = goodEditPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable th) {
        UploadPresenter goodEditPresenter = this.presenter;
        timber.log.Timber.e(th);
        GoodEditView goodEditView = (GoodEditView) goodEditPresenter.getMRootView();
        if (goodEditView != null) {
            goodEditView.hideLoading();
        }
        // A throwable without a message is only logged and ends loading; no error text is shown.
        String message = th.getMessage();
        if (message != null) {
            GoodEditView goodEditView2 = (GoodEditView) goodEditPresenter.getMRootView();
            if (goodEditView2 != null) {
                goodEditView2.showError(message);
            }
        }
    }
}
