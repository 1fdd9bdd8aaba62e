/*
 * Runs the save request of the unit form. update chooses the add or update call by the unit's id
 * and runs it on the io scheduler. The answer is handled on the main thread, and the subscription
 * is handed to the base presenter. Failures go to UpdateFailureConsumer.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.WHUnit;

import app.base.BasePresenter;
import app.util.ToastUtils;
import app.warehouse.allocation.UpdateView;
import core.app.base.mvp.BasePresenter2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves a unit (a new one, without id, is added; an edited one updated): code 200 tells the form, any other code shows the server's message.
 */
public final class UpdatePresenter extends BasePresenter<UpdateView> implements BasePresenter2 {

    public void update(WHUnit unit) {
        UpdateView v = getMRootView();
        if (v != null) {
            v.showLoading("正在修改...");
        }
        WarHouse api = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        // Example: a unit whose id is null goes to addUnit, and a unit with id 5 goes to
        // updateUnit.
        Disposable d = (unit.getId() == null ? api.addUnit(unit) : api.updateUnit(unit))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The view is read again when the answer arrives, because the form may have
                    // detached while the request ran.
                    UpdateView view = getMRootView();
                    if (view != null) {
                        view.hideLoading();
                    }
                    // A non-200 answer toasts even with no view; a null or empty msg falls back to
                    // the fixed text.
                    if (resp.getCode() == 200) {
                        if (view != null) {
                            view.updateSuccess();
                        }
                    } else {
                        String msg = resp.getMsg();
                        ToastUtils.show(msg == null || msg.isEmpty() ? "修改失败，请稍后重试" : msg);
                    }
                }, new UpdateFailureConsumer(this));
        addSubscription(d);
    }
}
