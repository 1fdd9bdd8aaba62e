/*
 * Binds each KucunGoodDto to a row of stock figures and a picture, using the layout handed to the
 * base class in the constructor. The four counts are appended to their labels as they come. The
 * picture follows the same rule as the other good rows: the bundled empty-good drawable when there
 * is no image name, otherwise a Glide load from the GC host's /file/ path.
 */
package com.taldeto.code.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fjg.android.scan.R;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.dto.KucunGoodDto;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 库存总览: per good its sound stock, stock waiting to come in or go out, and the total.
 */
public final class GoodKucunItemAdapter extends SmartRecyclerAdapter<KucunGoodDto> {
    public Activity activity;

    public GoodKucunItemAdapter(Activity activity) {
        super(R.layout.item_wh2_kucun);
        this.activity = activity;
    }

    @Override
    public void e(SmartViewHolder holder, KucunGoodDto item, int position) {
        holder.e(R.id.tv_name, item.getName());
        // Null specs or a null unit show "-" in their place; a unit that is present shows by name.
        holder.e(R.id.tv_specs, "规格：" + (item.getSpecs() == null ? "-" : item.getSpecs())
                + "  单位：" + (item.getUnit() == null ? "-" : item.getUnit().getName()));
        holder.e(R.id.tv_kucun, "完好库存：" + item.getKucunNum());
        holder.e(R.id.tv_wh2_dairu, "待入库：" + item.getDaiRuNum());
        holder.e(R.id.tv_wh2_daichu, "待出库：" + item.getDaiChuNum());
        holder.e(R.id.tv_total, "总库存：" + item.getTotalNum());
        ImageView image = (ImageView) holder.b(R.id.imageView);
        String name = item.getImage();
        // A null or empty image name skips Glide and shows the bundled drawable.
        if (name == null || name.isEmpty()) {
            image.setImageResource(R.drawable.ic_empty_good);
        } else {
            Glide.with(activity).load(HostManager.INSTANCE.getGCHost() + "/file/" + name).into(image);
        }
    }
}
