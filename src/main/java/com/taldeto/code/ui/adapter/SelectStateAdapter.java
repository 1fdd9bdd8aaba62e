/*
 * Binds a list of plain strings to item_state rows, passing each string unchanged with the tv_name
 * id; there is no other state and no other view.
 */
package com.taldeto.code.ui.adapter;

import com.fjg.android.scan.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 选择状态适配器
 *
 */
public final class SelectStateAdapter extends SmartRecyclerAdapter<String> {

    public SelectStateAdapter() {
        super(R.layout.item_state);
    }

    @Override
    public void e(final SmartViewHolder holder, final String data, final int position) {
        holder.e(R.id.tv_name, data);

    }

}
