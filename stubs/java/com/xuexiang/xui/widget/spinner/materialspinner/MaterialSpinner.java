// Stand-in for XUI's widget.spinner.materialspinner.MaterialSpinner (com.xuexiang.xui; JitPack
// only): a platform spinner (items from android:entries) with XUI's getSelectedIndex().
package com.xuexiang.xui.widget.spinner.materialspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialSpinner extends AppCompatSpinner {
    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedIndex() {
        return getSelectedItemPosition();
    }
}
