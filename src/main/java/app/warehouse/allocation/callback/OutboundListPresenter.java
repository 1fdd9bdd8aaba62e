/*
 * Presenter for the paged list of outbound bills of the other subtype, mirroring the inbound list:
 * it fetches depot heads from the warehouse host 20 at a time, refreshes from page one, deletes a
 * bill and filters by a search key. Every query is built by buildQueryParams from the search key
 * and the view's date range and sent as JSON. Success and failure of each request are handled by
 * separate consumer classes that receive this presenter, and every disposable is handed to
 * addSubscription. pageNum is only reset in this class, never advanced.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.DeptInOutView2;
import app.warehouse.allocation.OutboundPresenterContract;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.JsonUtils;

import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OutboundListPresenter extends BasePresenter<DeptInOutView2> implements OutboundPresenterContract {

    @Override
    public int getSIZE() {
        // The requests below hard-code 20 as well, so this value and the actual page size must be
        // kept in step by hand.
        return 20;
    }

    /**
     * Page sent by loadMore; any advance past 1 has to come from the result consumers.
     */
    public int pageNum = 1;
    /**
     * Used for both the number and material filters; set through setSearchKey.
     */
    public String searchKey = "";

    @Override
    public void delete(DeptInOut deptInOut) {
        Intrinsics.checkNotNullParameter(deptInOut, "deptInOut");
        DeptInOutView2 v = (DeptInOutView2) getMRootView();
        if (v != null) {
            v.showLoading("正在删除...");
        }

        WarHouse warHouse = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        Long id = deptInOut.getId();
        // Throws for a bill with no id, so no delete request is made for it.
        Intrinsics.checkNotNull(id);

        // Work runs on the io scheduler and the callbacks on the main thread; the deleted bill
        // goes to the success consumer.
        Disposable subscribe = warHouse.deleteDepotHead(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteDeptInOutConsumer(this, deptInOut), new DeleteFailureConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…稍后重试\")\n                })");
        addSubscription(subscribe);
    }


    @Override
    public void loadMore() {
        Map<String, String> params = buildQueryParams();
        WarHouse warHouse = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        // Sends the current pageNum unchanged; calling loadMore twice before a consumer changes it
        // requests the same page twice.
        Disposable subscribe = warHouse
                .getDepotHead(20, pageNum, JsonUtils.toJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreResultConsumer(this), new LoadMoreErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);
    }

    @Override
    public void pullRefresh() {
        // Set before the filter is built so the refresh always targets page 1.
        pageNum = 1;
        Map<String, String> params = buildQueryParams();
        WarHouse warHouse = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        Disposable subscribe = warHouse
                .getDepotHead(20, pageNum, JsonUtils.toJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeptInOutRefreshConsumer(this), new RefreshErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);
    }

    // Filter for the outbound bill list; sent to the server as JSON.
    public final Map<String, String> buildQueryParams() {
        // Insertion order is kept, so the JSON fields follow the order below.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("number", searchKey);
        map.put("materialParam", searchKey);
        // Fixed type, subtype and role values; only the search key and the two dates change from
        // query to query.
        map.put("type", "出库");
        map.put("subType", "其它");
        map.put("roleType", "全部数据");
        DeptInOutView2 v = (DeptInOutView2) getMRootView();
        // If no view is attached the begin and end times are stored as null, yet the keys remain
        // in the map.
        map.put("beginTime",  v != null ? v.getBeginTime() : null );
        DeptInOutView2 v2 = (DeptInOutView2) getMRootView();
        map.put("endTime", v2 != null ? v2.getEndTime() : null );
        map.put("organId", "");
        map.put("depotId", "");
        map.put("creator", "");
        map.put("linkNumber", "");
        return map;
    }

    @Override
    public void setSearchKey(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        this.searchKey = str;
        // A new key triggers an immediate refresh from page one.
        pullRefresh();
    }
}
