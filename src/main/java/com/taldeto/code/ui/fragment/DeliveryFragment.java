/*
 * Connects a list of ScanExpress records to a presenter that DeliveryPresenterFactory.INSTANCE
 * creates on first use. Searching, deleting, marking and pulling forward to the presenter, and the
 * presenter calls back through the View methods to show results and edit the adapter's b_3 list.
 * onCreateView registers the fragment on the EventBus and attaches it to the presenter, and
 * onDestroyView undoes both and drops cached views. Posted code 50006 reloads the list and 50008
 * replaces one item in place, while both delete callbacks post 50007.
 */
package com.taldeto.code.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.DeliveryContract;

import app.util.LoadStatus;
import app.util.ToastUtils;
import app.util.event.EventBus;
import app.util.event.EventCode;

import app.ads.helper.ViewExtKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeliveryFragment extends BaseExpressFragment implements DeliveryContract.View {

    /**
     * Filled by _$_findCachedViewById and emptied in onDestroyView, so views from a destroyed
     * layout are not handed out again.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * The presenter is not built with the fragment; the first getMPresenter call creates it and
     * later calls return the same instance.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazy(DeliveryPresenterFactory.INSTANCE);

    private final DeliveryContract.Presenter getMPresenter() {
        return (DeliveryContract.Presenter) mPresenter$delegate.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The cache is checked first. On a miss the current root view is searched and only a found
        // view is stored, so a miss is retried next time. Returns null before the view exists,
        // after it is destroyed, or when the id is absent.
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering and attaching come before the superclass builds the view, so the presenter
        // has this view set before any callback.
        EventBus.getDefault().register(this);
        getMPresenter().attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors onCreateView: leave the bus, detach the presenter, then clear the view
        // cache.
        EventBus.getDefault().unregister(this);
        getMPresenter().detachView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void searchIputChange(String str) {
        Intrinsics.checkNotNullParameter(str, "str");
        getMPresenter().setSearchKey(str);
    }

    @Override
    public void deleteItem(ScanExpress express) {
        Intrinsics.checkNotNullParameter(express, "express");
        getMPresenter().delete(express);
    }

    @Override
    public void deleteList(List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        getMPresenter().deleteList(list);
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void markSuccess() {
        // A mark may touch any number of rows, so the bottom area is handled first and then every
        // row is redrawn instead of single positions.
        hiddenShowBottom();
        RecyclerView.Adapter mAdapter2 = getMAdapter();
        if (mAdapter2 != null) {
            mAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void updateMark(String mark, List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(mark, "mark");
        Intrinsics.checkNotNullParameter(list, "list");
        getMPresenter().updateMark(mark, list);
    }

    @Override
    public void showLoadMoreStatusResult(LoadStatus status, List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(status, "status");
        // Only status is checked, so a null list still reaches the base class's
        // showLoadMoreResult.
        showLoadMoreResult(status, list);
    }

    @Override
    public void showRefreshStatusResult(LoadStatus status, List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(status, "status");
        showRefreshResult(status, list);
    }

    @Override
    public void pullLoadMore() {
        getMPresenter().loadMore();
    }

    @Override
    public void pullRefresh() {
        getMPresenter().pullRefresh();
    }

    @Override
    public void showError(String str) {
        // A null message is ignored rather than shown as an empty toast.
        if (str != null) {
            ToastUtils.show(str);
        }
    }

    /**
     * Runs when code 50006 is posted on the bus and asks the presenter for the same reload as a
     * pull.
     */
    @EventCode(code = 50006)
    public final void refresh() {
        getMPresenter().pullRefresh();
    }

    /**
     * Runs for code 50008. The element equal to the received object is swapped for that object at
     * the same index, and only that row is redrawn. For example, a match at index 3 is removed,
     * reinserted at 3, and then notifyItemChanged(3) runs. The match depends on ScanExpress
     * equality, and no match changes nothing.
     */
    @EventCode(code = 50008)
    public final void updateItem(ScanExpress scanExpress) {
        Intrinsics.checkNotNullParameter(scanExpress, "scanExpress");
        // Throws NullPointerException when there is no adapter, so this handler assumes the list
        // has been set up.
        Intrinsics.checkNotNull(getMAdapter());
        int indexOf = getMAdapter().b_3.indexOf(scanExpress);
        if (indexOf >= 0) {
            Intrinsics.checkNotNull(getMAdapter());
            getMAdapter().b_3.remove(indexOf);
            Intrinsics.checkNotNull(getMAdapter());
            getMAdapter().b_3.add(indexOf, scanExpress);
            RecyclerView.Adapter mAdapter2 = getMAdapter();
            Intrinsics.checkNotNull(mAdapter2);
            mAdapter2.notifyItemChanged(indexOf);
        }
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void deleteBatchSuccess(List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // 50007 is posted before the list changes, even if none of the records is in it.
        EventBus.getDefault().post(50007);
        hiddenShowBottom();
        Intrinsics.checkNotNull(getMAdapter());
        // removeAll drops every element equal to any given record, duplicates included. The
        // removed rows need not be next to each other, so the whole list is redrawn.
        getMAdapter().b_3.removeAll(list);
        RecyclerView.Adapter mAdapter2 = getMAdapter();
        Intrinsics.checkNotNull(mAdapter2);
        mAdapter2.notifyDataSetChanged();
    }

    @Override
    public void deleteSuccess(ScanExpress express) {
        Intrinsics.checkNotNullParameter(express, "express");
        Intrinsics.checkNotNull(getMAdapter());
        // As in updateItem, an item no longer in the adapter list is not removed again.
        int indexOf = getMAdapter().b_3.indexOf(express);
        if (indexOf >= 0) {
            Intrinsics.checkNotNull(getMAdapter());
            getMAdapter().b_3.remove(indexOf);
            RecyclerView.Adapter mAdapter2 = getMAdapter();
            Intrinsics.checkNotNull(mAdapter2);
            mAdapter2.notifyItemRemoved(indexOf);
        }
        Intrinsics.checkNotNull(getMAdapter());
        // A refresh tops the list up once it holds fewer items than the presenter's SIZE. For
        // example, with SIZE 20 and 20 items shown, one deletion leaves 19, and 19 < 20 triggers
        // pullRefresh. This check runs even when the record was not found.
        if (getMAdapter().getCount() < getMPresenter().getSIZE()) {
            getMPresenter().pullRefresh();
        }
        // Posted after every delete callback, whether or not a row was removed.
        EventBus.getDefault().post(50007);
    }
}
