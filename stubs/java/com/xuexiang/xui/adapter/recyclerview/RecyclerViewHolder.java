// Stand-in for XUI's adapter.recyclerview.RecyclerViewHolder (com.xuexiang.xui; JitPack only).
// R8 names kept: a(id) = findView, b(id) = the TextView, d(id, text) = setText; listener types
// a = OnItemClickListener, b = OnItemLongClickListener.
package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View a(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public TextView b(int id) {
        return (TextView) a(id);
    }

    public RecyclerViewHolder d(int id, CharSequence text) {
        b(id).setText(text);
        return this;
    }

    public interface a<T> {
        void a(View itemView, T item, int position);
    }

    public interface b<T> {
        void a(View itemView, T item, int position);
    }
}
