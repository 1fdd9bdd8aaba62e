/*
 * Presenter for the paged list of inbound bills of the other subtype: it loads pages of depot
 * heads from the warehouse host, refreshes from page one, deletes a bill and filters by a search
 * key. Each list query is built by buildQueryParams from the current search key and the view's
 * date range, serialized to JSON and sent with a fixed page size of 20. Results land in separate
 * consumer classes that are given this presenter, and each disposable is registered through
 * addSubscription. pageNum is only reset here; loadMore sends whatever value it holds.
 */
package app.warehouse.allocation.callback;

import android.util.Log;

import app.warehouse.allocation.InboundPresenterContract;
import com.store.app.ui.module.warehouse.InboundView;
import app.util.JsonUtils;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.DeptInOut;

import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InboundListPresenter extends BasePresenter<InboundView> implements InboundPresenterContract {

    @Override
    public int getSIZE() {
        // Page size reported to callers; the getDepotHead calls below pass the literal 20, so
        // changing this value alone does not change the request size.
        return 20;
    }

    /**
     * Page requested by loadMore; pullRefresh resets it to 1 and nothing in this class increments
     * it, so it only moves if the result consumers change it.
     */
    public int pageNum = 1;

    @Override
    public void delete(DeptInOut deptInOut) {
        Intrinsics.checkNotNullParameter(deptInOut, "deptInOut");

        InboundView v = (InboundView) getMRootView();
        if (v != null) {
            v.showLoading("正在删除...");
        }

        WarHouse warHouse = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        Long id = deptInOut.getId();
        // A bill without an id throws here, before any delete request is sent.
        Intrinsics.checkNotNull(id);

        // The request runs on the io scheduler and results are delivered on the Android main
        // thread, so the consumers may touch the view; the bill being deleted is passed to the
        // success consumer.
        Disposable subscribe = warHouse.deleteDepotHead(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DepotHeadDeleteResult(this, deptInOut), new DeleteErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…稍后重试\")\n                })");

        // Registered with the base presenter so this request is tracked alongside its other
        // subscriptions.
        addSubscription(subscribe);
    }

    /**
     * Matched against both the bill number and the material parameter; empty by default and
     * changed only through setSearchKey.
     */
    public String searchKey = "";

    @Override
    public void loadMore() {
        Map<String, String> params = buildQueryParams();
        WarHouse warHouse = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        Disposable subscribe = warHouse
                .getDepotHead(20, pageNum, JsonUtils.toJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreDeptResult(this), new InboundLoadMoreErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");

        addSubscription(subscribe);
    }

    @Override
    public void pullRefresh() {
        // Reset before the query is built so a refresh always asks for the first page; for
        // example, after paging to 3 the next refresh sends 1.
        pageNum = 1;
        Map<String, String> params = buildQueryParams();
        WarHouse warHouse = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        Disposable subscribe = warHouse
                .getDepotHead(20, pageNum, JsonUtils.toJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InboundRefreshResultConsumer(this), new InboundRefreshErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);
    }

    // Filter for the inbound bill list; sent to the server as JSON.
    public final Map<String, String> buildQueryParams() {
        // LinkedHashMap keeps insertion order, so the fields are serialized in the order they are
        // put below.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("number", searchKey);
        map.put("materialParam", searchKey);
        // The type, subtype and role values are fixed, so only the search key and the date range
        // vary between queries.
        map.put("type", "入库");
        map.put("subType", "其它");
        map.put("roleType", "全部数据");
        InboundView v = (InboundView) getMRootView();
        // With no view attached the map still gets the key, holding null instead of a time.
        map.put("beginTime",  v != null ? v.getBeginTime() : null );
        InboundView v2 = (InboundView) getMRootView();
        map.put("endTime", v2 != null ? v2.getEndTime() : null );
        map.put("organId", "");
        map.put("depotId", "");
        map.put("creator", "");
        map.put("linkNumber", "");
        // Logs the whole filter, search key included, at error level on every query.
        Log.e("devlog", "params map = " + map);
        return map;
    }

    @Override
    public void setSearchKey(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        this.searchKey = str;
        // Setting the key reloads from page one at once, so callers need no separate refresh.
        pullRefresh();
    }

}
