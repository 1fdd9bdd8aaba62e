/*
 * Handles the login screen's sign-in flows and restores saved credentials. Phone/password login
 * and WeChat login each call the backend through Retrofit and RxJava, then decrypt the returned
 * user payload and check its signature. Each then stores the user in MMKV, publishes it through
 * UserManager and notifies the view. The WeChat path takes three steps: doWXLogin stores a
 * callback and sends an auth request, the callback exchanges the code for an access token in
 * getWXAccessToken, and doRemoteWXLogin sends that token to the backend. Every disposable is
 * passed to addSubscription, and view calls go through the nullable mRootView.
 */
package com.taldeto.code.mvp.presenter

import android.content.Context
import app.ext.cryptWithKey
import app.ext.encodeToString
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.ErrorHandler
import app.util.JsonUtils
import app.util.ToastUtils
import app.util.UserManager
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.data.User
import com.taldeto.code.mvp.LoginContract
import com.taldeto.code.mvp.model.ConfigModel
import com.taldeto.code.mvp.model.IConfigNextListener
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.UserLogin
import com.taldeto.code.net.api.WXLogin
import com.taldeto.code.net.config.ShowApiUtils
import com.taldeto.code.net.dto.WXAccessToken
import com.taldeto.code.net.vo.BaseResponse
import com.taldeto.code.net.vo.LoginReqVo
import com.taldeto.code.net.vo.WXLoginReqVo
import com.fjg.android.scan.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {
    
    /**
     * isCache only decides whether the raw password is written to MMKV for getPhoneAndPwd to
     * return later; the request itself carries the encoded password and the unlocked flag.
     */
    override fun doLogin(phone: String, password: String, isCache: Boolean) {
        mRootView?.showLoading(MyApp.provider.context.getString(R.string.logining))

        // Because subscribeOn(io) sits below flatMap and doOnNext, the decrypt, signature check
        // and MMKV writes run off the main thread, and only the subscriber runs on the main thread
        // after observeOn.
        val disposable = RetrofitCreateHelper.createApi(UserLogin::class.java, HostManager.INSTANCE.getGCHost())
            .login(LoginReqVo(phone, encodeToString(password), abc = AppConfigManager.unlocked))
            .flatMap { baseResponse ->

                // Decrypt the user payload and verify its signature against the returned salt
                if (baseResponse.isResult && baseResponse.obj != null) {

                    // A missing or empty userEnc replaces the whole response with a new
                    // BaseResponse built from code "0001" and a fixed message, and doOnNext and
                    // the subscriber then act on that object instead.
                    if (baseResponse.obj?.userEnc.isNullOrEmpty()) {
                        return@flatMap Observable.just(BaseResponse<User>("0001", "请求错误，请稍后重试"))
                    }

                    // The signature is computed over the decrypted text, so decryption has to
                    // happen before the comparison with salt.
                    val json = baseResponse.obj?.userEnc.cryptWithKey("YOUR_DECRYPT_KEY")
                    val params = hashMapOf("user" to json)
                    // signRequest gets a one-entry map whose "user" value is the decrypted JSON; a
                    // result that differs from obj.salt is rejected the same way as an empty
                    // payload.
                    if (ShowApiUtils.signRequest(params, "YOUR_SIGN_KEY") != baseResponse.obj?.salt) {
                        return@flatMap Observable.just(BaseResponse<User>("0001", "请求错误，请稍后重试"))
                    }
                    // obj is swapped for the parsed User only after both checks pass; a response
                    // with isResult false or a null obj goes on unchanged.
                    baseResponse.obj = (JsonUtils.fromJson(json, User::class.java))
                }

                return@flatMap Observable.just(baseResponse)
            }
            .doOnNext { baseResponse ->

                if (baseResponse.isResult) {
                    // The user is stored as JSON encrypted again with a separate storage key under
                    // KEY_USER_BEAN2.
                    MMKV.defaultMMKV().encode(
                        "KEY_USER_BEAN2",
                        JsonUtils.toJson(baseResponse.obj).cryptWithKey("YOUR_STORAGE_KEY")
                    )

                    MMKV.defaultMMKV().encode("key_user_phone", phone)
                    // With isCache false an empty string is stored, so getPhoneAndPwd later hands
                    // the view an empty password.
                    MMKV.defaultMMKV().encode("key_user_password", if(isCache) password else "")
                    MMKV.defaultMMKV().encode("key_user_auto_login", true)
                    MMKV.defaultMMKV().encode("key_user_agree_pricy", true)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { baseResponse ->
                    mRootView?.hideLoading()

                    if (baseResponse.isResult) {
                        // currentUser is set before updateUser and loginSuccess, so both run with
                        // the new user already in place.
                        UserManager.currentUser = baseResponse.obj
                        UserManager.updateUser()
                        mRootView?.loginSuccess()

                    } else {
                        mRootView?.showError(baseResponse.errorMsg)

                    }
                },
                { throwable ->
                    mRootView?.hideLoading()
                    // ErrorHandler receives the throwable and calls the lambda with an object
                    // whose message is shown as the error.
                    ErrorHandler.handle(throwable) {
                        mRootView?.showError(it.message)
                    }
                }
            )

        addSubscription(disposable)
    }

    /**
     * registerWxApp runs on every call, before the installed check reads MyApp.wxApi.
     */
    override fun doWXLogin(context: Context) {
        MyApp.provider.getInstance().registerWxApp("YOUR_WX_APP_ID")
        if (!MyApp.wxApi!!.isWXAppInstalled) {
            ToastUtils.show("您没有安装微信哦～")
            return
        }
        // Receives the authorization code returned by WeChat
        MyApp.wxCallback = WXEntryActivity.Callback handleWXCode@{code ->
            getWXAccessToken(code)
        }
        // The request asks for the snsapi_userinfo scope and carries a fixed state string.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "quickscanner_login"
        MyApp.wxApi!!.sendReq(req)
    }

    private fun getWXAccessToken(code: String) {
        // Clearing the callback first means a second code delivery is ignored unless doWXLogin
        // runs again.
        MyApp.wxCallback = null
        mRootView?.showLoading("正在登录...")

        val disposable = RetrofitCreateHelper.createApi(WXLogin::class.java, HostManager.INSTANCE.getWXHOST())
            .getAccessToken(code = code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The loading indicator stays up on success and is hidden by doRemoteWXLogin's
                    // subscriber; only the failure branches here hide it.
                    if (!it.access_token.isNullOrEmpty()) {
                        doRemoteWXLogin(it)
                    } else {
                        mRootView?.hideLoading()
                        ToastUtils.show(it.errmsg ?: "登录失败")
                    }
                },
                {
                    ToastUtils.show("登录失败")
                    mRootView?.hideLoading()
                }
            )

        addSubscription(disposable)
    }

    private fun doRemoteWXLogin(token: WXAccessToken) {
        // Unlike doLogin, no host is passed to createApi.
        val disposable = RetrofitCreateHelper.createApi(UserLogin::class.java)
            .wechatLogin(
                WXLoginReqVo(
                    token.access_token!!,
                    token.openid!!,
                    token.unionid ?: "",
                    abc = AppConfigManager.unlocked
                )
            )
            .flatMap { baseResponse ->

                // Decrypt the user payload and verify its signature against the returned salt
                if (baseResponse.isResult && baseResponse.obj != null) {

                    if (baseResponse.obj?.userEnc.isNullOrEmpty()) {
                        return@flatMap Observable.just(BaseResponse<User>("0001", "请求错误，请稍后重试"))
                    }

                    val json = baseResponse.obj?.userEnc.cryptWithKey("YOUR_DECRYPT_KEY")
                    val params = hashMapOf("user" to json)
                    if (ShowApiUtils.signRequest(params, "YOUR_SIGN_KEY") != baseResponse.obj?.salt) {
                        return@flatMap Observable.just(BaseResponse<User>("0001", "请求错误，请稍后重试"))
                    }
                    baseResponse.obj = (JsonUtils.fromJson(json, User::class.java))
                }

                Observable.just(baseResponse)
            }
            .doOnNext { baseResponse ->

                if (baseResponse.isResult) {
                    MMKV.defaultMMKV().encode(
                        "KEY_USER_BEAN2",
                        JsonUtils.toJson(baseResponse.obj).cryptWithKey("YOUR_STORAGE_KEY")
                    )
                    // The stored phone is cleared and the openid and token are kept instead, while
                    // key_user_password is left as it was.
                    MMKV.defaultMMKV().encode("key_user_openid", token.openid)
                    MMKV.defaultMMKV().encode("key_user_phone", "")
                    MMKV.defaultMMKV().encode("key_user_wx_token", token.access_token)
                    MMKV.defaultMMKV().encode("key_user_auto_login", true)
                    MMKV.defaultMMKV().encode("key_user_agree_pricy", true)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { baseResponse ->

                    mRootView?.hideLoading()

                    if (baseResponse.isResult) {
                        UserManager.currentUser = baseResponse.obj
                        UserManager.updateUser()
                        mRootView?.loginSuccess()

                    } else {
                        mRootView?.showError(baseResponse.errorMsg)

                    }
                },
                { throwable ->
                    ToastUtils.show("登录失败")
                    mRootView?.hideLoading()

                }
            )

        addSubscription(disposable)
    }

    override fun getConfig() {
        
        // configNext is called on the view only when ConfigModel invokes the listener's callback.
        ConfigModel.INSTANCE.getConfig(object : IConfigNextListener {
            override fun callback() {
                mRootView?.configNext()
            }
        })
    }
    override fun getPhoneAndPwd() {
        // Both keys are read with an empty-string default, and each non-null value is added in
        // order, phone first.
        val disposable = Observable.unsafeCreate<List<String>> {

            val phoneAndPwd = mutableListOf<String>()

            val phone : String? = MMKV.defaultMMKV().decodeString("key_user_phone", "")
            if (phone != null) phoneAndPwd.add(phone)

            val pwd : String? = MMKV.defaultMMKV().decodeString("key_user_password", "")
            if (pwd != null) phoneAndPwd.add(pwd)

            it.onNext(phoneAndPwd)
            it.onComplete()

        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Index 0 is the phone and index 1 is the password, matching the order in which
                // they were added.
                mRootView?.showPhoneAndPwd(it[0], it[1])
            }

        addSubscription(disposable)
    }
}
