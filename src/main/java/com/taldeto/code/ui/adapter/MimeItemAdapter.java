/*
 * Binds each MimeItem to a row with an icon, a name and an optional right-hand text. The right
 * text comes from the item's rightTitle. The one exception is the row with id 8, which shows a
 * count formatted from trashCount whenever that field is above 0.
 */
package com.taldeto.code.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.data.MimeItem;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * Rows of the "me" tab: icon, name and an optional text on the right. The recycle-bin row
 * (id 8) shows how many records are in the bin.
 */
public final class MimeItemAdapter extends BaseRecyclerAdapter<MimeItem> {
    private final Context context;
    /**
     * Set by the caller; rows pick up a new value only when they are bound again, since the
     * adapter does not notify on its own.
     */
    public int trashCount;

    public MimeItemAdapter(Context context, List<MimeItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_mime_row;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, MimeItem item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        ((ImageView) holder.a(R.id.iv_icon)).setImageResource(item.getResId());
        holder.d(R.id.tv_name, item.getName());
        // With id 8 and trashCount 3, the row shows mime_trash_count formatted with 3; with
        // trashCount 0 it falls back to rightTitle.
        String right = item.getId() == 8 && trashCount > 0 ? context.getString(R.string.mime_trash_count, trashCount) : item.getRightTitle();
        holder.d(R.id.tv_right, right == null ? "" : right);
        // A null or empty right text hides the view, so it takes no space.
        holder.a(R.id.tv_right).setVisibility(right == null || right.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
