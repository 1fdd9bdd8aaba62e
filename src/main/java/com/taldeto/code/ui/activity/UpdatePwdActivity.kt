/*
 * Lets the logged-in user change their password through an UpdatePwdPresenter, which the screen
 * attaches on create and detaches on destroy. Tapping the confirm text checks the three fields
 * locally and sends the request only when every check passes. The presenter then answers through
 * showSuccess, which closes the screen with RESULT_OK, or through showError.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.ToastUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.UpdatePwdContract
import com.taldeto.code.mvp.presenter.UpdatePwdPresenter

/** Changes the logged-in user's password: the old one, then the new one twice. */
class UpdatePwdActivity : BaseActivity(), UpdatePwdContract.View {

    /**
     * Built on first use, which is the attachView call in onCreate.
     */
    private val mPresenter: UpdatePwdContract.Presenter by lazy { UpdatePwdPresenter() }

    override fun layoutId(): Int = R.layout.activity_update_pwd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            val oldPwd = findViewById<EditText>(R.id.et_old_pwd).text.toString()
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString()
            val pwd2 = findViewById<EditText>(R.id.et_pwd2).text.toString()
            // Checks run in order and stop at the first failure: a blank old password, then a new
            // one under 8 characters, then a mismatch. A 7-character new password is rejected even
            // when both entries match.
            when {
                oldPwd.isBlank() -> ToastUtils.showWarning(getString(R.string.pls_input_pwd))
                pwd.length < 8 -> ToastUtils.showWarning(getString(R.string.pls_input_8_char_pwd))
                pwd != pwd2 -> ToastUtils.showWarning(getString(R.string.update_pwd_not_same))
                else -> mPresenter.updatePwd(UserManager.getPhone(), oldPwd, pwd)
            }
        }
    }

    override fun showSuccess() {
        ToastUtils.showSuccess(getString(R.string.update_success))
        // The caller sees RESULT_OK only on success; a back press leaves the default result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(message: String?) {
        // A null message shows nothing.
        if (message != null) {
            ToastUtils.showWarning(message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate, so presenter callbacks stop once the screen is gone.
        mPresenter.detachView()
    }
}
