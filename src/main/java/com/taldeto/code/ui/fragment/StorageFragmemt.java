/*
 * Drives the storage home screen: it shows a total, the monthly in and out counts and a ranked
 * list of popular goods, and opens other screens when its tiles are tapped. A lazily created
 * StorageContract presenter is attached and the fragment registered with EventBus in
 * onViewCreated, and both are undone in onDestroyView. Each onResume asks the presenter for data,
 * which comes back through showPageData. Before that, the month counters hold fixed values, and
 * unverified users also see a fixed goods list. Views come from an id cache that onDestroyView
 * clears.
 */
package com.taldeto.code.ui.fragment;

import app.ads.helper.ViewExtKt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.data.PopularGood;
import com.taldeto.code.mvp.StorageContract;
import com.taldeto.code.net.dto.BestGoodDto;
import com.taldeto.code.net.dto.StoragePageDto;
import com.taldeto.code.ui.activity.ChukuNotesActivity;
import com.taldeto.code.ui.activity.CustomersActivity;
import com.taldeto.code.ui.activity.GoodsActivity;
import com.taldeto.code.ui.activity.KucunActivity;
import com.taldeto.code.ui.activity.LoginActivity;
import com.taldeto.code.ui.activity.PanNoteActivity;
import com.taldeto.code.ui.activity.ProjectsActivity;
import com.taldeto.code.ui.activity.RukuNotesActivity;
import com.taldeto.code.ui.activity.StorageMoreActivity;
import com.taldeto.code.ui.activity.SupplierActivity;
import com.taldeto.code.ui.activity.WareHouseActivity;
import com.taldeto.code.ui.adapter.PopularGoodAdapter;

