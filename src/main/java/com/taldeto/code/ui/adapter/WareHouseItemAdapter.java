/*
 * Binds warehouse DTOs to item_warehouse rows. The number line is formatted with the stored
 * Activity, while the open or closed state text comes from MyApp's context. With showArrow set,
 * rows hide edit and delete and show an arrow; otherwise those views get listeners holding this
 * adapter and the row's warehouse.
 */
package com.taldeto.code.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.net.dto.WareHouseDto;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import app.scan.adapter.WareHouseEditListener;
import app.scan.adapter.WareHouseDeleteListener;

import java.util.List;

/**
 * 仓库列表
 *
 */
public final class WareHouseItemAdapter extends BaseRecyclerAdapter<WareHouseDto> {

    /**
     * Supplies getString for the number line and is returned by getActivity.
     */
    public Activity activity;
    public boolean showArrow;

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public int h(int viewType) {
        // The viewType argument is ignored, and item_warehouse is returned for any value.
        return R.layout.item_warehouse;
    }

    @Override
    public void b(final RecyclerView.ViewHolder viewHolder, int position, final WareHouseDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        MyApp.AppProvider provider = MyApp.Companion;
        holder.d(R.id.tv_name, item.getName());
        holder.d(R.id.tv_no, activity.getString(R.string.no_shuff, item.getWhNo()));
        // getEnable() true picks state_open, and false picks state_close.
        holder.d(R.id.tv_state, item.getEnable()?provider.getContext().getString(R.string.state_open):provider.getContext().getString(R.string.state_close));
        // The arrow branch attaches no click listeners to delete or edit.
        if (showArrow){
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        }else{
            holder.a(R.id.tv_delete).setOnClickListener(new WareHouseDeleteListener(this, item));
            holder.a(R.id.tv_edit).setOnClickListener(new WareHouseEditListener(this, item));
        }
    }

    public WareHouseItemAdapter(Activity activity, boolean showArrow, List<WareHouseDto> data) {
        // The data list is passed to the base adapter. The constructor also stores the Activity and
        // the arrow flag.
        super(data);
        this.activity = activity;
        this.showArrow = showArrow;
    }
}
