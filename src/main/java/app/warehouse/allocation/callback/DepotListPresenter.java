/*
 * Presenter for a depot list screen. loadData fetches depots filtered by the stored keyword,
 * search replaces the keyword and reloads, and delete removes one depot by id. Each request runs
 * on the io scheduler and delivers on the main thread. Each one is registered with
 * addSubscription, and results go to HouseListConsumer or DeleteResultConsumer.
 */
package app.warehouse.allocation.callback;

import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.depot.DepotListContract;
import app.ui.warehouse.allocation.DepotListView;
import app.util.JsonUtils;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DepotListPresenter extends BasePresenter<DepotListView>
        implements DepotListContract {
    /**
     * Name filter sent with every load. It starts empty and only search changes it.
     */
    public String keyword = "";

    @Override
    public void loadData() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", keyword);
        map.put("remark", "");

        // The filter goes as a JSON string holding the keyword under name and an empty remark.
        // Failures go to LoadDepotListErrorConsumer.
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .getDepots(10000, 1, JsonUtils.toJson(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HouseListConsumer(this),
                        LoadDepotListErrorConsumer.INSTANCE);

        Intrinsics.checkNotNullExpressionValue(d, "createApi(WarHouse::clas…  }, {\n                })");
        addSubscription(d);
    }

    @Override
    public void search(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // The keyword persists, so later loadData calls reuse it until search is called again.
        keyword = text;
        loadData();
    }

    @Override
    public void delete(long id) {
        DepotListView rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading("正在删除...");
        }
        // Loading is shown before the request; DepotListDeleteErrorConsumer handles failures.
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .deleteDepot(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteResultConsumer(this),
                        new DepotListDeleteErrorConsumer(this));

        Intrinsics.checkNotNullExpressionValue(d, "createApi(WarHouse::clas…稍后重试\")\n                })");
        addSubscription(d);
    }
}
