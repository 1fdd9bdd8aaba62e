/*
 * Sends one delete request per call to the warehouse host off the main thread. The reply is
 * handled on the main thread in an inline lambda, and a failed request goes to
 * DeleteDepotErrorConsumer instead.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.depot.DeleteDepotView;
import app.util.ToastUtils;
import core.app.base.mvp.BasePresenter2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Deletes one depot by id: code 200 tells the screen, any other code shows the server's message.
 */
public final class DeleteDepotPresenter extends BasePresenter<DeleteDepotView> implements BasePresenter2 {

    public void delete(long id) {
        DeleteDepotView v = getMRootView();
        if (v != null) {
            v.showLoading("正在删除...");
        }
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .deleteDepot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The view is read again when the reply arrives, since the screen may have
                    // gone while the request ran; with a null view a non-200 reply still shows its
                    // toast.
                    DeleteDepotView view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    if (resp.getCode() == 200) {
                        if (view != null) {
                            view.deleteSuccess();
                        }
                    } else {
                        String msg = resp.getMsg();
                        // A null or empty server message falls back to the fixed retry text. For
                        // example, code 500 with msg "" shows that retry text.
                        ToastUtils.show(msg == null || msg.isEmpty() ? "删除失败，请稍后重试" : msg);
                    }
                }, new DeleteDepotErrorConsumer(this));
        addSubscription(d);
    }
}