import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.EventBus;
import app.util.event.EventCode;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StorageFragmemt extends BaseFragment implements StorageContract.View {
    /**
     * Created in onViewCreated and read by showPageData; the checkNotNull calls there throw if
     * data arrives before the view has been set up.
     */
    private PopularGoodAdapter mAdapter;
    private final Lazy mPresenter$delegate;
    public Map<Integer,View> _$_findViewCache = new LinkedHashMap<Integer,View>();

    public StorageFragmemt() {
        super();
        this.mPresenter$delegate = kotlin.LazyKt.lazy(StoragePresenterFactory.INSTANCE);
    }

    /**
     * Login is checked before anything else, so a logged-out user who taps any wired view,
     * including ids with no case below, is sent to LoginActivity. For a logged-in user each known
     * id starts its screen through the Companion's start with the host activity, which
     * checkNotNull requires to be attached; other wired ids such as iv_scan or tv_sys_set return
     * without doing anything.
     */
    private final void onClick(int id) {
        if (!UserManager.INSTANCE.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (id) {
            case R.id.iv_more: {
                StorageMoreActivity.Companion companion = StorageMoreActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.rl_search: {
                KucunActivity.Companion companion = KucunActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_cangku: {
                WareHouseActivity.Companion companion = WareHouseActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_chuku: {
                ChukuNotesActivity.Companion companion = ChukuNotesActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_customer: {
                CustomersActivity.Companion companion = CustomersActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_goods: {
                GoodsActivity.Companion companion = GoodsActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_pan: {
                PanNoteActivity.Companion companion = PanNoteActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_project: {
                ProjectsActivity.Companion companion = ProjectsActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_ruku: {
                RukuNotesActivity.Companion companion = RukuNotesActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            case R.id.tv_supplier: {
                SupplierActivity.Companion companion = SupplierActivity.Companion;
                FragmentActivity activity = getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storage;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The adapter is installed in this method, before onResume's loadDetail can lead to
        // showPageData, which requires mAdapter to be set.
        getMPresenter().attachView(this);
        EventBus.getDefault().register(this);
        ViewExtKt.setupLinearList((RecyclerView) _$_findCachedViewById(com.taldeto.code.R.id.recyclerView), 0);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(com.taldeto.code.R.id.recyclerView);
        PopularGoodAdapter popularGoodAdapter = new PopularGoodAdapter();
        this.mAdapter = popularGoodAdapter;
        recyclerView.setAdapter(popularGoodAdapter);
        // Only when isVerified() is false are BadgeViews attached to tv_to_verify and
        // tv_out_storage_warn and the adapter given the fixed entries from getPopularGoods;
        // verified users get no goods from this method.
        if (!UserManager.INSTANCE.isVerified()) {
            BadgeView verifyHint = new BadgeView(getContext());
            verifyHint.a((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_to_verify));
            ((BadgeView) verifyHint).e(5);
            BadgeView outStorageHint = new BadgeView(getContext());
            outStorageHint.a((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_out_storage_warn));
            ((BadgeView) outStorageHint).e(10);
            PopularGoodAdapter dataAdapter = this.mAdapter;
            Intrinsics.checkNotNull(dataAdapter);
            dataAdapter.g(getPopularGoods());
            PopularGoodAdapter notifyAdapter = this.mAdapter;
            Intrinsics.checkNotNull(notifyAdapter);
            notifyAdapter.notifyDataSetChanged();
        }
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_month_ruku)).setText(getString(R.string.curr_month_ruku, new Object[]{Integer.valueOf(1000)}));
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_month_chuku)).setText(getString(R.string.curr_month_chuku, new Object[]{Integer.valueOf(200)}));
        // The month texts just set use the fixed counts 1000 and 200 until showPageData writes the
        // pageDto counts; click wiring comes last, after the views it looks up are in place.
        initClick();
    }

    private final StorageContract.Presenter getMPresenter() {
        return (StorageContract.Presenter) this.mPresenter$delegate.getValue();
    }

    private final List<PopularGood> getPopularGoods() {
        // Builds three fixed entries from string resources; each third value is its count as a
        // percentage of the first, which matches the rule in showPageData, for example 900 / 1000
        // * 100 = 90.
        return CollectionsKt.listOf(new PopularGood[]{new PopularGood(getString(R.string.xinjiang_mianhua), 1000, 100), new PopularGood(getString(R.string.ganzhou_jicheng), 900, 90), new PopularGood(getString(R.string.shanxi_pingguo), 100, 10)});
    }

    private final void initClick() {
        // Forwards the clicked view's id to onClick
        final class ViewClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            ViewClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                StorageFragmemt.this.onClick(view.getId());
                return Unit.INSTANCE;
            }
        }

        // Opens the app market page of the advertised app
        final class StockAdClickHandler extends Lambda<Unit> implements Function1<LinearLayout, Unit> {
            StockAdClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(LinearLayout layout) {
                try {
                    // Opens the market details page by package id, and the VIEW intent gets
                    // FLAG_ACTIVITY_NEW_TASK (268435456). If no activity resolves the URI, or
                    // getActivity() is null, the exception is caught, a fixed toast is shown and
                    // the stack trace is printed.
                    Uri uri = Uri.parse("market://details?id=com.example.inventory");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(268435456);
                    Activity activity = StorageFragmemt.this.getActivity();
                    Intrinsics.checkNotNull(activity);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b89\u88c5Android\u5e94\u7528\u5e02\u573a");
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            }
        }

        // Each listed view gets a handler that passes view.getId() to onClick, so a single switch
        // serves all these tiles.
        for (View view : CollectionsKt.listOf(new View[]{_$_findCachedViewById(com.taldeto.code.R.id.iv_scan), _$_findCachedViewById(com.taldeto.code.R.id.rl_search), _$_findCachedViewById(com.taldeto.code.R.id.tv_to_verify), _$_findCachedViewById(com.taldeto.code.R.id.tv_sys_set), _$_findCachedViewById(com.taldeto.code.R.id.tv_quality_warn), _$_findCachedViewById(com.taldeto.code.R.id.tv_over_storage_warn), _$_findCachedViewById(com.taldeto.code.R.id.tv_out_storage_warn), _$_findCachedViewById(com.taldeto.code.R.id.iv_more), _$_findCachedViewById(com.taldeto.code.R.id.tv_ruku), _$_findCachedViewById(com.taldeto.code.R.id.tv_chuku), _$_findCachedViewById(com.taldeto.code.R.id.tv_goods), _$_findCachedViewById(com.taldeto.code.R.id.tv_cangku), _$_findCachedViewById(com.taldeto.code.R.id.tv_pan), _$_findCachedViewById(com.taldeto.code.R.id.tv_diaobo), _$_findCachedViewById(com.taldeto.code.R.id.tv_kucun), _$_findCachedViewById(com.taldeto.code.R.id.tv_churuku), _$_findCachedViewById(com.taldeto.code.R.id.tv_supplier), _$_findCachedViewById(com.taldeto.code.R.id.tv_customer), _$_findCachedViewById(com.taldeto.code.R.id.tv_project)})) {
            ViewExtKt.setOnClick(view, new ViewClickHandler());
        }
        // The ad layout gets its own handler, which leaves the app directly and so skips onClick
        // and its login check.
        ViewExtKt.setOnClick((LinearLayout) _$_findCachedViewById(com.taldeto.code.R.id.ll_stock_ad), new StockAdClickHandler());
    }

    /**
     * Handles event code 30003 by reloading page data through the presenter, the same call
     * onResume makes.
     */
    @EventCode(code = 30003)
    public final void logout() {
        getMPresenter().loadDetail();
    }

    @Override
    public void onDestroyView() {
        // Detaching and unregistering come before the base teardown, the reverse of the order in
        // onViewCreated; clearing the cache last drops references to the old view hierarchy.
        getMPresenter().detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(com.taldeto.code.R.id.ll_stock_ad);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_stock_ad");
        // The ad layout is set to View.GONE (8) on every resume; loadDetail then requests the data
        // that showPageData renders.
        linearLayout.setVisibility(8);
        getMPresenter().loadDetail();
    }

    @Override
    public void showPageData(StoragePageDto pageDto) {
        Intrinsics.checkNotNullParameter(pageDto, "pageDto");
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_total)).setText(String.valueOf(pageDto.getTotal()));
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_month_ruku)).setText(getString(R.string.curr_month_ruku, new Object[]{Integer.valueOf(pageDto.getMonthRuCount())}));
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_month_chuku)).setText(getString(R.string.curr_month_chuku, new Object[]{Integer.valueOf(pageDto.getMonthChuCount())}));
        // A null or empty goods list leaves the adapter's current items as they are, so the fixed
        // entries or earlier results stay on screen.
        if (pageDto.getGoods() != null) {
            Collection<BestGoodDto> goods = pageDto.getGoods();
            Intrinsics.checkNotNull(goods);
            if (!goods.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                List<BestGoodDto> goodsList = pageDto.getGoods();
                Intrinsics.checkNotNull(goodsList);
                for (BestGoodDto bestGoodDto : goodsList) {
                    // Each percentage is the item's count divided by the first item's count, times
                    // 100, truncated by the int cast: with a first count of 1000, an item of 333
                    // gives 33.3, stored as 33. If the first count is 0, the double division
                    // yields Infinity, or NaN for 0/0, which the cast turns into Integer.MAX_VALUE
                    // or 0.
                    arrayList.add(new PopularGood(bestGoodDto.getName(), bestGoodDto.getCount(), (int) ((((double) bestGoodDto.getCount()) / ((double) pageDto.getGoods().get(0).getCount())) * ((double) 100))));
                }
                PopularGoodAdapter popularGoodAdapter = this.mAdapter;
                Intrinsics.checkNotNull(popularGoodAdapter);
                popularGoodAdapter.f(arrayList);
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Misses fall back to getView().findViewById, and only non-null views are stored, so calls
        // made before onViewCreated or after onDestroyView return null.
        Map<Integer,View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = null;
            View rootView = getView();
            if (rootView != null && (view = rootView.findViewById(i)) != null) {
                map.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }
}
