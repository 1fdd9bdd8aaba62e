/*
 * Presenter for a paged, searchable list of outbound transfer records from the warehouse service,
 * with a delete for single records. pullRefresh and loadMore build the same filter map from
 * searchKey and the view's date range, serialize it to JSON and request page pageIndex with 20
 * rows. The replies go to the refresh or load-more success and error consumers on the main thread.
 * pullRefresh resets pageIndex to 1, and nothing in this class advances it. setSearchKey stores
 * the key and starts a refresh, and each request's Disposable is passed to addSubscription.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.DeptInOut;

import app.util.JsonUtils;
import app.base.BasePresenter;
import core.app.base.mvp.BaseView;
import app.warehouse.allocation.DeptInOutEditableView;
import app.warehouse.allocation.DeptInOutListView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeptInOutListPresenter extends BasePresenter<DeptInOutEditableView> implements DeptInOutListView {
    /**
     * Page number sent with the next list request. It starts at 1 and pullRefresh sets it back to
     * 1.
     */
    public int pageIndex = 1;
    /**
     * Free-text filter. The same value is sent as both the number and the materialParam filters,
     * so one search box matches either field.
     */
    public String searchKey = "";

    /**
     * Builds the filter map in insertion order. The date bounds are read from the view at call
     * time and are null when no view is attached. organId, depotId, creator and linkNumber are
     * always sent blank.
     */
    public final Map<String, String> buildParams() {
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("number", this.searchKey);
        linkedHashMap.put("materialParam", this.searchKey);
        linkedHashMap.put("type", "出库");
        linkedHashMap.put("subType", "调拨");
        linkedHashMap.put("roleType", "全部数据");
        DeptInOutEditableView mRootView = getMRootView();
        linkedHashMap.put("beginTime", mRootView != null ? mRootView.getBeginTime() : null);
        DeptInOutEditableView mRootView2 = getMRootView();
        linkedHashMap.put("endTime", mRootView2 != null ? mRootView2.getEndTime() : null);
        linkedHashMap.put("organId", "");
        linkedHashMap.put("depotId", "");
        linkedHashMap.put("creator", "");
        linkedHashMap.put("linkNumber", "");
        return linkedHashMap;
    }

    @Override
    public void delete(DeptInOut deptInOut) {
        Intrinsics.checkNotNullParameter(deptInOut, "deptInOut");
        BaseView mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在删除...");
        }
        // A Retrofit API object is created on every call, using the host that HostManager returns
        // at that moment.
        WarHouse house = (WarHouse) RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        Long id = deptInOut.getId();
        // A record with a null id throws here, before any request is made.
        Intrinsics.checkNotNull(id);
        // The call runs on an io thread and both handlers run on the Android main thread, so they
        // can update the view directly.
        Disposable subscribe = house.deleteDepotHead(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeptInOutListDeleteResultConsumer(this, deptInOut), new DeptInOutListDeleteErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…稍后重试\")\n                })");
        addSubscription(subscribe);
    }

    @Override
    public int getSIZE() {
        return 20;
    }

    @Override
    public void loadMore() {
        Map<String, String> buildParams = buildParams();
        WarHouse house = (WarHouse) RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        // loadMore sends whatever page pageIndex currently holds; with pageIndex 3 it asks for
        // page 3 with size 20.
        int i = this.pageIndex;
        String json = JsonUtils.toJson(buildParams);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(map)");
        Disposable subscribe = house.getDepotHead(20, i, json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadMoreSuccessConsumer(this), new DeptInOutListLoadMoreErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);
    }

    @Override
    public void pullRefresh() {
        // pageIndex is reset before it is read, so a refresh always requests page 1, however far
        // loadMore had reached.
        this.pageIndex = 1;
        Map<String, String> buildParams = buildParams();
        WarHouse house = (WarHouse) RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        int i = this.pageIndex;
        String json = JsonUtils.toJson(buildParams);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(map)");
        Disposable subscribe = house.getDepotHead(20, i, json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RefreshSuccessConsumer(this), new DeptInOutListRefreshErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);
    }

    @Override
    public void setSearchKey(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        this.searchKey = str;
        // A new key restarts the list from page 1 instead of appending to pages fetched with the
        // old key.
        pullRefresh();
    }
}
