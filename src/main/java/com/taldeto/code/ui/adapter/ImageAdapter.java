package com.taldeto.code.ui.adapter;

import com.bumptech.glide.Glide;
import com.taldeto.code.data.BannerBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner pages of the "me" tab: the configured image path when there is one, else the bundled
 * picture.
 */
public final class ImageAdapter extends BannerImageAdapter<BannerBean> {

    public ImageAdapter(List<BannerBean> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        // The path is dereferenced, so it must not be null; an empty path selects the bundled
        // picture.
        if (data.getImgPath().isEmpty()) {
            holder.imageView.setImageResource(data.getImgRes());
        } else {
            // The bundled picture doubles as the placeholder while Glide loads the configured
            // path.
            Glide.with(holder.imageView).load(data.getImgPath()).placeholder(data.getImgRes()).into(holder.imageView);
        }
    }
}
