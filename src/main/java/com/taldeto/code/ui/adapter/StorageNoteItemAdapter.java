/*
 * Renders storage note DTOs into item_storage_note rows via string resources from MyApp's context;
 * the type given to the constructor picks inbound or outbound wording for the warehouse and count
 * lines.
 */
package com.taldeto.code.ui.adapter;

import android.view.View;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.net.dto.StorageNoteItemDto;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.util.DateFormatter;

/**
 * 入库单/出库单
 *
 */
public final class StorageNoteItemAdapter extends SmartRecyclerAdapter<StorageNoteItemDto> {
    /**
     * 单据类型：0 -入库单 1-出库单
     * */
    public int type;

    public final int getType() {
        return this.type;
    }

    @Override
    public void e(final SmartViewHolder holder, final StorageNoteItemDto data, final int position) {
        final StorageNoteItemDto d = data;
        MyApp.AppProvider provider = MyApp.Companion;
        holder.e(R.id.tv_no, provider.getContext().getString(R.string.waybillno_shuff, String.valueOf(d.getUuid())));
        // createTime + "" yields the String that DateFormatter.format takes; this line uses mode
        // 1, and tv_creater below uses mode 0 with the same time.
        holder.e(R.id.tv_date, provider.getContext().getString(R.string.danju_date_shuff,
                DateFormatter.format(d.getCreateTime() + "", 1)));
        // A null project name becomes an empty string before formatting.
        holder.e(R.id.tv_project, provider.getContext().getString(R.string.guishu_project, d.getProjectName()==null?"":d.getProjectName()));
        // Any type other than 0 or 1 leaves tv_cangku and tv_count with an empty string; for
        // example, type 1 selects chuku_cangku_shuff here and chuku_num_shuff below.
        holder.e(R.id.tv_cangku, this.type == 0 ? provider.getContext().getString(R.string.ruku_cangku_shuff, d.getCangkuName()):(this.type == 1? provider.getContext().getString(R.string.chuku_cangku_shuff, d.getCangkuName()):""));
        holder.e(R.id.tv_count, this.type == 0 ? provider.getContext().getString(R.string.ruku_num_shuff, d.getCount()):(this.type == 1? provider.getContext().getString(R.string.chuku_num_shuff, d.getCount()):""));
        holder.e(R.id.tv_creater, provider.getContext().getString(R.string.create_by, d.getCreaterName(), DateFormatter.format(d.getCreateTime() + "", 0)));
        // Both branches set visibility, so tv_mode shows only for completed notes and a recycled
        // row never keeps the previous row's state.
        holder.b(R.id.tv_mode).setVisibility(d.getCompleted()?View.VISIBLE:View.GONE);
    }

    public StorageNoteItemAdapter(int type) {
        super(R.layout.item_storage_note);
        this.type = type;
    }
}
