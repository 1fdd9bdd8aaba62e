/*
 * Binds each HelpItem's title to a row of the item_help_row layout, which h returns for every view
 * type.
 */
package com.taldeto.code.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.data.HelpItem;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * Help center list: one title per row; a tap opens the entry's page.
 */
public final class HelpItemAdapter extends BaseRecyclerAdapter<HelpItem> {

    public HelpItemAdapter(List<HelpItem> items) {
        super(items);
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_help_row;
    }

    /**
     * Only the title is bound; the position is not used.
     */
    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, HelpItem item) {
        ((RecyclerViewHolder) viewHolder).d(R.id.tv_title, item.getTitle());
    }
}
