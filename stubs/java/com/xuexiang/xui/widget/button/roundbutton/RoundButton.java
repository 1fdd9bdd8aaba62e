// Stand-in for XUI's widget.button.roundbutton.RoundButton (com.xuexiang.xui; JitPack only): a plain button.
package com.xuexiang.xui.widget.button.roundbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Attributes are ignored here, so no rounded background is drawn; XUI's RoundButton paints a
 * rounded background from its attributes.
 */
public class RoundButton extends AppCompatButton {
    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
