/*
 * Sends a depot to the warehouse host as an add or an update request. Each request runs on the io
 * scheduler and delivers its reply on the main thread. A success goes to AddConsumer or
 * UpdateConsumer, while a failure from either request goes to the same AddDepotErrorConsumer.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.WHHouse;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.contract.AddDepotView;
import core.app.base.mvp.BasePresenter2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the depot form: adds a new depot or saves an edited one (a depot with an id).
 */
public final class AddDepotPresenter extends BasePresenter<AddDepotView> implements BasePresenter2 {

    public void save(WHHouse house) {
        // Only a null id counts as a new depot, so a depot with id 0 is still sent as an update.
        if (house.getId() == null) {
            add(house);
        } else {
            update(house);
        }
    }

    public void add(WHHouse house) {
        AddDepotView v = getMRootView();
        // The view is null when no screen is attached; the request is still sent and only the
        // loading text is skipped.
        if (v != null) {
            v.showLoading("正在新增...");
        }
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .addDepot(house)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddConsumer(this), new AddDepotErrorConsumer(this));
        addSubscription(d);
    }

    public void update(WHHouse house) {
        AddDepotView v = getMRootView();
        if (v != null) {
            v.showLoading("正在修改...");
        }
        // Apart from the endpoint and the loading text, this differs from add only in its success
        // consumer.
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .updateDepot(house)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateConsumer(this), new AddDepotErrorConsumer(this));
        addSubscription(d);
    }
}
