/*
 * Shows one child account's details and lets the user edit its phone, password, company and name,
 * switch the account between enabled and disabled, buy VIP time, and open its scan notes and
 * history. The user object is handed over by start() through ActivityParamHolder, or restored from
 * saved state, and kept in mUser. Edits are checked here, then sent to the presenter, whose
 * success callbacks write the new values into mUser and the matching views, so a later
 * onSaveInstanceState saves the edited user. The presenter is attached at the top of onCreate and
 * detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ext.onClick
import app.ext.showMessage
import app.util.ActivityParamHolder
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.SimpleUserDto
import com.taldeto.code.mvp.ChildAccountDetailContract
import com.taldeto.code.mvp.presenter.ChildAccountDetailPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.bumptech.glide.Glide
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_child_account_detail.*
import java.text.SimpleDateFormat
import java.util.regex.Pattern

class ChildAccountDetailActivity : BaseActivity(), ChildAccountDetailContract.View {


    /**
     * Built on first access, which is the attachView call in onCreate, so every later presenter
     * call reaches the same instance.
     */
    private val mPresenter: ChildAccountDetailContract.Presenter by lazy {
        ChildAccountDetailPresenter()
    }

    override fun layoutId() = R.layout.activity_child_account_detail

    /**
     * Nullable only until onCreate fills it; every listener and callback after that reads it with
     * !!, so the views and handlers depend on onCreate setting it first.
     */
    private var mUser: SimpleUserDto? = null

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // The user arrives through ActivityParamHolder rather than Intent extras, so on first
        // creation start() must have set the bundle; on recreation it comes from saved state. The
        // holder is cleared right after reading so a later screen cannot pick up this user.
        mUser = savedInstanceState?.getParcelable(PARAM_OBJ)
        if (mUser == null) ActivityParamHolder.getBundle()!!.run {
            mUser = getParcelable(PARAM_OBJ)
        }
        ActivityParamHolder.clear()
        toolbar.setNavigationOnClickListener { finish() }

        tv_title.text = mUser!!.name

        if (mUser!!.avator.isNullOrBlank()) {
            iv_head.setImageResource(R.mipmap.ic_me_head)
        } else {
            // Avatar is loaded at 90dp square
            val size = (applicationContext.resources.displayMetrics.density * 90f + 0.5f).toInt()
            // The size is rounded to the nearest pixel, e.g. density 2.75 gives 247.5 + 0.5 = 248
            // px; the image URL is the host, then "/avatar/", then the stored avatar value.
            Glide.with(this)
                    .load(HostManager.INSTANCE.getGCHost() + "/avatar/" + mUser!!.avator)
                    .override(size, size)
                    .centerCrop()
                    .into(iv_head)
        }

        tv_phone.text = mUser!!.phone
        tv_name.text = mUser!!.name
        tv_company.text = mUser!!.company


        // A null or empty expiry counts as no VIP and gets the pink prompt; any other value is
        // shown in black.
        if (mUser!!.vipLimitDate.isNullOrEmpty()) {
            tv_vip.text = "去购买"
            tv_vip.setTextColor(resources.getColor(R.color.colorPink))
        } else {
            tv_vip.setTextColor(resources.getColor(R.color.colorBlack))
            try {
                // A null parse result becomes 0L and so falls to the plain date text; a string
                // that does not fit the pattern throws, and the catch below shows the raw string
                // unchanged.
                val out = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mUser!!.vipLimitDate)?.time
                        ?: 0L
                // The parsed epoch milliseconds are compared with a fixed threshold: later times
                // get the fixed label, anything else shows the stored string.
                tv_vip.text = if (out > 3112422767000) "永久会员" else mUser!!.vipLimitDate
            } catch (e: Exception) {
                tv_vip.text = mUser!!.vipLimitDate
            }
        }

        ll_vip.onClick {
            PayChildVipActivity.startForResult(this, mUser!!, REQUEST_PAY_CHILD)
        }
        ll_phone.onClick {
            KeyInputDailog(getString(R.string.pls_edit_input_phone), object : KeyInputDailog.OnKeyInputListener {
                override fun onComfirm(key: String) {
                    // Length is checked on the trimmed text: 8 characters are rejected, 9 to 13
                    // pass, 14 or more are rejected by the next check.
                    if (key.trim().length < 9) {
                        showMessage("请输入至少9位的字母+数字组合")
                        return
                    }
                    if (key.trim().length > 13) {
                        showMessage("请输入小于13位的字母+数字组合")
                        return
                    }
                    val input = key.trim()
                    // matches() needs the whole string to be ASCII letters and digits, so
                    // "abc123456" passes while "abc-12345" or any non-ASCII character fails.
                    val pattern = Pattern.compile("[a-zA-Z0-9]+")
                    val matcher = pattern.matcher(input.trim())
                    if (!matcher.matches()) {
                        showMessage("请输入字母+数字组合")
                        return
                    }
                    mPresenter.updatePhone(mUser!!.userId, key.trim())
                }
            }).show(supportFragmentManager)
        }
        ll_pwd.onClick {
            KeyInputDailog(getString(R.string.pls_edit_input_pwd), object : KeyInputDailog.OnKeyInputListener {
                override fun onComfirm(key: String) {
                    // Only a minimum length of 8 after trimming is enforced; the trimmed value is
                    // what is sent.
                    val input = key.trim()
                    if (input.length < 8) {
                        showMessage("密码太短，请输入至少8位")
                        return
                    }
                    mPresenter.updatePwd(mUser!!.userId, key.trim())
                }
            }).show(supportFragmentManager)
        }
        ll_company.onClick {
            KeyInputDailog(getString(R.string.pls_edit_input_company), object : KeyInputDailog.OnKeyInputListener {
                override fun onComfirm(key: String) {
                    // Company and name have no checks here and are passed exactly as typed,
                    // surrounding spaces included.
                    mPresenter.updateCompany(mUser!!.userId, key)
                }
            }).show(supportFragmentManager)
        }
        ll_name.onClick {
            KeyInputDailog(getString(R.string.pls_edit_input_name), object : KeyInputDailog.OnKeyInputListener {
                override fun onComfirm(key: String) {
                    mPresenter.updateName(mUser!!.userId, key)
                }
            }).show(supportFragmentManager)
        }
        // The label names the action on offer: a deleted account shows the open text, an active
        // one the limit text.
        tv_state.text = if (mUser!!.deleted) getString(R.string.open_use) else getString(R.string.limit_use)
        tv_state.onClick {
            // Confirmation dialog before enabling or disabling the account
            val builder = MaterialDialog.Builder(this)
            builder.a(R.mipmap.icon_tip)
            builder.e(R.string.tip)
            builder.k = if (mUser!!.deleted) getString(R.string.doublt_open_account) else getString(R.string.doublt_disable_account)
            builder.c(R.string.ok)
            val dialogBuilder = builder.b(R.string.cancel)
            // The current deleted flag is passed as it stands; the local flag is only flipped once
            // updateEnableSuccess reports back.
            dialogBuilder.s = MaterialDialog.SingleButtonCallback { _, _ ->
                mPresenter.updateEnable(mUser!!.userId, mUser!!.deleted)
            }
            dialogBuilder.d()
        }
        ll_notes.onClick { ChildScanNotesActivity.start(this, mUser!!.userId) }
        ll_history.onClick { ChildScanHistoryActivity.start(this, userId = mUser!!.userId) }
    }

    override fun showError(errorMsg: String?) {
        errorMsg?.let { ToastUtils.show(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that recreation finds the user here, because the holder was already cleared on
        // first creation.
        mUser?.let { outState.putParcelable(PARAM_OBJ, it) }
    }

    companion object {

        private const val PARAM_OBJ = "PARAM_OBJ"
        private const val REQUEST_PAY_CHILD = 11
        /**
         * The bundle must be stored in the holder before startActivity, since onCreate reads it
         * from there rather than from the Intent.
         */
        fun start(activity: Activity, user: SimpleUserDto) {
            Intent(activity, ChildAccountDetailActivity::class.java).let {
                val bundle = Bundle()
                bundle.putParcelable(PARAM_OBJ, user)
                ActivityParamHolder.setBundle(bundle)
                activity.startActivity(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from PayChildVipActivity is handled; its "data" string extra is
        // shown directly as the new expiry, then the success screen opens with argument 1.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PAY_CHILD) {
            val time = data!!.getStringExtra("data")
            tv_vip.setTextColor(resources.getColor(R.color.colorBlack))
            tv_vip.text = time
            PaySuccessActivity.start(this, 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun updatePhoneSuccess(phone: String) {
        // The edited value goes into mUser as well as the view, so a saved and restored screen
        // keeps it.
        mUser!!.phone = phone
        tv_phone.text = phone
        ToastUtils.show(R.string.update_success)
    }

    override fun updateCompanySuccess(company: String) {
        mUser!!.company = company
        tv_company.text = company
        ToastUtils.show(R.string.update_success)
    }

    override fun updateNameSuccess(name: String) {
        mUser!!.name = name
        tv_name.text = name
        ToastUtils.show(R.string.update_success)
    }

    override fun updatePwdSuccess() {
        ToastUtils.show(R.string.update_success)
    }

    override fun updateEnableSuccess() {

        // Flipping the flag keeps the label and the next confirmation message in step with the
        // server state, e.g. true becomes false and the label switches to the limit text.
        mUser!!.deleted = !mUser!!.deleted
        tv_state.text = if (mUser!!.deleted) getString(R.string.open_use) else getString(R.string.limit_use)
        ToastUtils.show(R.string.update_success)
    }
}
