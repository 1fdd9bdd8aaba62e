/*
 * Binds brand rows for BrandsActivity. Each row shows the name and a comment line. In pick mode
 * only an arrow is visible. Otherwise the delete action calls back into the activity, and the edit
 * action opens EditBrandActivity for that brand.
 */
package com.taldeto.code.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.BrandDto;
import com.taldeto.code.ui.activity.BrandsActivity;
import com.taldeto.code.ui.activity.EditBrandActivity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 品牌列表. In pick mode rows only show an arrow; otherwise each row can be edited or deleted.
 */
public final class BrandItemAdapter extends BaseRecyclerAdapter<BrandDto> {
    /**
     * Receives delete callbacks, and is the starting context for the edit screen.
     */
    public BrandsActivity activity;
    /**
     * Read on every bind, so a change shows only after the rows are rebound.
     */
    public boolean pickMode;

    public BrandItemAdapter(BrandsActivity activity, boolean pickMode, List<BrandDto> list) {
        super(list);
        this.activity = activity;
        this.pickMode = pickMode;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_wh2_brand;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, final BrandDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getName());
        String comment = item.getComment();
        // A null or empty comment shows "无".
        holder.d(R.id.tv_comment, "备注：" + (comment == null || comment.isEmpty() ? "无" : comment));
        // Both branches set all three visibilities because a recycled row may have been bound in
        // the other mode.
        if (pickMode) {
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.tv_delete).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_edit).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_arrow).setVisibility(View.GONE);
            // The listeners capture this bind's item, so each rebind replaces them with the
            // current brand.
            holder.a(R.id.tv_delete).setOnClickListener(v -> activity.deleteBrand(item));
            holder.a(R.id.tv_edit).setOnClickListener(v -> EditBrandActivity.Companion.start(activity, item));
        }
    }
}
