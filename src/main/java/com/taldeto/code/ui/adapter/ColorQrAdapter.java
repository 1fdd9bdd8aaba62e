/*
 * Binds colour QR template cells for a RecyclerView grid. Each cell loads the template's image
 * with Glide. A relative image name is resolved against a fixed base address, and a cell with no
 * image is cleared.
 */
package com.taldeto.code.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fjg.android.scan.R;
import com.taldeto.code.data.ColorQrItem;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

/**
 * Grid of colour QR templates: each cell shows the template's preview image, fetched from the
 * template host the same way ColorQrPresenter fetches it.
 */
public final class ColorQrAdapter extends BaseRecyclerAdapter<ColorQrItem> {

    /**
     * Relative image names are appended to this base.
     */
    private static final String IMG_BASE = "http://m.qrtemplates.example/qrcode/qrxuan/imgs/";

    public ColorQrAdapter() {
        super(null);
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_color_qr_template;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, ColorQrItem item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        ImageView image = (ImageView) holder.a(R.id.img);
        String img = item.getImg();
        // A null or empty image clears the cell, so a recycled cell does not keep the previous
        // template's picture.
        if (img == null || img.length() == 0) {
            image.setImageDrawable(null);
            return;
        }
        // Any value starting with "http" is used as is, and that includes "https". A value such as
        // "a.png" becomes the base followed by "a.png".
        Glide.with(image).load(img.startsWith("http") ? img : IMG_BASE + img).into(image);
    }
}
