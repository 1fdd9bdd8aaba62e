/*
 * Binds each PopularGood to a ranked row and takes the bar value straight from the item's
 * progress.
 */
package com.taldeto.code.ui.adapter;

import android.widget.ProgressBar;

import com.fjg.android.scan.R;
import com.taldeto.code.data.PopularGood;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 热门商品: name, quantity and a bar whose length is the share of the best seller.
 */
public final class PopularGoodAdapter extends SmartRecyclerAdapter<PopularGood> {

    public PopularGoodAdapter() {
        super(R.layout.item_wh2_popular_good);
    }

    @Override
    public void e(SmartViewHolder holder, PopularGood item, int position) {
        // The rank is the position plus one, so the first row reads 1.
        holder.e(R.id.tv_index, String.valueOf(position + 1));
        holder.e(R.id.tv_name, item.getName());
        holder.e(R.id.tv_count, String.valueOf(item.getNum()));
        ((ProgressBar) holder.b(R.id.pb_wh2_progress)).setProgress(item.getProgress());
    }
}
