/*
 * Binds each GoodDto to a row with name, barcode, specs, stock and a picture. The picture is the
 * bundled empty-good drawable when the good has no image name; otherwise Glide loads it from the
 * GC host's file path. pickMode swaps the edit button for an arrow, and outside pick mode edit
 * opens EditGoodActivity for the row's good.
 */
package com.taldeto.code.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fjg.android.scan.R;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.ui.activity.EditGoodActivity;
import com.taldeto.code.ui.activity.GoodsActivity;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 商品列表: image, name, barcode, specs and stock. Outside pick mode a row can be edited.
 */
public final class GoodItemAdapter extends BaseRecyclerAdapter<GoodDto> {
    public GoodsActivity activity;
    public boolean pickMode;

    public GoodItemAdapter(GoodsActivity activity, boolean pickMode, List<GoodDto> list) {
        super(list);
        this.activity = activity;
        this.pickMode = pickMode;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_wh2_good;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, final GoodDto item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.d(R.id.tv_name, item.getName());
        holder.d(R.id.tv_code, item.getBarcode());
        // Null specs show "-" and a null stock shows 0, so neither label ends in "null".
        holder.d(R.id.tv_specs, "规格：" + (item.getSpecs() == null ? "-" : item.getSpecs()));
        holder.d(R.id.tv_stock, "库存：" + (item.getKucunNum() == null ? 0 : item.getKucunNum()));
        ImageView image = (ImageView) holder.a(R.id.imageView);
        String name = item.getImage();
        if (name == null || name.isEmpty()) {
            image.setImageResource(R.drawable.ic_empty_good);
        } else {
            // The URL is the host followed by /file/ and the image name, e.g. image "a.png" gives
            // "<host>/file/a.png"; Glide.with(activity) ties the load to the activity's lifecycle.
            Glide.with(activity).load(HostManager.INSTANCE.getGCHost() + "/file/" + name).into(image);
        }
        // Both visibilities are set on each bind so a recycled row follows the current pickMode.
        if (pickMode) {
            holder.a(R.id.tv_edit).setVisibility(View.GONE);
            holder.a(R.id.tv_arrow).setVisibility(View.VISIBLE);
        } else {
            holder.a(R.id.tv_edit).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_arrow).setVisibility(View.GONE);
            holder.a(R.id.tv_edit).setOnClickListener(v -> EditGoodActivity.Companion.start(activity, item));
        }
    }
}
