/*
 * Hosts the main screen: a five-tab bar that swaps four fragments, a central scan button, and a
 * set of startup checks and prompts driven by HomePresenter. onCreate attaches the presenter as
 * this HomeContract.View, registers with EventBus and a connectivity callback, builds tabs and
 * fragments, then asks the presenter to auto-login, measure image storage and load app data;
 * onDestroy drops those registrations. The presenter answers through the View methods (login
 * result, upgrade, VIP, sync and storage prompts), while EventBus codes 30002, 30003 and 30008
 * reach the tagged methods. Dialog fields are kept so a repeat request is ignored while one is
 * showing, and MMKV flags keep one-time or per-month choices across launches.
 */
package com.taldeto.code.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ext.observeNetState
import app.ext.setOnClick
import app.settings.AppSettings
import app.util.ActivityStack
import app.util.AppConfigManager
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import app.widget.dialog.MessageDialog
import app.widget.dialog.MessageDialog.MessageDialogBuilder
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.HomeContract
import com.taldeto.code.mvp.model.ImageModel
import com.taldeto.code.mvp.presenter.HomePresenter
import com.taldeto.code.net.dto.AppVersionDto
import com.taldeto.code.ui.dialog.QuitAppDialog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.dialog.VersionUpgradeDialog
import com.taldeto.code.ui.fragment.ExpressFragment
import com.taldeto.code.ui.fragment.HomeFragment
import com.taldeto.code.ui.fragment.MimeFragment
import com.taldeto.code.ui.fragment.WaHouseFragment
import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_home.*
import java.util.Date
import kotlin.properties.Delegates
import kotlin.system.exitProcess

class HomeActivity : BaseActivity(), HomeContract.View, TabLayout.OnTabSelectedListener {

    /**
     * Created on first use; it is attached to this view in onCreate and detached in onDestroy, so
     * presenter callbacks are only expected between those two points.
     */
    private val mPresenter: HomeContract.Presenter by lazy {
        HomePresenter()
    }

    private val mFragmentManager by lazy {
        supportFragmentManager
    }

    /**
     * Delegates.notNull throws IllegalStateException if any fragment field is read before
     * initFragments assigns it in onCreate.
     */
    private var mHomeFragment: Fragment by Delegates.notNull()
    private var mExpressFragment: Fragment by Delegates.notNull()
    private var mWaHouseFragment: Fragment by Delegates.notNull()
    private var mMimeFragment: Fragment by Delegates.notNull()

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private var syncDialog: MessageDialog? = null
    private var upgradeDialog: VersionUpgradeDialog? = null
    private var vipDialog: ToVipDialog? = null

    private var quitAppDialog: QuitAppDialog? = null

    /**
     * Position of the last selected tab. onBackPressed reads it to decide between returning to the
     * home tab and offering to quit.
     */
    private var currTabIndex = 0

    override fun layoutId() = R.layout.activity_home

