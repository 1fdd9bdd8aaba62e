/*
 * Builds the home screen as a two-column grid of feature tiles and sends each tile's numeric id to
 * a scanner or tool screen. It also shows record and scan counts and a warning for un-uploaded
 * codes, all supplied by the presenter through the View callbacks. The presenter is attached in
 * onCreateView and detached in onDestroyView. Event-bus registration runs from onCreate to
 * onDestroy, so login and merge events can reach the fragment. Each onResume reloads counts and
 * upload state and starts a native-ad load. The ids that initItems assigns must match the branches
 * in the click listener; an id with no branch does nothing.
 */
package com.taldeto.code.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseFragment
import com.taldeto.code.data.HomeItem
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.HomeFContract
import com.taldeto.code.mvp.presenter.HomeFPresenter
import com.taldeto.code.ui.activity.AccurateCheckActivity
import com.taldeto.code.ui.activity.BatchScoreActivity
import com.taldeto.code.ui.activity.ColorQrActivity
import com.taldeto.code.ui.activity.CountNotesActivity
import com.taldeto.code.ui.activity.FastPanActivity
import com.taldeto.code.ui.activity.FastScanActivity
import com.taldeto.code.ui.activity.FileManagerActivity
import com.taldeto.code.ui.activity.FlowLineActivity
import com.taldeto.code.ui.activity.LoginActivity
import com.taldeto.code.ui.activity.RemoteControllerActivity
import com.taldeto.code.ui.activity.ScanHistoryActivity
import com.taldeto.code.ui.activity.ScanNotesActivity
import com.taldeto.code.ui.activity.ScanPresetActivity
import com.taldeto.code.ui.activity.ShoppingPriceActivity
import com.taldeto.code.ui.activity.UnUploadCodesActivity
import com.taldeto.code.ui.adapter.HomeItemAdapter

import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.util.event.EventCode
import app.core.widget.DialogUtils
import app.ext.getScreenWidth
import app.ext.initGridLayout
import app.ext.setOnViewClick

