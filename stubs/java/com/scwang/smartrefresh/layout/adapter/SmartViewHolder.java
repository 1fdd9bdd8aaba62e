// Stand-in for SmartRefreshLayout 1.x's adapter.SmartViewHolder (com.scwang.smartrefresh.layout).
// R8 names kept: a(id, checked) = setChecked, b(id)/c(id) = findView, d(id, res) = setImageResource,
// e(id, text) = setText; b = the item click listener type, a(view, position).
package com.scwang.smartrefresh.layout.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    public View b(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public View c(int id) {
        return b(id);
    }

    public SmartViewHolder a(int id, boolean checked) {
        View v = b(id);
        if (v instanceof Checkable) {
            ((Checkable) v).setChecked(checked);
        }
        return this;
    }

    public SmartViewHolder d(int id, int imageRes) {
        View v = b(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(imageRes);
        } else {
            v.setBackgroundResource(imageRes);
        }
        return this;
    }

    public SmartViewHolder e(int id, CharSequence text) {
        ((TextView) b(id)).setText(text);
        return this;
    }

    public interface b {
        void a(View view, int position);
    }
}