    companion object {
        private const val PARAM_SCAN_TYPE = "PARAM_SCAN_TYPE"
        /**
         * The type extra is read once in onCreate: 1 opens a single scan, 2 opens continuous
         * scanning, and 0 or any other value opens no scanner.
         */
        fun start(activity: Activity, type:Int=0){
            val intent = Intent(activity, HomeActivity::class.java)
            intent.putExtra(PARAM_SCAN_TYPE, type)
            activity.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // A missing config counts as false, so without a server config every back press goes
        // straight to the quit dialog.
        val quit = AppConfigManager.configDto?.homeQuit ?: false
        if (quit && currTabIndex != 0) {
            switchFragment(mHomeFragment)
            // Selecting tab 0 also fires onTabSelected, which sets currTabIndex back to 0 and runs
            // switchFragment again for the home fragment.
            val homeTab = tabs.getTabAt(0)!!
            homeTab.select()
        } else {
            // Returns early while a quit dialog is showing, so repeated back presses do not stack
            // dialogs. The dismiss listener below clears the field so the next press can build a
            // new one.
            if (quitAppDialog?.isShowing == true) return
            quitAppDialog = QuitAppDialog(this, object : QuitAppDialog.QuitListener {
                override fun onQuit() {
                    quitApp()
                }
            })
            quitAppDialog!!.setOnDismissListener { quitAppDialog = null }
            quitAppDialog!!.show()
        }
    }

    fun quitApp() {
        // The activity list is cleared before exitProcess(0) ends the whole process, so nothing
        // further runs after this call.
        ActivityStack.activities.clear()
        finish()
        exitProcess(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 更多码功能必须（服务端总开关）｜个人打开才展示
        AppSettings.getInstance().codeMoreOpen = if (UserManager.userConfig?.codeMore == false) false else AppConfigManager.configDto?.codeMore ?: true

        EventBus.getInstance().register(this)
        mPresenter.attachView(this)
        initNetWatcher()

        observeNetState {
            if (!it) {
                ToastUtils.showToast("您的手机没有网络哦～")
            }
        }

        // Written only when the key is absent, so the first recorded elapsedRealtime is kept.
        // checkNetworkError measures its ten-minute window from this value.
        if (!MMKV.defaultMMKV().containsKey("KEY_TIP_NOTE_TIME")) {
            MMKV.defaultMMKV().encode("KEY_TIP_NOTE_TIME", SystemClock.elapsedRealtime())
        }

        ImageModel.init()

        addTab(tabs, getString(R.string.home), R.drawable.selector_icon_tabbar_home)
        addTab(tabs, getString(R.string.shoupai), R.drawable.selector_icon_tabbar_express)
        // Position 2 has no text and no fragment; scanning from the centre is started by iv_scan,
        // and onTabSelected has no branch for this index.
        addTab(tabs, "", R.drawable.ic_tab_scanx)
        addTab(tabs, getString(R.string.cangku), R.drawable.selector_icon_tabbar_storage)
        addTab(tabs, getString(R.string.mime), R.drawable.selector_icon_tabbar_me)

        iv_scan.setOnClick {
            doActionHasPermissions(1)
        }

        initFragments()
        // The listener is added after initFragments has shown the home fragment, so adding the
        // tabs does not trigger fragment switches before the fragments exist.
        tabs.addOnTabSelectedListener(this)
        mPresenter.autoLogin()

        when (intent.getIntExtra(PARAM_SCAN_TYPE, 0)) {
            1 -> {
                val intentScan = Intent(this, FastScanActivity::class.java)
                intentScan.putExtra("PARAM_SCAN_RESULT", false)
                intentScan.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                startActivity(intentScan)
            }
            2 -> {
                val intentScan = Intent(this, FastScanActivity::class.java)
                val scanConfig = ScanConfig()
                scanConfig.type = getString(R.string.continue_scan)
                scanConfig.continueScan = true
                intentScan.putExtra("PARAM_SCAN_CONFIG", scanConfig)
                startActivity(intentScan)
            }
        }

        // The key joins a prefix with TimeUtils.sf_month's formatting of today's date, the same
        // key showWarn writes when the user cancels. A cancel therefore suppresses the storage
        // check until that formatted date changes.
        if (!MMKV.defaultMMKV().decodeBool("not_show_over_images_" + TimeUtils.sf_month.format(Date()), false)) {
            mPresenter.countStorage()
        }

        mPresenter.initAppData(this)
        // 注册设备
        registerDevice()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.checkNet(false)
        mPresenter.checkVersion()
        mPresenter.totalScanHistory()

        if (UserManager.isLoggedIn()) {
            // Elvis binds tighter than ||, so this reads as (user flag ?: false) || (server flag
            // ?: false); either source being true enables the prompt.
            val openRelatePhone = UserManager.userConfig?.openRelatePhone ?: false || (AppConfigManager.configDto?.openRelatePhone ?: false)
            // Only the cancel button stores KEY_SHOW_RELATE_PHONE. Choosing to link the phone
            // leaves the flag unset, so the prompt can return on a later resume.
            if (openRelatePhone && !MMKV.defaultMMKV().decodeBool("KEY_SHOW_RELATE_PHONE", false)) {
                MessageDialogBuilder(this)
                    .apply {
                        setIcon(R.mipmap.icon_tip)
                        setTitle(R.string.tip)
                        isCancelable = true
                        message = "您还没有关联手机号哦，点击去关联"
                        positiveStr = "去关联"
                    }
                    .setNegativeText(R.string.cancel)
                    .apply {
                        setPositiveListener { _, _ ->
                            RelatePhoneActivity.start(this@HomeActivity)
                        }
                        setNegativeListener { _, _ ->
                            MMKV.defaultMMKV().encode("KEY_SHOW_RELATE_PHONE", true)
                        }
                    }
                    .show()
            }
        }

        checkNetworkError()
    }

    /**
     * Fragment的创建
     */
    private fun initFragments() {
        mHomeFragment = HomeFragment()
        mExpressFragment = ExpressFragment()
        mWaHouseFragment = WaHouseFragment()
        mMimeFragment = MimeFragment()
        // Only the home fragment is added here; switchFragment adds each of the others the first
        // time its tab is chosen.
        switchFragment(mHomeFragment)
        currTabIndex = 0
    }

    private fun addTab(tabLayout: TabLayout, text: CharSequence, @DrawableRes icon: Int): TabLayout.Tab {
        val tab = tabLayout.newTab()
        tab.text = text
        tab.setIcon(icon)
        // A transparent background is set on each tab's view.
        tab.view.setBackgroundColor(Color.TRANSPARENT)
        tabLayout.addTab(tab)
        return tab
    }

    private fun checkNetworkError() {
        if (AppConfigManager.configInitialized) {
            val time = MMKV.defaultMMKV().decodeLong("KEY_TIP_NOTE_TIME", 0)
            // Shows the dialog once more than 600,000 ms have elapsed since the stored time. For
            // example, stored 1,000,000 and now 1,700,000 gives 700,000, so the dialog appears; a
            // missing key reads as 0.
            if (SystemClock.elapsedRealtime() - time > 10*60 * 1000) {
                MessageDialogBuilder(this)
                    .apply {
                        setIcon(R.mipmap.icon_tip)
                        setTitle(R.string.tip)
                        isCancelable = false
                        isCanceledOnTouchOutside = false
                        // The dialog cannot be cancelled or left by tapping outside, and the
                        // action does not close it, so the settings button is the only way
                        // forward.
                        isClosedOnAction = false
                        message = "网络异常，请检查您的网络，并打开网络开关"
                        positiveStr = "去设置"

                        setPositiveListener { _, _ ->
                            try {
                                startActivity(Intent().setAction(Settings.ACTION_SETTINGS))
                                // After the settings screen is started, quitApp ends the process.
                                // If startActivity throws, quitApp is skipped and a toast asks the
                                // user to enable the network by hand.
                                quitApp()
                            } catch (e: Exception) {
                                Toast.makeText(this@HomeActivity, "无法进入设置页面,请手动去打开网络", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    .show()
            }
        }

    }

    private fun registerDevice() {
        try {
            val uploadDevice = AppConfigManager.configDto?.uploadDevice ?: false
            if (uploadDevice) {
                val versionName = try {
                    packageManager.getPackageInfo(packageName,0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    ""
                }
                // The flag key mixes the app version name, the privacy version and the server's
                // imeiVersion, so any change to one of these makes the permission request happen
                // again.
                val PARAM_HAS_REQUEST_IMSI = "KEY_HAD_REQUEST_IMSI${versionName}${AppConfigManager.privacyVersion}" + (AppConfigManager.configDto?.imeiVersion ?: "")
                //检查是否包含READ_PHONE_STATE权限
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    if ("oppo" != MyApp.app.channel){
                        // If the permission was already requested for this key and is still not
                        // granted, the device is registered without it and no second request is
                        // made.
                        if (MMKV.defaultMMKV().decodeBool(PARAM_HAS_REQUEST_IMSI, false) && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            mPresenter.registerDevice()
                            return
                        }
                        MMKV.defaultMMKV().encode(PARAM_HAS_REQUEST_IMSI, true)
                        // The flag is saved before the delayed request, so the next launch takes
                        // the branch above. The 500 ms delay posts the request through
                        // MyApp.mainHandler, and request code 111 is handled in
                        // doActionHasPermissions by registering the device.
                        MyApp.mainHandler.postDelayed({
                            checkPermission(arrayOf(Manifest.permission.READ_PHONE_STATE), 111, arrayListOf(Manifest.permission.READ_PHONE_STATE), getString(R.string.permission_phone_tips))
                        },500)
                    } else mPresenter.registerDevice()
                } else mPresenter.registerDevice()

            }
        } catch (e: Exception) {
            // Any exception during registration is printed and swallowed, so startup continues
            // without registering the device.
            e.printStackTrace()
        }
    }

    /**
     * Also called directly from the iv_scan click with code 1. Code 1 opens the scanner with
     * PARAM_FROM_ROUND set, unlike the launch-time scan in onCreate.
     */
    override fun doActionHasPermissions(requestCode: Int?) {
        when (requestCode) {
            1 -> {
                val intentScan = Intent(this, FastScanActivity::class.java)
                intentScan.putExtra("PARAM_SCAN_RESULT", false)
                intentScan.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
                intentScan.putExtra("PARAM_FROM_ROUND", true)
                startActivity(intentScan)
            }

            111 -> mPresenter.registerDevice()
        }
    }

    /**
     * 网络的状态改变
     */
    @SuppressLint("NewApi")
    private fun initNetWatcher() {
        connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request =
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // onAvailable and onLost both call checkNet(true); onResume passes false.
                mPresenter.checkNet(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                mPresenter.checkNet(true)
            }
        }
        connectivityManager?.registerNetworkCallback(
            request,
            networkCallback!!
        )
    }

    @EventCode(code = 30002)
    fun lSuccess() {
        mPresenter.pullExpress()
        mPresenter.countUnLoginData()
        mPresenter.checkVIPDialogShow()
    }

    /**
     * 是否显示信息同步对话框
     */
    override fun showSyncTip(isLogin: Boolean) {
        // No dialog is built unless unsynced data exists and isLogin is true. The dismiss listener
        // clears syncDialog so a later call can show it again.
        if (UserManager.hasUnloginData() && isLogin) {
            if (syncDialog?.isShowing == true) {
                return
            }
            syncDialog = MessageDialog(
                MessageDialogBuilder(this)
                    .apply {
                        setIcon(R.mipmap.icon_tip)
                        setTitle(R.string.tip)
                        message = getString(R.string.tip_sync_unlogin_data)
                        setPositiveText(R.string.ok)
                    }
                    .setNegativeText(R.string.cancel)
                    .apply {
                        setOnDismissListener {
                            syncDialog = null
                        }
                        setPositiveListener { _, _ ->
                            SyncDataActivity.start(this@HomeActivity)
                        }
                    }
            )
            syncDialog!!.show()
        }
    }

    override fun refreshCount() {
        try {
            (mHomeFragment as HomeFragment).refreshCount()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterConn()
        EventBus.getInstance().unregister(this)
        mPresenter.detachView()
    }

    private fun unRegisterConn() {
        // Unregisters only if initNetWatcher got as far as creating both objects.
        if (networkCallback != null && connectivityManager != null) {
            connectivityManager?.unregisterNetworkCallback(networkCallback!!)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The tab is assumed non-null; the !! throws if TabLayout passes null.
        val position = tab!!.position
        currTabIndex = position
        when (position) {
            0 -> switchFragment(mHomeFragment)
            1 -> switchFragment(mExpressFragment)
            3 -> switchFragment(mWaHouseFragment)
            4 -> switchFragment(mMimeFragment)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private fun switchFragment(fragment: Fragment) {
        val ft = mFragmentManager.beginTransaction()
        val fragmentList = mFragmentManager.fragments

        // Every fragment the manager holds is hidden first, so exactly one of them is visible
        // after the commit.
        fragmentList.forEach { ft.hide(it) }

        // First use adds the fragment to fragment_container; later calls only show the existing
        // instance, which keeps its state.
        if (!fragmentList.contains(fragment)) {
            ft.add(R.id.fragment_container, fragment)
        } else {
            ft.show(fragment)
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of losing this transaction if the state is restored.
        ft.commitAllowingStateLoss()
    }

    override fun showUpgradeDialog(versionDto: AppVersionDto) {
        if (upgradeDialog?.isShowing == true) {
            return
        }
        // A new dialog is built on each call unless one is still showing.
        upgradeDialog = VersionUpgradeDialog(this, versionDto.description)
        upgradeDialog!!.show()
    }

    override fun loginSuccess() {
        // Posting 30002 fans the login out to lSuccess here and to any other subscriber of that
        // code.
        EventBus.getInstance().post(30002)
        ToastUtils.showSuccess(getString(R.string.auto_login_success))
        mPresenter.countUnLoginData()
    }

    override fun loginFail() {
        ToastUtils.showToast("自动登录失败，请登录")
        startActivity(Intent(this, LoginActivity::class.java))
    }

    @EventCode(code = 30003)
    fun logout() {
    }

    @EventCode(code = 30008)
    fun vipRefresh() {
        ToastUtils.showSuccess("您已经是尊贵的会员了")
    }

    override fun showVIPDialog() {
        if (vipDialog?.isShowing == true) {
            return
        }
        // The dialog is created once and reused. Its cancel settings are recomputed on every show,
        // so a forced user can dismiss it neither by back press nor by tapping outside.
        if (vipDialog == null) {
            vipDialog = ToVipDialog(this, true)
        }
        vipDialog?.setCanceledOnTouchOutside(!UserManager.isForced())
        vipDialog?.setCancelable(!UserManager.isForced())
        vipDialog?.show()
    }

    override fun showWarn(b: Boolean) {
        // A false argument means the storage limit was not exceeded, so no warning is shown.
        if (!b) {
            return
        }
        MessageDialog(
            MessageDialogBuilder(this)
                .apply {
                    setIcon(R.mipmap.icon_tip)
                    setTitle(R.string.tip)
                    message = "您的扫码识别图片存储过大，推荐删除旧扫码识别图片吗？"
                    positiveStr = "去删除"
                }
                .setNegativeText(R.string.cancel)
                .apply {
                    setNegativeListener { _, _ ->
                        MMKV.defaultMMKV().encode("not_show_over_images_" + TimeUtils.sf_month.format(Date()), true)
                    }
                    setPositiveListener { _, _ ->
                        PhotoManagerActivity.start(this@HomeActivity)
                    }
                }
        ).show()


    }

}
