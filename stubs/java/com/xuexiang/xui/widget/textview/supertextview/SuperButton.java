// Stand-in for XUI's widget.textview.supertextview.SuperButton (com.xuexiang.xui; JitPack only): a plain button.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Attributes are ignored here, so no shape background is drawn; XUI's SuperButton builds its
 * corners and fill from them.
 */
public class SuperButton extends AppCompatButton {
    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
