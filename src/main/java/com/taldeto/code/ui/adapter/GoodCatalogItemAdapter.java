/*
 * Binds each GoodCatalogDto to a row with its name and catalog number. On every bind, pickMode
 * decides whether the row shows only an arrow or the delete and edit buttons. Delete hands the
 * entry to the owning GoodCatalogActivity's deleteBrand, and edit opens EditGoodCatalogActivity
 * with just that entry.
 */
package com.taldeto.code.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.GoodCatalogDto;
import com.taldeto.code.ui.activity.EditGoodCatalogActivity;
import com.taldeto.code.ui.activity.GoodCatalogActivity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 商品分类列表. In pick mode rows only show an arrow; otherwise each row can be edited or deleted.
 */
public final class GoodCatalogItemAdapter extends BaseRecyclerAdapter<GoodCatalogDto> {
    public GoodCatalogActivity activity;
    public boolean pickMode;

    public GoodCatalogItemAdapter(GoodCatalogActivity activity, boolean pickMode, List<GoodCatalogDto> list) {
        super(list);
        this.activity = activity;
        this.pickMode = pickMode;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_wh2_catalog;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, final GoodCatalogDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getName());
        String no = item.getCatalogNo();
        // A null or empty catalog number is shown as 无 after the label.
        holder.d(R.id.tv_no, "编号：" + (no == null || no.isEmpty() ? "无" : no));
        // Each branch sets all three visibilities so a recycled row follows the current pickMode.
        if (pickMode) {
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.tv_delete).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_edit).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_arrow).setVisibility(View.GONE);
            holder.a(R.id.tv_delete).setOnClickListener(v -> activity.deleteBrand(item));
            holder.a(R.id.tv_edit).setOnClickListener(v -> EditGoodCatalogActivity.Companion.start(activity, item));
        }
    }
}
