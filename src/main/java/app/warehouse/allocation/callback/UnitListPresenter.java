/*
 * Presenter for a list of units with search and delete. search stores the text and reloads, and
 * loadData fetches units filtered by that text and hands them to UnitListConsumer. delete shows a
 * loading message and passes the deleted id to UnitDeleteSuccessConsumer. Every request runs on
 * the io scheduler, reports on the main thread and is registered with addSubscription.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import app.base.BasePresenter;
import app.warehouse.allocation.UnitContract;
import app.warehouse.allocation.UnitListView;
import app.util.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class UnitListPresenter extends BasePresenter<UnitListView> implements UnitContract {

    /**
     * Every loadData sends this as the name filter, and search replaces it.
     */
    public String searchText = "";

    @Override
    public void delete(long id) {
        UnitListView h = getMRootView();
        if (h != null) {
            h.showLoading("正在删除...");
        }
        // The id also goes to UnitDeleteSuccessConsumer along with the server response.
        Disposable s = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost()).deleteUnit(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnitDeleteSuccessConsumer(this, id), new UnitDeleteErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(s, "createApi(WarHouse::clas\u2026\u7a0d\u540e\u91cd\u8bd5\")\n                })");
        addSubscription(s);
    }

    @Override
    public void search(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.searchText = text;
        // A search reloads at once with the new text, so each call sends its own request.
        loadData();
    }

    @Override
    public void loadData() {
        // The filter is a JSON object with type left empty and name set to searchText.
        Map p1 = new LinkedHashMap<>();
        p1.put("type", "");
        p1.put("name", searchText);
        Disposable s = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .getUnits(10000, 1, JsonUtils.toJson(p1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnitListConsumer(this), UnitsErrorConsumer.INSTANCE);

        Intrinsics.checkNotNullExpressionValue(s, "createApi(WarHouse::clas\u2026  }, {\n                })");
        addSubscription(s);

    }
}
