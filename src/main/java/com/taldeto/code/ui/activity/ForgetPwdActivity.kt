/*
 * The get-code button sends the trimmed phone to the presenter. The OK button checks the phone,
 * password and code, then sends an UpdatePwdReqVo whose password has gone through encodeToString.
 * The presenter answers through getCodeSuccess, updateSuccess or showError. It is attached in
 * onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.ext.encodeToString
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ForgetPwdContract
import com.taldeto.code.mvp.presenter.ForgetPwdPresenter
import com.taldeto.code.net.vo.UpdatePwdReqVo

/** Resets a password with a code sent to the phone. */
class ForgetPwdActivity : BaseActivity(), ForgetPwdContract.View {

    private val mPresenter: ForgetPwdContract.Presenter by lazy { ForgetPwdPresenter() }

    override fun layoutId(): Int = R.layout.activity_forget_pwd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        findViewById<TextView>(R.id.tv_getCode).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            // A blank phone only shows a warning, and no code request is sent.
            if (phone.isBlank()) {
                ToastUtils.showWarning(getString(R.string.pls_edit_input_phone))
            } else {
                mPresenter.getCode(phone)
            }
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            // The password is not trimmed, so leading and trailing spaces count toward its length.
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            // Checks run in the order phone, password length, code, and only the first one that
            // fails is shown. For example, a blank phone with a 5-character password warns about
            // the phone alone.
            when {
                phone.isBlank() -> ToastUtils.showWarning(getString(R.string.pls_edit_input_phone))
                // Eight characters is the minimum, so a 7-character password stops here even when
                // the code is filled in.
                pwd.length < 8 -> ToastUtils.showWarning(getString(R.string.pls_input_8_char_pwd))
                code.isBlank() -> ToastUtils.showWarning(getString(R.string.pls_input_code))
                else -> mPresenter.updatePwd(UpdatePwdReqVo(phone, null, encodeToString(pwd), code))
            }
        }
    }

    override fun getCodeSuccess() {
        ToastUtils.showSuccess(getString(R.string.get_code_success))
    }

    override fun updateSuccess() {
        ToastUtils.showSuccess(getString(R.string.update_success))
        // The screen closes only after the presenter reports a successful change.
        finish()
    }

    override fun showError(msg: String?) {
        // A null message shows nothing.
        if (msg != null) {
            ToastUtils.showWarning(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
