/*
 * Shows the logged-in user's profile, reading every displayed value from UserManager, and lets the
 * user edit name, company and moment through an input dialog, change the avatar through
 * ImagePicker, and reach the phone, password and VIP screens. Edits, avatar upload, logout and
 * account deletion go to the presenter, which reports back through the view callbacks such as
 * updateNameSuccess or logoutSuccess. The presenter is attached in onCreate and detached in
 * onDestroy. Password and phone changes come back through onActivityResult, which clears the
 * stored user and sends the user to login.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ext.setOnClick
import app.util.AppConfigManager
import app.util.DateUtils
import app.util.ImagePicker
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.UserCenterContract
import com.taldeto.code.mvp.presenter.UserCenterPresenter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_user_center.*

class UserCenterActivity : BaseActivity(), UserCenterContract.View {

    // Created lazily, so the attachView call in onCreate is what first builds the presenter.
    private val mPresenter : UserCenterContract.Presenter by lazy { UserCenterPresenter() }

    companion object{
        /**
         * Request codes that onActivityResult uses to tell results apart, so they must stay
         * distinct from one another.
         */
        const val REQUEST_PWD = 11
        const val REQUEST_PICK_IMG = 12
        const val REQUEST_MODIFY_PHONE = 101
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_center
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request, including a cancelled image
        // pick.
        if (resultCode != Activity.RESULT_OK)return
        when(requestCode){
            REQUEST_PICK_IMG ->{
                val pickedImage = ImagePicker.getPickedImage(this, data)
                // A missing pick or blank path shows an error toast and skips the upload.
                if (pickedImage == null || pickedImage.path.isNullOrBlank()) {
                    showError(getString(R.string.get_img_failed))
                    return
                }
                mPresenter.uploadAvator(pickedImage)
            }
            REQUEST_MODIFY_PHONE -> {
                // 手机号已修改，需要重新登录
                UserManager.setCurrentUser(null)
                // Clears both the in-memory and stored user, turns off the auto-login flag in the
                // default MMKV instance, posts event 30003 to subscribers, then opens login and
                // closes this screen.
                UserManager.clearUser()
                val mmkv = MMKV.defaultMMKV()
                mmkv.encode("key_user_auto_login", false)
                EventBus.getDefault().post(30003)
                LoginActivity.start(this)
                finish()
            }
            REQUEST_PWD ->{
                // Same clearing as the phone case, except the auto-login flag is not written here.
                UserManager.setCurrentUser(null)
                UserManager.clearUser()
                EventBus.getDefault().post(30003)
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching before the login check means the early finish below still pairs with
        // detachView in onDestroy.
        mPresenter.attachView(this)
        // The return skips all view setup for a logged-out user, since that setup reads the
        // current user.
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
            return
        }
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.user_center)

        ll_pwd.setOnClick {
            // When a phone is bound, the password row opens RelatePhoneActivity instead of the
            // password screen.
            if (UserManager.isPhoneBound()) {
                RelatePhoneActivity.start(this)
            } else {
                startActivityForResult(Intent(this, UpdatePwdActivity::class.java), REQUEST_PWD)
            }
        }
        ll_avator.setOnClick {
            ImagePicker.pick(this, REQUEST_PICK_IMG)
        }
        ll_vip_time.setOnClick {
            // A click does nothing for a permanent VIP.
            if (UserManager.isForeverVip()) return@setOnClick
            PayVipActivity.start(this)
        }
        // 根据账号类型更新 UI
        tv_relate_phone.visibility = if (UserManager.isNotGuest() && !UserManager.getAccount().startsWith("1") && UserManager.getAccount() != "游客") {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Copies the relate-phone hint's visibility, so it must be set after that hint.
        tv_default_pwd.visibility = if (tv_relate_phone.visibility == View.VISIBLE) {
            View.VISIBLE
        } else{
            View.GONE
        }

        // The VIP row appears when ads are enabled or the channel equals one specific channel
        // name.
        ll_vip.visibility = if (AppConfigManager.isAdEnabled() || "vivo" == MyApp.getProvider().getChannel()) {
            View.VISIBLE
        } else{
            View.GONE
        }

        // VIP时长显示
        tv_vip.text = if (UserManager.isForeverVip()) {
            "永久会员"
        } else if (UserManager.isTimedVip()) {
            // Adds vipTime to the current milliseconds and formats the result with style 1. For
            // example, a vipTime of 86400000 shows the date one day ahead.
            DateUtils.format((System.currentTimeMillis() + UserManager.getCurrentUser()!!.vipTime!!).toString(), 1)
        } else {
            "无"
        }

        ll_name.setOnClick {
            // The entered text goes to the presenter, and the label changes only when
            // updateNameSuccess is called back.
            var dialog = KeyInputDailog(getString(R.string.pls_edit_input_name)) { str ->
                mPresenter.updateName(str)
            }
            dialog.show(supportFragmentManager)
        }
        ll_company.setOnClick {
            var dialog = KeyInputDailog(getString(R.string.pls_edit_input_company)) { str ->
                mPresenter.updateCompany(str)
            }
            dialog.show(supportFragmentManager)
        }
        ll_moment.setOnClick {
            var dialog = KeyInputDailog(getString(R.string.pls_edit_input_moment)) { str ->
                mPresenter.updateMoment(str)
            }
            dialog.show(supportFragmentManager)
        }
        ll_main_account.setOnClick {
        }

        ll_phone.setOnClick {
            // Bound phone opens the relate screen, a non-guest opens the modify screen for a
            // result, and for a guest nothing happens.
            if (UserManager.isPhoneBound()) {
                RelatePhoneActivity.start(this)
            } else if (UserManager.isNotGuest()) {
                ModifyPhoneActivity.startForResult(this, REQUEST_MODIFY_PHONE)
            }
        }
        // Hidden when the create time is zero or negative, though its text is still set below.
        ll_create_time.visibility = if (UserManager.getCreateTime() > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        tv_create_time.text = DateUtils.format(UserManager.getCreateTime().toString(),2)
        // The account row is shown to guests only.
        ll_account.visibility = if (UserManager.isNotGuest()) {
            View.GONE
        } else{
            View.VISIBLE
        }
        tv_account.text = UserManager.getSimpleUser()?.name
        tv_name.text = UserManager.getName()
        // Shows "--" when either the user or the company is null.
        tv_company.text = UserManager.getCurrentUser()?.company ?: "--"
        tv_moment.text = UserManager.getMoment()
        tv_logout.setOnClick {
            mPresenter.logout()
        }

        tv_off.setOnClick {
            // Only the positive button calls useroff, and success arrives through logoffSuccess.
            MaterialDialog.Builder(this)
                .iconRes(R.mipmap.icon_tip)
                .title(R.string.tip)
                .content(getString(R.string.doubt_logoff_account))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive {_,_->
                    mPresenter.useroff()
                }
                .show()
        }
        // Loads the current avatar for the first render. This method is also part of the view
        // contract.
        showNewAvator()
    }
    // Clears the session and auto-login flag, posts 30003, and finishes without opening login.
    override fun logoutSuccess() {
        UserManager.setCurrentUser(null)
        UserManager.clearUser()
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode("key_user_auto_login", false)
        EventBus.getDefault().post(30003)
        finish()
    }
    override fun logoffSuccess() {
        ToastUtils.showLong(getString(R.string.logoff_success))
        // Reuses the logout cleanup after showing the toast.
        logoutSuccess()
    }
    override fun showNewAvator() {
        var avatorUrl = UserManager.getAvatarUrl()
        if (!avatorUrl.isNullOrBlank()) {
            // 头像尺寸 90dp 换算为像素
            val size = (90f * applicationContext.resources.displayMetrics.density + 0.5f).toInt()
            Glide.with(this).load(avatorUrl)
                .override(size, size)
                .centerCrop().into(iv_head)
        } else{
            // A null or blank URL falls back to the default head image.
            iv_head.setImageResource(R.mipmap.ic_me_head)
        }
    }
    override fun updateNameSuccess(name: String) {
        tv_name.text = name
        ToastUtils.showShort(R.string.update_success)
    }

    override fun updateCompanySuccess(company: String) {
        tv_company.text = company
        ToastUtils.showShort(R.string.update_success)
    }

    override fun updateMomentSuccess(moment: String) {
        tv_moment.text = moment
        ToastUtils.showShort(R.string.update_success)
    }
    override fun showError(err: String?) {
        // Null messages are dropped silently.
        err?.let { ToastUtils.showShort(err) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Refreshes the phone text on every resume, so returning from the relate or modify screens
    // shows the current state: a bound phone shows a fixed label, otherwise the account string.
    override fun onResume() {
        super.onResume()
        // 刷新手机号文字
        tv_phone.text = if (UserManager.isPhoneBound()) "关联手机号" else UserManager.getAccount()
    }
}
