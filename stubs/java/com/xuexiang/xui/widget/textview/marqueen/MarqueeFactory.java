// Stand-in for XUI's widget.textview.marqueen.MarqueeFactory (com.xuexiang.xui; JitPack only): turns data items into the views a MarqueeView scrolls through.
package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    protected List<T> mViews = new ArrayList<>();
    protected List<E> mDatas = new ArrayList<>();
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    /** The view showing one data item. */
    protected abstract T generateMarqueeItemView(E data);

    /** Replaces the items; an attached MarqueeView shows the new ones at once. */
    public void setData(List<E> datas) {
        mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        mViews = new ArrayList<>();
        for (E data : mDatas) {
            mViews.add(generateMarqueeItemView(data));
        }
        if (mMarqueeView != null) {
            mMarqueeView.refreshChildViews();
        }
    }

    public List<E> getData() {
        return mDatas;
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }

    void attachedToMarqueeView(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }
}
