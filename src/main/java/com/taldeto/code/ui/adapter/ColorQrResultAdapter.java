package com.taldeto.code.ui.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fjg.android.scan.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.io.File;
import java.util.List;

/**
 * Grid of the QR images saved on this device; each item is the image file's path.
 */
public final class ColorQrResultAdapter extends BaseRecyclerAdapter<String> {

    /** The adapter's own list of paths (the list the grid shows). */
    public final List<String> a_4;

    public ColorQrResultAdapter() {
        super(null);
        // a_4 is the same list object as mData at construction, so changes through either one are
        // seen by the other.
        a_4 = mData;
    }

    @Override
    public int h(int viewType) {
        return R.layout.item_color_qr_image;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int position, String item) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        ImageView image = (ImageView) holder.a(R.id.img);
        // Each item is a file path, so the image is loaded from local storage.
        Glide.with(image).load(new File(item)).into(image);
    }
}
