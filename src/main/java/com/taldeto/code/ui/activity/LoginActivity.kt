/*
 * The presenter is attached first and then asked for the saved phone and password, which come back
 * through showPhoneAndPwd. The login button validates the input in login and calls doLogin with
 * the state of the remember box. The WeChat button hands this activity to the presenter. On
 * loginSuccess the lazily read fromSplash flag picks the next step before the screen closes.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.LoginContract
import com.taldeto.code.mvp.presenter.LoginPresenter

/**
 * Phone and password login, WeChat login, and the ways on to registering and resetting a
 * password. Opened from the splash (then a login goes on to Home) or from any screen that needs a
 * user (then a login returns there).
 */
class LoginActivity : BaseActivity(), LoginContract.View {

    private val mPresenter: LoginContract.Presenter by lazy { LoginPresenter() }

    /**
     * This is false when the intent or the extra is missing. It is read lazily, on first use only.
     */
    private val fromSplash by lazy { intent?.getBooleanExtra(PARAM_FROM_SPLASH, false) ?: false }

    companion object {
        private const val PARAM_FROM_SPLASH = "PARAM_FROM_SPLASH"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, fromSplash: Boolean = false) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra(PARAM_FROM_SPLASH, fromSplash)
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Runs after attachView; the saved values are expected back through showPhoneAndPwd on
        // this view.
        mPresenter.getPhoneAndPwd()
        findViewById<TextView>(R.id.tv_login).setOnClickListener { login() }
        findViewById<TextView>(R.id.tv_wx_login).setOnClickListener { mPresenter.doWXLogin(this) }
        findViewById<TextView>(R.id.tv_register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
            startActivity(Intent(this, ForgetPwdActivity::class.java))
        }
    }

    /** Checks the phone first, then the password, and warns about the first empty one only. */
    private fun login() {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        // Unlike the phone, the password is not trimmed, so a password of spaces only is still
        // caught by isBlank.
        val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
        when {
            phone.isBlank() -> ToastUtils.showWarning(getString(R.string.pls_edit_input_phone))
            pwd.isBlank() -> ToastUtils.showWarning(getString(R.string.pls_input_pwd))
            else -> mPresenter.doLogin(phone, pwd, findViewById<CheckBox>(R.id.cb_remember).isChecked)
        }
    }

    override fun showPhoneAndPwd(phone: String, pwd: String) {
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<EditText>(R.id.et_pwd).setText(pwd)
        // The remember box is ticked only when the saved password is non-empty, so an empty saved
        // password leaves it unticked.
        findViewById<CheckBox>(R.id.cb_remember).isChecked = pwd.isNotEmpty()
    }

    override fun loginSuccess() {
        if (fromSplash) {
            HomeActivity.start(this)
        }
        finish()
    }

    override fun showError(msg: String?) {
        // A null message shows nothing.
        if (msg != null) {
            ToastUtils.showWarning(msg)
        }
    }

    /**
     * Does nothing on this screen.
     */
    override fun configNext() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
