/*
 * Binds each HomeItem's drawable resource and name to a cell of the home grid layout. h returns
 * that one layout for every view type, so all cells share it.
 */
package com.taldeto.code.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.data.HomeItem;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * Grid of the home tab's tools: an icon and a name each.
 */
public final class HomeItemAdapter extends BaseRecyclerAdapter<HomeItem> {

    public HomeItemAdapter(List<HomeItem> items) {
        super(items);
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_home_grid;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, HomeItem item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        ((ImageView) holder.a(R.id.iv_icon)).setImageResource(item.getResId());
        holder.d(R.id.tv_name, item.getName());
    }
}
