/*
 * Holds a list of ScanExpress records bound to a presenter that ExceptionPresenterFactory.INSTANCE
 * creates lazily, and follows the same View contract pattern as the delivery list. User input such
 * as search text, deletes, marks, loading more and refreshing goes to the presenter, whose
 * callbacks edit the adapter's b_3 list or show messages. The fragment joins the EventBus and
 * attaches to the presenter in onCreateView and leaves both in onDestroyView. Bus codes 50006 and
 * 50008 reload the list or replace one row, and deletions post 50007.
 */
package com.taldeto.code.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.ExceptionContract;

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

public final class ExceptionFragment extends BaseExpressFragment implements ExceptionContract.View {

    /**
     * Id-to-view cache, valid only while the current view exists and emptied when it is destroyed.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Resolved through getMPresenter, which builds the presenter once on first access.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazy(ExceptionPresenterFactory.INSTANCE);

    
    private final ExceptionContract.Presenter getMPresenter() {
        return (ExceptionContract.Presenter) mPresenter$delegate.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Cached views are returned directly. Otherwise the root view is searched and a hit is
        // stored. A missing root or id returns null and is not cached.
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
        // Runs before the superclass creates the view, so bus events and presenter callbacks can
        // arrive once it returns.
        EventBus.getDefault().register(this);
        getMPresenter().attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses onCreateView after the superclass teardown, ending with the view cache so no
        // stale views remain.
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
        // Any set of rows may carry a new mark, so after hiddenShowBottom the whole list is
        // redrawn. This is skipped when no adapter exists.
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
        // The list may be null. Only the load status must be present before the base class shows
        // the result.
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
    public void showError(String message) {
        // A toast appears only for a non-null message.
        if(message != null) {
            ToastUtils.show(message);
        }
    }

    /**
     * Called for bus code 50008. It puts the received object in place of the equal element at the
     * same index and redraws just that row. For example, a record equal to element 5 is removed
     * and reinserted at 5, and then row 5 is refreshed. If nothing is equal, the list stays as it
     * is.
     */
    @EventCode(code = 50008)
    public final void updateItem(ScanExpress scanExpress) {
        Intrinsics.checkNotNullParameter(scanExpress, "scanExpress");
        // Fails with NullPointerException when the adapter is missing.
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

    /**
     * Called for bus code 50006. It starts the same presenter reload as a pull gesture.
     */
    @EventCode(code = 50006)
    public final void refresh() {
        getMPresenter().pullRefresh();
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void deleteBatchSuccess(List<ScanExpress> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Notifies listeners of code 50007 before the local list is changed.
        EventBus.getDefault().post(50007);
        hiddenShowBottom();
        Intrinsics.checkNotNull(getMAdapter());
        // Every element equal to one of the deleted records is removed, including repeats. The
        // positions may be scattered, so the whole adapter is refreshed rather than single rows.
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
        // Reloads once the list is shorter than the presenter's SIZE. For example, with SIZE 10,
        // deleting one of 10 items leaves 9, which is below 10, so pullRefresh runs. The check is
        // made whether or not the record was found.
        if (getMAdapter().getCount() < getMPresenter().getSIZE()) {
            getMPresenter().pullRefresh();
        }
        // Sent after each single deletion result, even when no row was removed.
        EventBus.getDefault().post(50007);
    }
}
