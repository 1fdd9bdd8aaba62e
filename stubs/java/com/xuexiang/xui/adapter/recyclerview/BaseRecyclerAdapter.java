// Stand-in for XUI's adapter.recyclerview.BaseRecyclerAdapter (com.xuexiang.xui; JitPack only): a
// list adapter whose subclasses give the item layout (h(viewType)) and bind each item
// (b(holder, position, item)). R8 names kept as callers use them: fields b_3 = item click and
// c = item long click listener; d(list) = loadMore, f(list)/g(list) = refresh. Also the names
// the Kotlin screens use: setOnItemClickListener, onItemClick / onItemClickListener (lambdas),
// setData / updateData (= refresh).
package com.xuexiang.xui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> mData = new ArrayList<>();
    public RecyclerViewHolder.a<T> b_3;
    public RecyclerViewHolder.b<T> c;
    public Function3<? super View, ? super T, ? super Integer, Unit> onItemClick;
    public Function3<? super View, ? super T, ? super Integer, Unit> onItemClickListener;

    public BaseRecyclerAdapter(Collection<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    /** Item layout id for the view type. */
    public abstract int h(int viewType);

    /** Binds item at position into the holder (a RecyclerViewHolder). */
    public abstract void b(RecyclerView.ViewHolder holder, int position, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(h(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            T item = mData.get(pos);
            if (b_3 != null) {
                b_3.a(v, item, pos);
            }
            if (onItemClick != null) {
                onItemClick.invoke(v, item, pos);
            }
            if (onItemClickListener != null) {
                onItemClickListener.invoke(v, item, pos);
            }
        });
        view.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (c == null || pos == RecyclerView.NO_POSITION) {
                return false;
            }
            c.a(v, mData.get(pos), pos);
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        b(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(RecyclerViewHolder.a<T> listener) {
        b_3 = listener;
    }

    /** refresh: replaces the items. */
    public BaseRecyclerAdapter<T> f(Collection<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> g(Collection<T> list) {
        return f(list);
    }

    public void setData(Collection<T> list) {
        f(list);
    }

    public void updateData(Collection<T> list) {
        f(list);
    }

    /** loadMore: appends the items. */
    public BaseRecyclerAdapter<T> d(Collection<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = mData.size();
            mData.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
        return this;
    }
}