import app.text.util.TextHelper

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(), HomeFContract.View {

    // Created lazily, once per fragment instance; it only reaches a live view between attachView
    // and detachView.
    private val mPresenter: HomeFContract.Presenter by lazy { HomeFPresenter() }
    // Nullable because it is built in onViewCreated, while events registered in onCreate can
    // arrive earlier, hence the safe calls in loginSuccess.
    private var mAdapter: HomeItemAdapter? = null

    companion object {
        /**
         * Used as the request code for tile 4's scan, and matched again in onActivityResult.
         */
        const val REQUEST_SCAN_RESULT = 100
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    // Runs once per view creation and only configures the ad view; the actual load happens in
    // requestAd. The card is shown on success and hidden on failure or dismiss. The ratio list
    // falls back to 1,1,0,1 when no config is loaded. Each catch stops a late callback from
    // crashing if the card view can no longer be reached.
    private fun initNativeAd() {
        if(AppConfigManager.isHomeNativeOpen()) {
            nativeAdView.setup(activity!!, "ad_home_native_express", AppConfigManager.buildRatioMap(AppConfigManager.configDto?.homeNativeRatio ?: listOf(1,1,0,1)), false, object :
                AdListener {
                override fun onSuccess(providerType: String) {
                    try {
                        card_nativeAdView.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailed(message: String?) {
                    try {
                        card_nativeAdView.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onDimiss(providerType: String) {
                    try {
                        card_nativeAdView.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })

        }
    }

    // Called from onResume, so every resume requests a fresh ad while the home native slot is
    // open, and hides the card otherwise.
    private fun requestAd() {
        if(AppConfigManager.isHomeNativeOpen()) {
            card_nativeAdView.visibility = View.VISIBLE
            // ad width: screen width minus a 50dp margin
            AdConfig2.adWidth = getScreenWidth(activity) - (activity!!.resources.displayMetrics.density * 50f + 0.5f).toInt()
            AdConfig2.adHeight = 0
            nativeAdView.loadAd()
        } else {
            card_nativeAdView.visibility = View.GONE

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two columns, with zero spacing passed as the other two arguments.
        recyclerView.initGridLayout(2, 0, 0)
        // The two history labels appear only while ads are enabled.
        if(!AppConfigManager.isAdEnabled()){
            tv_rhistory.visibility = View.GONE
            tv_shistory.visibility = View.GONE
        } else {
            tv_rhistory.visibility = View.VISIBLE
            tv_shistory.visibility = View.VISIBLE
        }

        // The listener switches on item.id rather than the position, so tiles filtered out by
        // initItems do not shift the handlers of the others.
        mAdapter = HomeItemAdapter(initItems())
        mAdapter!!.setOnItemClickListener { _, item, _ ->
            try{
                when(item.id){
                    0 -> startActivity(Intent(activity, ColorQrActivity::class.java))
                    1 ->{
                        // Continuous scanning and tiles 8, 9 and 11 all go through
                        // doActionHasPermissions, which builds the scanner intent.
                        doActionHasPermissions(1)
                    }
                    2 ->{
                        startActivity(Intent(activity, FileManagerActivity::class.java))
                    }
                    3 -> {
                        // Tile 3 needs a logged-in user; otherwise only the login screen opens,
                        // and the check screen is not opened afterwards.
                        if(!UserManager.isLogin()){
                            activity?.let {
                                LoginActivity.start(it)
                            }
                        }else{
                            startActivity(Intent(activity, AccurateCheckActivity::class.java))
                        }
                    }
                    4 ->{
                        // Started for a result: the scanned text returns to onActivityResult,
                        // which forwards it to the price screen.
                        val intent = Intent(activity, FastScanActivity::class.java)
                        intent.putExtra("PARAM_SCAN_RESULT",true)
                        intent.putExtra("PARAM_SCAN_CONFIG",
                            ScanConfig()
                        )
                        startActivityForResult(intent, REQUEST_SCAN_RESULT)
                    }
                    5 ->{
                        startActivity(Intent(activity, ScanPresetActivity::class.java))
                    }
                    6 ->{
                        startActivity(Intent(activity, FastPanActivity::class.java))
                    }
                    7 ->{
                        startActivity(Intent(activity, FlowLineActivity::class.java))
                    }
                    8 ->{
                        doActionHasPermissions(2)

                    }
                    9 -> {
                        doActionHasPermissions(3)
                    }
                    10 -> {
                        RemoteControllerActivity.start(activity!!)
                    }
                    11 -> {
                        doActionHasPermissions(4)
                    }
                    13 -> {
                        CountNotesActivity.start(activity!!)
                    }
                    12 -> {
                        BatchScoreActivity.start(activity!!)
                    }
                    15 -> {
                        startActivity(Intent(activity, FastPanActivity::class.java))
                    }
                }
            } catch (e: Exception){
                e.printStackTrace()
                ToastUtils.show("请稍后重试")
            }
        }
        recyclerView.adapter = mAdapter
        // The three summary rows open the scan history, the notes and the un-uploaded list.
        rv_scans.setOnViewClick { startActivity(Intent(activity, ScanHistoryActivity::class.java)) }
        rv_records.setOnViewClick { startActivity(Intent(activity, ScanNotesActivity::class.java)) }
        ll_unUpload.setOnViewClick { startActivity(Intent(activity, UnUploadCodesActivity::class.java)) }
        initNativeAd()
    }

    // List order is the display order. Tile 0 is left out for one distribution channel, and tile
    // 10 appears only when isAdOpen is true. loginSuccess runs this again so the tiles follow the
    // current config.
    private fun initItems(): List<HomeItem> {
        val list = ArrayList<HomeItem>()
        if("tencent" != MyApp.provider.getInfo().getChannel()){
            list.add(HomeItem(getString(R.string.colors_qrs), R.mipmap.home_app_qrs, 0))
        }

        list.add(HomeItem(getString(R.string.continue_scan), R.mipmap.home_app_fast, 1))
        list.add(HomeItem(getString(R.string.files_manager), R.mipmap.home_app_files, 2))
        list.add(HomeItem(getString(R.string.accurate_scan), R.mipmap.home_app_record, 3))
        if(AppConfigManager.isAdOpen()){
            list.add(HomeItem(getString(R.string.connect_pc), R.mipmap.home_app_connect_pc, 10))
        }
        list.add(HomeItem(getString(R.string.query_history), R.mipmap.home_app_history, 9))
        list.add(HomeItem(getString(R.string.good_compare), R.mipmap.home_app_shopping, 4))
        list.add(HomeItem(getString(R.string.preset_code_0), R.mipmap.home_app_preset, 5))
        list.add(HomeItem(getString(R.string.fast_scan_note), R.mipmap.home_app_pan, 6))
        list.add(HomeItem(getString(R.string.factory_scan), R.mipmap.home_app_liushui, 7))
        list.add(HomeItem(getString(R.string.connect_wifi), R.mipmap.home_app_wifi, 8))

        list.add(HomeItem(getString(R.string.scan_xiangyan), R.mipmap.mime_home_js, 12))
        list.add(HomeItem(getString(R.string.add_contact), R.mipmap.home_app_contact, 11))
        list.add(HomeItem(getString(R.string.churuku), R.mipmap.mime_home_kc, 13))
        list.add(HomeItem(getString(R.string.zhuangxiaong), R.mipmap.mime_pack_box, 15))
        return list
    }

    // Each action opens FastScanActivity with a different set of extras; a null or unknown id
    // starts nothing.
    fun doActionHasPermissions(actionId: Int?){
        when(actionId){
            1 -> {
                val intent = Intent(activity, FastScanActivity::class.java)
                val scanCfg = ScanConfig()
                // Continuous mode is set through both the type label and the continueScan flag on
                // the config.
                scanCfg.type = "连续扫码"
                scanCfg.continueScan = true
                intent.putExtra("PARAM_SCAN_CONFIG",scanCfg)
                startActivity(intent)
            }
            2 ->{
                val intent = Intent(activity, FastScanActivity::class.java)
                // PARAM_SCAN_RESULT false means no result is expected back; the WiFi flag selects
                // WiFi handling.
                intent.putExtra("PARAM_SCAN_RESULT",false)
                intent.putExtra("PARAM_SCAN_WIFI",true)
                intent.putExtra("PARAM_SCAN_CONFIG",
                    ScanConfig()
                )
                startActivity(intent)
            }
            3 ->{
                val intent = Intent(activity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT",false)
                // Query mode is passed inside the config through isQuery, not as a separate extra.
                intent.putExtra("PARAM_SCAN_CONFIG",
                    ScanConfig(isQuery = true)
                )
                startActivity(intent)
            }
            4 ->{
                val intent = Intent(activity, FastScanActivity::class.java)
                intent.putExtra("PARAM_SCAN_RESULT",false)
                // The contact flag selects the contact-scan handling.
                intent.putExtra("PARAM_SCAN_CONTACT",true)
                intent.putExtra("PARAM_SCAN_CONFIG",
                    ScanConfig()
                )
                startActivity(intent)
            }
        }
    }

    // Runs on event 30002: it reloads the upload warning and the counts, then rebuilds the tiles,
    // because the tile list depends on config state.
    @EventCode(code = 30002)
    fun loginSuccess(){
        mPresenter.checkUnUpload()
        mPresenter.loadCounts()
        mAdapter?.g(initItems())
        mAdapter?.notifyDataSetChanged()
    }

    // Event 30005 refreshes the warning and the counts but leaves the tiles unchanged.
    @EventCode(code = 30005)
    fun mergeSuccess(){
        mPresenter.checkUnUpload()
        mPresenter.loadCounts()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass; a cancelled scan or any other request code is ignored.
        if (Activity.RESULT_OK == resultCode && REQUEST_SCAN_RESULT==requestCode) {
            // The declared type is String, so the result is passed on without a null check.
            val result: String = TextHelper.getExtraNonNull(data,"data")
            val intent = Intent(activity, ShoppingPriceActivity::class.java)
            intent.putExtra("PARAM_GOOD_CODE",result)
            startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with unregister in onDestroy, so events are delivered for the fragment's whole
        // lifetime, including while its view is gone.
        EventBus.getInstance().register(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attached before the base class inflates the view, and detached in onDestroyView.
        mPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so counts changed on other screens show up on return.
        mPresenter.checkUnUpload()
        mPresenter.loadCounts()
        // A dialog of type 1 is shown to logged-out users; showWarning dismisses it on every path.
        if (!UserManager.isLogin()) {
            DialogUtils.show(activity, 1)
        }
        requestAd()
    }

    override fun showCounts(
        recordCount: Int,
        scanCount: Int
    ) {
        // Counts are shown as plain decimal text, for example 0 as "0".
        tv_record_count.text = "$recordCount"
        tv_scan_count.text = "$scanCount"
    }

    // A null message is dropped without any toast.
    override fun showError(message: String?) {
        if(null != message){
            ToastUtils.show(message)
        }
    }

    // The warning row shows only for VIP users with a count above 0, so a count of 0 or a non-VIP
    // user hides it. Every path, including the catch, dismisses the dialog and leaves the row in a
    // defined state.
    override fun showWarning(count: Int) {
        try {
            if(UserManager.isVip()){
                ll_unUpload.visibility = if(count > 0) View.VISIBLE else View.GONE
                tv_warning.text = if(!UserManager.isVip() && AppConfigManager.isNewVipControlOn())getString(R.string.unsee_count,count) else getString(R.string.unupload_count,count)
                DialogUtils.dismiss(activity)
            } else {
                DialogUtils.dismiss(activity)
                ll_unUpload.visibility = View.GONE
            }
        } catch (e: Exception){
            DialogUtils.dismiss(activity)
            ll_unUpload.visibility = View.GONE

        }
    }
    // Reloads only the counts, not the upload warning; it is public so other components can
    // trigger it.
    fun refreshCount(){
        mPresenter.loadCounts()
    }
}
