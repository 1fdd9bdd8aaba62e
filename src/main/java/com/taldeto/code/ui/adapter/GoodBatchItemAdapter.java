/*
 * Binds each GoodBatchDto of one GoodDto to a row with its batch number and production date. The
 * pickMode flag is checked on every bind and decides whether the row shows only an arrow or the
 * delete and edit buttons. Delete hands the batch to the owning GoodBatchActivity's deleteProject,
 * and edit opens EditGoodBatchActivity with both the good and the batch.
 */
package com.taldeto.code.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.dto.GoodBatchDto;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.ui.activity.EditGoodBatchActivity;
import com.taldeto.code.ui.activity.GoodBatchActivity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 商品批次列表 of one good. In pick mode rows only show an arrow; otherwise each row can be edited
 * or deleted.
 */
public final class GoodBatchItemAdapter extends BaseRecyclerAdapter<GoodBatchDto> {
    public GoodBatchActivity activity;
    public GoodDto good;
    public boolean pickMode;

    public GoodBatchItemAdapter(GoodBatchActivity activity, GoodDto good, boolean pickMode, List<GoodBatchDto> list) {
        super(list);
        this.activity = activity;
        this.good = good;
        this.pickMode = pickMode;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_wh2_batch;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, final GoodBatchDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getBatchNo());
        String time = item.getProductTime();
        // A null or empty production time is shown as 无 after the label instead of leaving it
        // blank.
        holder.d(R.id.tv_date, "生产日期：" + (time == null || time.isEmpty() ? "无" : time));
        // All three visibilities are set on each bind so the row matches pickMode as it is now,
        // whatever the recycled view showed before.
        if (pickMode) {
            holder.a(R.id.tv_delete).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.tv_delete).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_edit).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_arrow).setVisibility(View.GONE);
            holder.a(R.id.tv_delete).setOnClickListener(v -> activity.deleteProject(item));
            // Edit passes the good as well as the batch, so the edit screen knows which good the
            // batch belongs to.
            holder.a(R.id.tv_edit).setOnClickListener(v -> EditGoodBatchActivity.Companion.start(activity, good, item));
        }
    }
}
