/*
 * Binds each StorageNoteGoodDto to a row with the good's picture. A StorageNoteGoodDto is a note
 * line holding a good, an optional batch and a number. The picture loads as in the other good
 * rows. Every bind attaches a new GoodImagePreviewClick, made from the item and this adapter, to
 * the image, and a tap hands the tapped ImageView to that object.
 */
package com.taldeto.code.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fjg.android.scan.R;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.dto.StorageNoteGoodDto;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

import app.scan.adapter.GoodImagePreviewClick;

/**
 * 库存明细: one line of a note (good, batch, number); tapping the image previews it.
 */
public final class GoodKulistItemAdapter extends SmartRecyclerAdapter<StorageNoteGoodDto> {
    public Activity activity;

    public GoodKulistItemAdapter(Activity activity) {
        super(R.layout.item_wh2_kulist);
        this.activity = activity;
    }

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public void e(SmartViewHolder holder, StorageNoteGoodDto item, int position) {
        holder.e(R.id.tv_name, item.getGood().getName());
        holder.e(R.id.tv_code, item.getGood().getBarcode());
        // A line without a batch shows "-" as its batch number.
        holder.e(R.id.tv_batch, "批次：" + (item.getBatch() == null ? "-" : item.getBatch().getBatchNo()));
        holder.e(R.id.tv_count, "数量：" + item.getNumber());
        ImageView image = (ImageView) holder.b(R.id.imageView);
        String name = item.getGood().getImage();
        if (name == null || name.isEmpty()) {
            image.setImageResource(R.drawable.ic_empty_good);
        } else {
            Glide.with(activity).load(HostManager.INSTANCE.getGCHost() + "/file/" + name).into(image);
        }
        // Built fresh on each bind, so the click always refers to the item the row shows now.
        final GoodImagePreviewClick click = new GoodImagePreviewClick(item, this);
        image.setOnClickListener(v -> click.invoke((ImageView) v));
    }
}
