// Stand-in for XUI's widget.textview.marqueen.MarqueeView (com.xuexiang.xui; JitPack only): a ViewFlipper that scrolls through the item views of a MarqueeFactory.
package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

    private static final int DEFAULT_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private MarqueeFactory<?, ?> factory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /** Shows the factory's item views; later {@link MarqueeFactory#setData} calls refresh them. */
    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        this.factory = factory;
        factory.attachedToMarqueeView(this);
        refreshChildViews();
    }

    public MarqueeFactory<?, ?> getMarqueeFactory() {
        return factory;
    }

    /** Milliseconds each item stays before the next scrolls in. */
    public void setInterval(int interval) {
        setFlipInterval(interval);
    }

    void refreshChildViews() {
        boolean wasFlipping = isFlipping();
        if (wasFlipping) {
            stopFlipping();
        }
        removeAllViews();
        if (factory != null) {
            List<? extends View> views = factory.getMarqueeViews();
            for (View view : views) {
                if (view.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
            }
        }
        if (wasFlipping) {
            startFlipping();
        }
    }
}
