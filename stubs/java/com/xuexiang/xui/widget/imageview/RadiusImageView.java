// Stand-in for XUI's widget.imageview.RadiusImageView (com.xuexiang.xui; JitPack only): a plain image view.
package com.xuexiang.xui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image is drawn unclipped here; XUI's RadiusImageView clips it to rounded corners or a
 * circle.
 */
public class RadiusImageView extends AppCompatImageView {
    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
