/*
 * Shows pickup express records in the list kept by the BaseExpressFragment parent and sends user
 * actions to a PickupContract presenter, which reports results back through the View callbacks.
 * The presenter is attached and the fragment registered with EventBus in onCreateView, and both
 * are undone in onDestroyView, so they last as long as the view does. Refresh, load-more, search,
 * mark and delete requests are passed on unchanged. The success callbacks edit the adapter's b_3
 * list in place and notify the adapter, and the delete results post event 50007. Views are looked
 * up through an id cache that is emptied when the view is destroyed.
 */
package com.taldeto.code.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.PickupContract;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;

import app.util.LoadStatus;
import app.util.ToastUtils;
import app.util.event.EventBus;
import app.util.event.EventCode;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class PickupFragment extends BaseExpressFragment implements PickupContract.View {
    /**
     * Holds the presenter until the first getMPresenter call; the factory runs at most once per
     * fragment instance, so the same presenter is reattached if the view is recreated.
     */
    private final Lazy mPresenter$delegate;
    /**
     * Maps resource ids to views for _$_findCachedViewById; onDestroyView empties it so views of a
     * destroyed hierarchy are not handed out later.
     */
    public Map<Integer,View> _$_findViewCache = new LinkedHashMap<Integer,View>();

    public PickupFragment() {
        super();
        this.mPresenter$delegate = kotlin.LazyKt.lazy(PickupPresenterFactory.INSTANCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Both of these happen before the base class builds the view, and onDestroyView undoes
        // both, keeping registration and attachment paired with each view instance.
        EventBus.getDefault().register(this);
        getMPresenter().attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        getMPresenter().detachView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Tagged with event code 50005 for the EventBus this fragment registers with; it has the same
     * effect as pullRefresh.
     */
    @EventCode(code = 50005)
    public final void refresh() {
        getMPresenter().pullRefresh();
    }

    private final PickupContract.Presenter getMPresenter() {
        return (PickupContract.Presenter) this.mPresenter$delegate.getValue();
    }

    @Override
    public void searchIputChange(String s) {
        Intrinsics.checkNotNullParameter(s, "str");
        getMPresenter().setSearchKey(s);
    }

    @Override
    public void updateMark(String mark, List<ScanExpress> dataList) {
        Intrinsics.checkNotNullParameter(mark, "mark");
        Intrinsics.checkNotNullParameter(dataList, "list");
        getMPresenter().updateMark(mark, dataList);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void deleteBatchSuccess(List<ScanExpress> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "list");
        // Posts 50007 before the list is edited, while deleteSuccess posts it afterwards.
        EventBus.getDefault().post(50007);
        hiddenShowBottom();
        SmartRecyclerAdapter smartRecyclerAdapter = getMAdapter();
        Intrinsics.checkNotNull(smartRecyclerAdapter);
        // removeAll drops every element equal to any entry of dataList, duplicates included;
        // because the removed rows may be scattered, the whole adapter is notified rather than
        // single positions.
        smartRecyclerAdapter.b_3.removeAll(dataList);
        RecyclerView.Adapter notifyAdapter = getMAdapter();
        Intrinsics.checkNotNull(notifyAdapter);
        notifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteList(List<ScanExpress> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "list");
        getMPresenter().deleteList(dataList);
    }

    @Override
    public void showError(String errorMsg) {
        // A null message shows nothing.
        if (errorMsg != null) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void showLoadMoreStatusResult(LoadStatus status, List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(status, "status");
        showLoadMoreResult(status, list);
    }

    @Override
    public void showRefreshStatusResult(LoadStatus status, List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(status, "status");
        showRefreshResult(status, list);
    }

    @Override
    public void pullRefresh() {
        getMPresenter().pullRefresh();
    }

    @Override
    public void pullLoadMore() {
        getMPresenter().loadMore();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void markSuccess() {
        hiddenShowBottom();
        RecyclerView.Adapter notifyAdapter = getMAdapter();
        // Unlike the delete callbacks, a null adapter is tolerated here and only the notification
        // is skipped.
        if (notifyAdapter != null) {
            notifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSuccess(ScanExpress express) {
        Intrinsics.checkNotNullParameter(express, "express");
        SmartRecyclerAdapter smartRecyclerAdapter = getMAdapter();
        Intrinsics.checkNotNull(smartRecyclerAdapter);
        // As in updateItem, an item no longer in the adapter list is not removed again.
        int indexOf = smartRecyclerAdapter.b_3.indexOf(express);
        if (indexOf >= 0) {
            SmartRecyclerAdapter removeAdapter = getMAdapter();
            Intrinsics.checkNotNull(removeAdapter);
            removeAdapter.b_3.remove(indexOf);
            RecyclerView.Adapter notifyAdapter = getMAdapter();
            Intrinsics.checkNotNull(notifyAdapter);
            notifyAdapter.notifyItemRemoved(indexOf);
        }
        SmartRecyclerAdapter countAdapter = getMAdapter();
        Intrinsics.checkNotNull(countAdapter);
        // Refills once the list falls below the presenter's page size: with getSIZE() 20, one
        // deletion from 20 items leaves 19 and triggers pullRefresh, while one deletion from 21
        // leaves 20 and does not.
        if (countAdapter.getCount() < getMPresenter().getSIZE()) {
            getMPresenter().pullRefresh();
        }
        // Posted whether or not the item was found in the list.
        EventBus.getDefault().post(50007);
    }

    @EventCode(code = 50008)
    public final void updateItem(ScanExpress scanExpress) {
        Intrinsics.checkNotNullParameter(scanExpress, "scanExpress");
        SmartRecyclerAdapter smartRecyclerAdapter = getMAdapter();
        Intrinsics.checkNotNull(smartRecyclerAdapter);
        // indexOf matches by equals, so the event may carry a different instance equal to the
        // stored one; removing and re-adding at the same index swaps in the passed object, and
        // notifyItemChanged redraws only that row.
        int indexOf = smartRecyclerAdapter.b_3.indexOf(scanExpress);
        if (indexOf >= 0) {
            SmartRecyclerAdapter removeAdapter = getMAdapter();
            Intrinsics.checkNotNull(removeAdapter);
            removeAdapter.b_3.remove(indexOf);
            SmartRecyclerAdapter insertAdapter = getMAdapter();
            Intrinsics.checkNotNull(insertAdapter);
            insertAdapter.b_3.add(indexOf, scanExpress);
            RecyclerView.Adapter notifyAdapter = getMAdapter();
            Intrinsics.checkNotNull(notifyAdapter);
            notifyAdapter.notifyItemChanged(indexOf);
        }
    }

    @Override
    public void deleteItem(ScanExpress item) {
        Intrinsics.checkNotNullParameter(item, "express");
        getMPresenter().delete(item);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Checks the cache first; on a miss it searches the root view and stores only non-null
        // results, so an id that is not found, or is asked for before the view exists, returns
        // null and is searched again on the next call.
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
