/*
 * Lists StorageNoteGoodDto items with pull-to-refresh and load-more, passing gestures on to a
 * KulistContract presenter and drawing the results it reports back. onCreate attaches the
 * presenter, installs the adapter and registers the toolbar, refresh and load-more callbacks.
 * showRefreshStatusResult and showLoadMoreStatusResult then update the adapter, the stateful
 * layout and the refresh layout. Views found by id are cached per activity, and onDestroy detaches
 * the presenter.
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
import com.taldeto.code.mvp.KulistContract;
import com.taldeto.code.net.dto.StorageNoteGoodDto;
import com.taldeto.code.ui.adapter.GoodKulistItemAdapter;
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

public final class KulistActivity extends BaseActivity implements KulistContract.View {

	/**
	 * Single property reference, for mAdapter, passed to the notNull delegate on each get and set.
	 */
	public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{new MutablePropertyReference1Impl(KulistActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/GoodKulistItemAdapter;", 0)};

	public final static Companion Companion = new Companion();

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Starts this screen from the given activity through an explicit intent without extras.
		 */
		public final void start(android.app.Activity activity) {
			activity.startActivity(new android.content.Intent(activity, KulistActivity.class));
		}
	}

	/**
	 * Caches views by id; misses are not stored, so an absent id costs a findViewById call each
	 * time.
	 */
	public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
	/**
	 * KulistPresenterProvider creates the presenter on first access, which is attachView in
	 * onCreate; every later access gets that instance.
	 */
	private final kotlin.Lazy mPresenterDelegate = kotlin.LazyKt.lazy(KulistPresenterProvider.INSTANCE);
	/**
	 * Unset until setMAdapter in onCreate; an earlier read throws IllegalStateException.
	 */
	private final ReadWriteProperty mAdapterDelegate = Delegates.INSTANCE.notNull();

	public KulistActivity(){
		super();
    }

	@Override
	public void _$_clearFindViewByIdCache() {
		this._$_findViewCache.clear();
	}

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

	private final GoodKulistItemAdapter getMAdapter(){
		return (GoodKulistItemAdapter) mAdapterDelegate.getValue(this, $$delegatedProperties[0]);
	}
	private final KulistContract.Presenter getMPresenter(){
		return (KulistContract.Presenter) mPresenterDelegate.getValue();
	}

	private final void setMAdapter(GoodKulistItemAdapter goodKulistItemAdapter){
		mAdapterDelegate.setValue(this, $$delegatedProperties[0], goodKulistItemAdapter);
	}

	@Override
	public int layoutId(){
		return com.fjg.android.scan.R.layout.activity_kulist;
	}

	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		// Attaching before the refresh callbacks are registered means the presenter always has its
		// view before pullRefresh or loadMore is called.
		getMPresenter().attachView(this);
		KulistActivity activity = this;
		((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onCreate(activity, view));
		((TextView) _$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.kucun_list	);
		ViewExtKt.setupLinearList((RecyclerView)_$_findCachedViewById(R.id.recyclerView), 10);
		RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
		GoodKulistItemAdapter adapter = new GoodKulistItemAdapter(this);
		// Set before any result can arrive, since both result handlers read the adapter and the
		// unset delegate would throw.
		setMAdapter(adapter);
		recyclerView.setAdapter(adapter);
		ViewUtils.b((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout));
		((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).m1 = refreshLayout -> onPullRefresh(activity, refreshLayout);
		((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).t(refreshLayout -> onLoadMore(activity, refreshLayout));
		((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).f();
	}

	/**
	 * Navigation click handler despite its name: it closes the activity and ignores the clicked
	 * view.
	 */
	private static void onCreate(KulistActivity kulistActivity, View view){
		Intrinsics.checkNotNullParameter(kulistActivity, "this$0");
		kulistActivity.finish();
	}

	private static void onPullRefresh(KulistActivity kulistActivity, RefreshLayout refreshLayout){
		Intrinsics.checkNotNullParameter(kulistActivity, "this$0");
		Intrinsics.checkNotNullParameter(refreshLayout, "it");
		kulistActivity.getMPresenter().pullRefresh();
	}
	/**
	 * Passes a load-more gesture to the presenter after null-checking both arguments.
	 */
	private static void onLoadMore(KulistActivity kulistActivity, RefreshLayout refreshLayout){
		Intrinsics.checkNotNullParameter(kulistActivity, "this$0");
		Intrinsics.checkNotNullParameter(refreshLayout, "it");
		kulistActivity.getMPresenter().loadMore();
	}
	private final void showRefreshResult(LoadStatus status, List<StorageNoteGoodDto> data){
		// SUCCESS replaces the data and allows load-more; EMPTY and ERROR show another state and
		// disable load-more; the refresh is ended in every case.
		if (status != LoadStatus.SUCCESS) {
			if (status == LoadStatus.EMPTY) {
				((StatefulLayout) _$_findCachedViewById(R.id.ll_stateful)).d();
				((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).r(false);
			} else if (status == LoadStatus.ERROR) {
				((StatefulLayout) _$_findCachedViewById(R.id.ll_stateful)).e(view -> showRefreshResult(this, view));
				((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).r(false);
			}
		} else {
			// Data is handed over unchecked; the null and empty checks exist only on the load-more
			// path.
			getMAdapter().f(data);
			((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).p();
			((StatefulLayout) _$_findCachedViewById(R.id.ll_stateful)).b();
			((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).r(true);
		}
		((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).i();
	}

	/**
	 * Error-state retry: repeats on the refresh layout the f() call that ends onCreate.
	 */
	private static void showRefreshResult(KulistActivity kulistActivity, View view) {
		Intrinsics.checkNotNullParameter(kulistActivity, "this$0");
		((SmartRefreshLayout) kulistActivity._$_findCachedViewById(R.id.refreshLayout)).f();
	}

	/**
	 * A null or empty list on SUCCESS shows the completion toast and calls h(), then returns
	 * before g(); a non-empty list is appended through d(); any other status shows the failure
	 * toast, ignores the data and falls through to g().
	 */
	private final void showLoadMoreResult(LoadStatus status, List<StorageNoteGoodDto> data){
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
		// Runs after super.onDestroy; the lazy presenter was already created by attachView in
		// onCreate, so this never builds a new one.
		getMPresenter().detachView();
	}

	@Override
	public void showError(String str){
		// Null messages are dropped without a toast.
		if (str != null)
			ToastUtils.showError(str);
	}

	@Override
	public void showLoadMoreStatusResult(LoadStatus loadStatus, List<StorageNoteGoodDto> data){
		// A null status throws; a null list is allowed and handled in showLoadMoreResult.
		Intrinsics.checkNotNullParameter(loadStatus, "status");
		showLoadMoreResult(loadStatus, data);
	}
	@Override
	public void showRefreshStatusResult(LoadStatus loadStatus, List<StorageNoteGoodDto> data){
		// A null status throws; on SUCCESS a null list is passed straight to the adapter.
		Intrinsics.checkNotNullParameter(loadStatus, "status");
		showRefreshResult(loadStatus, data);
	}
}
