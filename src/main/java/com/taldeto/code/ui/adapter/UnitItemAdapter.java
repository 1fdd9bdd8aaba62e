/*
 * Binds unit DTOs to item_unit rows using the same Activity and showArrow setup as the other list
 * adapters here. Edit and delete are hidden for default units or when showArrow is set, yet both
 * listeners, each holding this adapter and the row's unit, are attached on every bind.
 */
package com.taldeto.code.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.UnitDto;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import app.scan.adapter.UnitDeleteListener;
import app.scan.adapter.UnitEditListener;

import java.util.List;

/**
 * 计量单位列表
 *
 */
public final class UnitItemAdapter extends BaseRecyclerAdapter<UnitDto> {

    public Activity activity;
    public boolean showArrow;

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_unit;
    }

    @Override
    public void b(final RecyclerView.ViewHolder viewHolder, int position, final UnitDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getName());
        // tv_unit is shown only when the unit supports decimals.
        holder.a(R.id.tv_unit).setVisibility(item.getSupportDecimal()? View.VISIBLE:View.GONE);
        // Example: a default unit with showArrow false hides both buttons and does not touch
        // tv_arrow; a non-default unit with showArrow true hides both buttons and shows the arrow.
        if (item.getDefautl() || showArrow) {
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            if (showArrow){
                holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
            }
        } else {
            holder.a(R.id.tv_delete).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_edit).setVisibility(View.VISIBLE);
        }
        holder.a(R.id.tv_delete).setOnClickListener(new UnitDeleteListener(this, item));
        holder.a(R.id.tv_edit).setOnClickListener(new UnitEditListener(this, item));
    }

    public UnitItemAdapter(Activity activity, boolean showArrow, List<UnitDto> data) {
        // The data list is passed on, and the adapter starts with its items.
        super(data);
        this.activity = activity;
        this.showArrow = showArrow;
    }
}
