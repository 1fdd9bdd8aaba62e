/*
 * Shows a paged list of KucunGoodDto items with pull-to-refresh and load-more, and passes user
 * gestures on to a KucunContract presenter. onCreate attaches the presenter, builds the adapter
 * and installs the toolbar, refresh and load-more callbacks. Results come back through
 * showRefreshStatusResult and showLoadMoreStatusResult, which update the adapter, the stateful
 * layout and the refresh layout. Views are found once and kept in a per-activity cache. onDestroy
 * detaches the presenter, closing the attach/detach pair opened in onCreate.
 */
package com.taldeto.code.ui.activity;

import app.ads.helper.ViewExtKt;

import kotlin.properties.Delegates;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.KucunContract;
import com.taldeto.code.net.dto.KucunGoodDto;
import com.taldeto.code.ui.adapter.GoodKucunItemAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

import app.util.ToastUtils;
import app.util.LoadStatus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xuexiang.xui.utils.ViewUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KucunActivity extends BaseActivity implements KucunContract.View {

    /**
     * Holds the property reference that the notNull adapter delegate is given on every get and
     * set; index 0 is the only entry and stands for mAdapter.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{new MutablePropertyReference1Impl(KucunActivity.class,"mAdapter","getMAdapter()Lcom/taldeto/code/ui/adapter/GoodKucunItemAdapter;",0)};

    public final static Companion Companion = new Companion();

    public static final class Companion{

        private Companion(){
        }

        /**
         * Opens this screen from the given activity with an explicit intent that carries no
         * extras.
         */
        public final void start(android.app.Activity activity)
        {
            activity.startActivity(new android.content.Intent(activity, KucunActivity.class));
        }
    }

    /**
     * Maps view ids to views already found; only non-null lookups are stored, and
     * _$_clearFindViewByIdCache empties the map.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * KucunPresenterProvider builds the presenter on the first getMPresenter call, which is
     * attachView in onCreate; later calls return that same instance.
     */
    private final kotlin.Lazy mPresenterDelegate = kotlin.LazyKt.lazy(KucunPresenterProvider.INSTANCE);
    /**
     * Starts unset; reading mAdapter before setMAdapter runs in onCreate throws
     * IllegalStateException.
     */
    private final ReadWriteProperty mAdapterDelegate = Delegates.INSTANCE.notNull();

    public KucunActivity(){
        super();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Returns the cached view for id i2, or calls findViewById and caches a hit; an id missing
     * from the layout yields null and is looked up again on every call, since null is never
     * stored.
     */
    @Override
    public View _$_findCachedViewById(int i2) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            if (view != null) {
                map.put(Integer.valueOf(i2), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    private final GoodKucunItemAdapter getMAdapter(){
        return (GoodKucunItemAdapter) mAdapterDelegate.getValue(this, $$delegatedProperties[0]);
    }
    private final KucunContract.Presenter getMPresenter(){
        return (KucunContract.Presenter) mPresenterDelegate.getValue();
    }

    private final void setMAdapter(GoodKucunItemAdapter goodKucunItemAdapter){
        mAdapterDelegate.setValue(this, $$delegatedProperties[0], goodKucunItemAdapter);
    }

    @Override
    public int layoutId(){
        return com.fjg.android.scan.R.layout.activity_kucun;
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // The presenter is attached before any refresh listener exists, so every pullRefresh or
        // loadMore call it receives comes after attachView.
        getMPresenter().attachView(this);
        // Captured by the lambdas below, which hand it to the static handlers.
        KucunActivity activity = this;
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onCreate(activity, view));
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.kucun_manager	);
        ViewExtKt.setupLinearList((RecyclerView)_$_findCachedViewById(R.id.recyclerView), 10);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        GoodKucunItemAdapter adapter = new GoodKucunItemAdapter(this);
        // The adapter is stored before the refresh callbacks are set, so both result handlers can
        // read it without hitting the unset-delegate exception.
        setMAdapter(adapter);
        recyclerView.setAdapter(adapter);
        ViewUtils.b((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout));
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).m1 = refreshLayout -> onPullRefresh(activity, refreshLayout);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).t(refreshLayout -> onLoadMore(activity, refreshLayout));
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).f();
    }

    /**
     * Toolbar navigation handler that only closes the activity; it shares the name onCreate but
     * takes the activity and the clicked view.
     */
    private static void onCreate(KucunActivity kucunActivity, View view){
        Intrinsics.checkNotNullParameter(kucunActivity, "this$0");
        kucunActivity.finish();
    }

    /**
     * Forwards a pull gesture to the presenter; the layout argument is only null-checked.
     */
    private static void onPullRefresh(KucunActivity kucunActivity, RefreshLayout refreshLayout){
        Intrinsics.checkNotNullParameter(kucunActivity, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        kucunActivity.getMPresenter().pullRefresh();
    }
    private static void onLoadMore(KucunActivity kucunActivity, RefreshLayout refreshLayout){
        Intrinsics.checkNotNullParameter(kucunActivity, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        kucunActivity.getMPresenter().loadMore();
    }
    private final void showRefreshResult(LoadStatus status, List<KucunGoodDto> data){
        // Only SUCCESS, EMPTY and ERROR are handled: SUCCESS replaces the list and re-enables
        // load-more, EMPTY and ERROR switch the state layout and disable load-more, any other value
        // only ends the refresh.
        if (status != LoadStatus.SUCCESS) {
            if (status == LoadStatus.EMPTY) {
                ((StatefulLayout) _$_findCachedViewById(R.id.ll_stateful)).d();
                ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).r(false);
            } else if (status == LoadStatus.ERROR) {
                ((StatefulLayout) _$_findCachedViewById(R.id.ll_stateful)).e(view -> showRefreshResult(this, view));
                ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).r(false);
            }
        } else {
            // The list goes on as received; only the load-more path checks it for null or empty.
            getMAdapter().f(data);
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).p();
            ((StatefulLayout) _$_findCachedViewById(R.id.ll_stateful)).b();
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).r(true);
        }
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).i();
    }

    /**
     * Retry action given to the error state: it repeats on the refresh layout the same f() call
     * that ends onCreate.
     */
    private static void showRefreshResult(KucunActivity kucunActivity, View view) {
        Intrinsics.checkNotNullParameter(kucunActivity, "this$0");
        ((SmartRefreshLayout) kucunActivity._$_findCachedViewById(R.id.refreshLayout)).f();
    }

    /**
     * Example: SUCCESS with a null or empty list shows the completion toast, calls h() and
     * returns, so g() is skipped; SUCCESS with 5 items appends them through d(); any other status
     * shows the failure toast, drops the data and then runs g().
     */
    private final void showLoadMoreResult(LoadStatus status, List<KucunGoodDto> data){
        if (status == LoadStatus.SUCCESS) {
            if (data == null || data.isEmpty()) {
                ToastUtils.show(com.fjg.android.scan.R.string.data_load_completed);
                ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).h();
                return;
            }
            getMAdapter().d(data);
        } else {
            ToastUtils.show(com.fjg.android.scan.R.string.data_load_failed);
        }
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).g();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Detaches after super.onDestroy; the presenter already exists at this point because
        // onCreate created it for attachView.
        getMPresenter().detachView();
    }

    @Override
    public void showError(String str){
        // A null message shows nothing.
        if (str != null)
            ToastUtils.showError(str);
    }

    @Override
    public void showLoadMoreStatusResult(LoadStatus loadStatus, List<KucunGoodDto> data){
        // Throws if the presenter passes a null status; data may still be null.
        Intrinsics.checkNotNullParameter(loadStatus, "status");
        showLoadMoreResult(loadStatus, data);
    }
    @Override
    public void showRefreshStatusResult(LoadStatus loadStatus, List<KucunGoodDto> data){
        // Status is required here just as for load-more, while data may be null and reaches the
        // adapter unchecked on SUCCESS.
        Intrinsics.checkNotNullParameter(loadStatus, "status");
        showRefreshResult(loadStatus, data);
    }
}
