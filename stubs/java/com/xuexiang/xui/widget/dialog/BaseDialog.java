// Stand-in for XUI's widget.dialog.BaseDialog (com.xuexiang.xui; JitPack only): an AppCompat dialog
// showing the given layout.
package com.xuexiang.xui.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {
    public BaseDialog(Context context, int layoutId) {
        super(context);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }
}
