/*
 * Checks access for each warehouse screen that extends this class. After the base setup, onCreate
 * runs its checks in order: login, sub-account permission, account type, then the VIP requirement.
 * The first check that fails shows a toast and may open the login or payment screen, and the
 * activity finishes. Subclass setup still runs after super.onCreate returns, even when finish()
 * was called.
 */
package com.taldeto.code.ui.wh

import android.os.Bundle
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.ui.activity.LoginActivity
import com.taldeto.code.ui.activity.PayVipActivity

open abstract class BaseWHActivity : BaseActivity() {
    override fun onCreate(onCreate: Bundle?) {
        super.onCreate(onCreate)
        // Close the screen unless the user may work with the cloud warehouse
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请登录")
            LoginActivity.start(this)
        } else if (!UserManager.isMainAccount() && !AppConfigManager.isChildYunAllowed()) {
            ToastUtils.showToast("子账号暂不支持云仓库")
        } else if (!UserManager.isMainAccount() && UserManager.getAccountType() == "1001") {
            ToastUtils.showToast("主账号还未注册云仓库")
        } else if (AppConfigManager.configDto?.yunNeedVip == true) {
            if (!UserManager.isVip()) {
                ToastUtils.showToast("您还不是会员，无法操作云仓库，请确认购买会员哦~")
                PayVipActivity.start(this)
            } else {
                return
            }
        } else {
            return
        }
        // Only failing branches reach this line, because both passing paths return first.
        finish()
    }
}
