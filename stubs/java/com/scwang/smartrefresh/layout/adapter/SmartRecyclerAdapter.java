// Stand-in for SmartRefreshLayout 1.x's adapter.SmartRecyclerAdapter (com.scwang.smartrefresh.layout):
// a one-layout list adapter; subclasses bind in e(holder, item, position). R8 names kept as callers
// use them: field b_3 = the items, e_4 = item click, f = item long click (SmartViewHolder.b),
// methods d(list) = loadMore, f(list)/g(list) = refresh.
package com.scwang.smartrefresh.layout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final int layoutId;
    public List<T> b_3 = new ArrayList<>();
    public SmartViewHolder.b e_4;
    public SmartViewHolder.b f;

    public SmartRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void e(SmartViewHolder holder, T item, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final SmartViewHolder holder = new SmartViewHolder(view);
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (e_4 != null && pos != RecyclerView.NO_POSITION) {
                e_4.a(v, pos);
            }
        });
        view.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (f == null || pos == RecyclerView.NO_POSITION) {
                return false;
            }
            f.a(v, pos);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        e(holder, b_3.get(position), position);
    }

    @Override
    public int getItemCount() {
        return b_3.size();
    }

    public int getCount() {
        return b_3.size();
    }

    public boolean isEmpty() {
        return b_3.isEmpty();
    }

    public T getItem(int position) {
        return b_3.get(position);
    }

    /** refresh: replaces the items. */
    public SmartRecyclerAdapter<T> f(Collection<T> list) {
        b_3.clear();
        if (list != null) {
            b_3.addAll(list);
        }
        notifyDataSetChanged();
        return this;
    }

    public SmartRecyclerAdapter<T> g(Collection<T> list) {
        return f(list);
    }

    /** loadMore: appends the items. */
    public SmartRecyclerAdapter<T> d(Collection<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = b_3.size();
            b_3.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
        return this;
    }
}
