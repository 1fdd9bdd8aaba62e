// Stand-in for XUI's widget.dialog.materialdialog.DialogAction (com.xuexiang.xui; JitPack only).
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction { POSITIVE, NEUTRAL, NEGATIVE }
