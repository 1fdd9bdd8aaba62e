// Stand-in for XUI's widget.alpha.XUIAlphaTextView (com.xuexiang.xui; JitPack only): a text view that dims while pressed or disabled.
package com.xuexiang.xui.widget.alpha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class XUIAlphaTextView extends AppCompatTextView {
    public XUIAlphaTextView(Context context) {
        this(context, null);
    }

    public XUIAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed && isEnabled() ? 0.5f : 1f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
