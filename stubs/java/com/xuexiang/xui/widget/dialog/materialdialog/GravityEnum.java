// Stand-in for XUI's widget.dialog.materialdialog.GravityEnum (com.xuexiang.xui; JitPack only).
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum GravityEnum { START, CENTER, END }
