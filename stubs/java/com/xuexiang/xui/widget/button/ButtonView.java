// Stand-in for XUI's widget.button.ButtonView (com.xuexiang.xui; JitPack only): a clickable text button.
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ButtonView extends AppCompatTextView {
    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(android.view.Gravity.CENTER);
    }
}
