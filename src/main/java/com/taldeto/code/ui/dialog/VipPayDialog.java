/*
 * Declares a dialog type. Its static block builds a one-item list of membership goods, priced from
 * AppConfigManager, when the class is first loaded.
 */
package com.taldeto.code.ui.dialog;

import com.taldeto.code.data.VipGoodDto;
import com.xuexiang.xui.widget.dialog.BaseDialog;

import app.util.AppConfigManager;

import kotlin.collections.CollectionsKt;

public final class VipPayDialog extends BaseDialog {

    static {
        CollectionsKt.listOf(new VipGoodDto[]{
                new VipGoodDto("0001", 10, "永久会员", AppConfigManager.INSTANCE.getForeverPrice(), "¥1000", "永久有效更实惠")
        });
    }

    protected VipPayDialog() {
        super(null, 0);
    }
}
