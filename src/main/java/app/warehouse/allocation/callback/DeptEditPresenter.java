/*
 * Sends a customer or supplier record to the warehouse host as an add or an update request, picked
 * by its id. Each request runs on the io scheduler, delivers its reply on the main thread and
 * reports to its own success and error consumers.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.WHSupplier;

import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutEditView;
import core.app.base.mvp.BasePresenter2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the customer/supplier form: adds a new one or saves an edited one (one with an id).
 */
public final class DeptEditPresenter extends BasePresenter<DeptInOutEditView> implements BasePresenter2 {

    public void save(WHSupplier supplier) {
        // Only a null id counts as new, so a record with id 0 is sent as an update.
        if (supplier.getId() == null) {
            add(supplier);
        } else {
            update(supplier);
        }
    }

    public void add(WHSupplier supplier) {
        DeptInOutEditView v = getMRootView();
        // Without an attached screen the loading text is skipped, but the request is still sent.
        if (v != null) {
            v.showLoading("正在新增...");
        }
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .addSupplier(supplier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddResultConsumer(this), new AddErrorConsumer(this));
        addSubscription(d);
    }

    public void update(WHSupplier supplier) {
        DeptInOutEditView v = getMRootView();
        if (v != null) {
            v.showLoading("正在修改...");
        }
        // Unlike add, update uses SupplierUpdateResultConsumer and UpdateErrorConsumer, so add and
        // update failures are handled separately.
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .updateSupplier(supplier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SupplierUpdateResultConsumer(this), new UpdateErrorConsumer(this));
        addSubscription(d);
    }
}
