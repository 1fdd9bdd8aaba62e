package com.taldeto.code.mvp.presenter

import android.app.Activity
import app.base.BasePresenter
import app.util.AppConfigManager
import app.util.DeviceUtils
import app.util.UserManager
import com.taldeto.code.MyApp
import com.taldeto.code.mvp.HomeContract
import com.taldeto.code.mvp.LoginContract
import com.taldeto.code.mvp.model.ConfigModel
import com.taldeto.code.mvp.model.ExpressModel
import com.taldeto.code.mvp.model.ImageModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppDevices
import com.taldeto.code.net.api.AppVersion
import com.taldeto.code.net.vo.AppDeviceReqVo
import com.taldeto.code.net.vo.AppVersionReqVo
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Home screen work: logging the saved user in again, pulling parcel records, counting data kept
 * while logged out and scan photos, the version check, device registration and the VIP prompt.
 */
class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Built on first use, so a presenter that never pulls creates no model.
     */
    private val mModel: ExpressModel by lazy(HomeExpressModelFactory)

    /**
     * A saved user whose password was kept is logged in again with the login screen's own code;
     * its answer goes to loginSuccess or loginFail.
     */
    override fun autoLogin() {
        val phone = MMKV.defaultMMKV().decodeString("key_user_phone", "") ?: ""
        val pwd = MMKV.defaultMMKV().decodeString("key_user_password", "") ?: ""
        // A user must already count as logged in and both saved values must be non-empty;
        // otherwise neither loginSuccess nor loginFail reaches the view.
        if (!UserManager.isLoggedIn() || phone.isEmpty() || pwd.isEmpty()) {
            return
        }
        // A separate LoginPresenter serves only this call. Both outcomes detach its view before
        // telling the home view.
        val login = LoginPresenter()
        login.attachView(object : LoginContract.View {
            override fun showPhoneAndPwd(phone: String, pwd: String) {}
            override fun loginSuccess() {
                login.detachView()
                mRootView?.loginSuccess()
            }
            override fun showLoading(msg: String?) {}
            override fun hideLoading() {}
            override fun showError(msg: String?) {
                login.detachView()
                mRootView?.loginFail()
            }
            override fun configNext() {}
        })
        login.doLogin(phone, pwd, true)
    }

    /** Gives data scanned while logged out to the logged-in user. */
    override fun startMerge() {
        if (!UserManager.isLoggedIn()) return
        val disposable = Observable.fromCallable {
            val dao = MyApp.db.scanCodeDao()
            // blockingFirst waits for the query's first list. This is allowed because the callable
            // runs on the io scheduler. Only records not yet uploaded move.
            val uuids = dao.getByUserIdAndUpload("0000", false).blockingFirst().map { it.uuid }
            // An empty list skips the update. The count refreshes even when nothing moved.
            if (uuids.isNotEmpty()) dao.updateServiceFlagAndUserId(uuids, false, UserManager.currentUserId())
            uuids.size
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mRootView?.refreshCount() }, { it.printStackTrace() })
        addSubscription(disposable)
    }

    /** Records kept under the logged-out id "0000" make the sync prompt show for a logged-in user. */
    override fun countUnLoginData() {
        val disposable = Observable.fromCallable {
            // The range from 0 to now covers every record ever saved under the logged-out id.
            MyApp.db.scanCodeDao().countByTime3("0000", 0L, System.currentTimeMillis())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it > 0) mRootView?.showSyncTip(UserManager.isLoggedIn()) }, { it.printStackTrace() })
        addSubscription(disposable)
    }

    /** Warns when the stored scan photos grow too large. */
    override fun countStorage() {
        val disposable = Observable.fromCallable { ImageModel.INSTANCE.isOverSize() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mRootView?.showWarn(it) }, { mRootView?.showWarn(false) })
        addSubscription(disposable)
    }

    override fun registerDevice() {
        val context = MyApp.provider.getContext()
        val disposable = RetrofitCreateHelper.createApi(AppDevices::class.java)
            .active(AppDeviceReqVo(DeviceUtils.getDeviceId(context), context.packageName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
        addSubscription(disposable)
    }

    /** Local records of the logged-in user that still carry the logged-out id get the user's id. */
    override fun fixDbUserId() {
        startMerge()
    }

    /** Parcel records of this user kept on the server but not on this phone are fetched. */
    override fun pullExpress() {
        if (!UserManager.isLoggedIn()) return
        // No scheduler is set on this chain, so threads come from the observables the model
        // returns.
        val disposable = mModel.getUploadUuids()
            .flatMap { mModel.pullExpress(it) }
            .subscribe({}, { it.printStackTrace() })
        addSubscription(disposable)
    }

    /** A logged-in user whose account carries the VIP warning is shown the VIP dialog. */
    override fun checkVIPDialogShow() {
        // With no current user the method ends before the login and VIP checks.
        val user = UserManager.currentUser ?: return
        if (UserManager.isLoggedIn() && !UserManager.isVip() && (user.warning || user.forceWarning)) {
            mRootView?.showVIPDialog()
        }
    }

    /** Loads the config again when the network changed or none has been loaded yet. */
    override fun checkNet(need: Boolean) {
        // need forces a reload even when a config is already loaded.
        if (need || !AppConfigManager.configInitialized) {
            ConfigModel.INSTANCE.getConfig(HomePresenterCheckNetClosure())
        }
    }

    override fun totalScanHistory() {
        mRootView?.refreshCount()
    }

    override fun checkVersion() {
        val context = MyApp.provider.getContext()
        val versionCode = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            // If the package info cannot be read, version code 0 is sent.
            0
        }
        val disposable = RetrofitCreateHelper.createApi(AppVersion::class.java)
            .get(AppVersionReqVo(versionCode, context.packageName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val dto = it.obj
                // The dialog needs all three: result true, a non-null obj, and needUpdate.
                if (it.isResult && dto != null && dto.needUpdate) {
                    mRootView?.showUpgradeDialog(dto)
                }
            }, { it.printStackTrace() })
        addSubscription(disposable)
    }

    /** Pulls parcel records once a user is known; data kept while logged out waits for the sync prompt. */
    override fun initAppData(activity: Activity) {
        if (UserManager.isLoggedIn()) {
            pullExpress()
        }
    }
}
