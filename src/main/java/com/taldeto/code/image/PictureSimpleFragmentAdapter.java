package com.taldeto.code.image;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import core.app.base.media.PickedImage;

/**
 * Pages of a full-screen image preview, one {@link PickedImage} a page shown whole (fit centre).
 * Page views are kept in {@link #viewCache} by position; the screen clears it when it goes away.
 * A tap on a page tells the {@link ImageSelectCallback} to go back.
 */
public class PictureSimpleFragmentAdapter extends PagerAdapter {

    /** The screen showing the pages. */
    public interface ImageSelectCallback {
        /** A page was tapped: leave the preview. */
        void onActivityBackPressed();
    }

    /** The images, one a page. */
    public List<PickedImage> images;
    /** Page views by position. */
    public SparseArray<View> viewCache = new SparseArray<>();

    private final ImageSelectCallback callback;

    public PictureSimpleFragmentAdapter(ImageSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // No list yet means no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Cached pages are reused after destroyItem, so images need not reload. With viewCache
        // null, every page is built anew.
        View page = viewCache == null ? null : viewCache.get(position);
        if (page == null) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onActivityBackPressed();
                }
            });
            PickedImage image = images.get(position);
            String source = image.path != null && !image.path.isEmpty() ? image.path : image.uri;
            Glide.with(container.getContext()).load(source).into(imageView);
            page = imageView;
            // Pages stay cached by position, so if images changes the old views keep showing until
            // the cache is cleared.
            if (viewCache != null) {
                viewCache.put(position, page);
            }
        }
        // addView throws IllegalStateException for a child that still has a parent, so a cached
        // page is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in viewCache for reuse.
        container.removeView((View) object);
    }
}
