/*
 * Shows one score history record, chosen by a UUID passed in the launching intent, and lets the
 * user edit its check code, comment, state and brand. onCreate attaches the presenter, checks the
 * UUID, wires the edit dialogs and copy actions, and then asks the presenter to load the record.
 * The presenter answers through loadSuccess or loadError, then showQr for the QR image of the
 * record's url, and updateSuccess after each edit. A native ad loads only when the app config
 * permits it, and its dismissal or failure may randomly offer a VIP dialog. The presenter is
 * detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.listItems
import com.gaocang.android.ads.views.NativeAdView
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.mvp.ScoreHistoryDetailContract
import com.taldeto.code.mvp.presenter.ScoreHistoryDetailPresenter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.xuexiang.xui.widget.button.ButtonView

import app.ext.setOnViewClick
import app.ext.printLog
import app.ext.screenWidth
import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import app.core.main.util.event.EventHub

class ScoreHistoryDetailActivity  :BaseActivity(), ScoreHistoryDetailContract.View {


    companion object {
        private const val PARAM_UUID = "PARAM_UUID"
        /**
         * The uuid goes under PARAM_UUID; onCreate finishes at once if that extra comes back null
         * or empty.
         */
        fun start(activity: Activity, uuid: String) {
            activity.startActivity(Intent(activity, ScoreHistoryDetailActivity::class.java).also {
                it.putExtra(PARAM_UUID,uuid)
            })
        }
    }


    /**
     * The presenter is created lazily on its first use, which is attachView in onCreate, and that
     * one instance serves until detachView in onDestroy.
     */
    private val mPresenter: ScoreHistoryDetailContract.Presenter by lazy {
        ScoreHistoryDetailPresenter()
    }
    private fun loadNativeAd(){
        // When unlocked is true the ad loads whatever the other flags are; otherwise both
        // isAdAllowed and openScoreDetailNative must be true, and a null configDto counts as
        // false.
        val shodw = AppConfigManager.unlocked||(AppConfigManager.isAdAllowed()&&(AppConfigManager.configDto?.openScoreDetailNative?:false))
        if(shodw){
            // The AdConfig2 fields are assigned here, so they are already set when load runs.
            AdConfig2.width = screenWidth(this)
            AdConfig2.height = 0
            val nativeAds = findViewById<NativeAdView>(R.id.nativeAdView)
            nativeAds.load(this,
                "ad_native_simple", AppConfigManager.otherNativeRatio, true, object : AdListener {
                    // Dismissal and failure both lead to showVIPTip, so the VIP offer can only
                    // come after the ad closes or fails.
                    override fun onDimiss(providerType: String) {
                        showVIPTip()
                    }

                    override fun onFailed(errorMsg: String?) {
                        showVIPTip()
                    }

                    override fun onSuccess(providerType: String) {}
                    override fun onVerify(code: String?) {
                        printLog(this,code)
                    }
                })
        }
    }
    private fun showVIPTip(){
        // Any exception from the VIP check or the dialog is printed and swallowed, so an ad
        // callback cannot crash the activity through this path.
        try {
            if(!UserManager.isVip()){
                var show = false
                // Roughly a one-in-eight chance of offering the VIP dialog
                try {
                    // Ten values are drawn from 0 to 7 and one of them is picked at random; show
                    // becomes true only when the picked value is 0.
                    val list = (0 until 10).map { (0 until 8).random() }
                    if (list[(0 until list.size).random()] == 0) {
                        show = true
                    }
                }catch (e:Exception){
                    // The fallback makes a single draw with the same odds.
                    show = (0 until 8).random() == 0
                }
                if(show){
                    val dialog = ToVipDialog(this@ScoreHistoryDetailActivity,true)
                    dialog.show()
                }
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }
    /**
     * A null brand, state or check code is shown as empty text, and a null or empty comment shows
     * the placeholder prompt instead.
     */
    override fun loadSuccess(scoreHistory: ScoreHistory) {
        findViewById<TextView>(R.id.tv_content).text = scoreHistory.url
        findViewById<TextView>(R.id.tv_brand).text = scoreHistory.brand?:""
        findViewById<TextView>(R.id.tv_state).text = scoreHistory.state?:""
        findViewById<TextView>(R.id.tv_check).text = scoreHistory.checkCode?:""
        findViewById<TextView>(R.id.tv_time).text = scoreHistory.updateTime
        val comment = scoreHistory.comment
        findViewById<TextView>(R.id.tv_desc).apply {
            if(comment.isNullOrEmpty()){
                text = "填写备注"

            }else{
                text = comment
            }
        }
        // The QR bitmap built from the url comes back through showQr.
        mPresenter.makeQrImg(scoreHistory.url)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must be attached before loadDetail and before any dialog callback, because
        // their results are routed back to this view.
        mPresenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = "集收条码详情"
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
        val uuid = intent.getStringExtra(PARAM_UUID)
        // The return after finish keeps the listeners from being wired and stops loadDetail from
        // running without an id.
        if(uuid.isNullOrEmpty()){
            ToastUtils.show("参数有误")
            finish()
            return
        }
        // The ad is requested only after the UUID check passes, so a bad launch makes no ad
        // request.
        loadNativeAd()
        findViewById<LinearLayout>(R.id.ll_check).setOnViewClick {
            // No id is passed with the edit; the presenter applies it to the record it loaded
            // through loadDetail.
            KeyInputDailog("请输入校验码",true, onInput = { content ->
                mPresenter.updateCheckCode(content)
            }).showDialog(supportFragmentManager)
        }
        findViewById<LinearLayout>(R.id.ll_desc).setOnViewClick {
            KeyInputDailog("请输入备注",true, onInput = { content ->
                mPresenter.updateComment(content)
            }).showDialog(supportFragmentManager)
        }
        // A long press copies the displayed url when it is not empty, and returning true consumes
        // the event.
        findViewById<TextView>(R.id.tv_content).setOnLongClickListener {
            val content = findViewById<TextView>(R.id.tv_content).text.toString()
            if(content.isNullOrEmpty()){
            }else{
                doCopy(findViewById<TextView>(R.id.tv_content).text.toString())
            }
            true
        }
        findViewById<ButtonView>(R.id.tv_copy).setOnViewClick {
            // The presenter builds the copy text; a null or empty result copies nothing.
            val copyContent = mPresenter.getCopyContent()
            if(copyContent.isNullOrEmpty()){
            }else{
                doCopy(copyContent)
            }
        }
        findViewById<LinearLayout>(R.id.ll_state).setOnViewClick {
            MaterialDialog(this@ScoreHistoryDetailActivity,
                BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                // Both the chosen text and its index from score_states go to updateState, and the
                // sheet closes after each selection.
                listItems(com.fjg.android.scan.R.array.score_states){
                        _, index, text ->
                    mPresenter.updateState(text.toString(),index)
                    dismiss()
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_brand).setOnViewClick {
            KeyInputDailog("请输入品牌",true, onInput = { content ->
                mPresenter.updateBrand(content)
            }).showDialog(supportFragmentManager)
        }
        mPresenter.loadDetail(uuid)
    }

    /**
     * Posts 80002 on EventHub, then refreshes the editable fields with the same null rules as
     * loadSuccess; the url, time and QR image stay unchanged.
     */
    override fun updateSuccess(scoreHistory: ScoreHistory) {
        EventHub.getInstance().post(80002)
        findViewById<TextView>(R.id.tv_check).text = scoreHistory.checkCode?:""
        findViewById<TextView>(R.id.tv_state).text = scoreHistory.state?:""
        findViewById<TextView>(R.id.tv_brand).text = scoreHistory.brand?:""
        val comment = scoreHistory.comment
        if(comment.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_desc).text = "填写备注"

        }else{
            findViewById<TextView>(R.id.tv_desc).text = comment
        }
    }

    /**
     * A null message skips the toast, but the activity still finishes.
     */
    override fun loadError(errorMsg: String?) {
        errorMsg?.let {
            ToastUtils.show(it)
        }
        finish()
    }

    override fun layoutId() = com.fjg.android.scan.R.layout.activity_score_history_detail
    override fun showQr(bitmap: Bitmap?) {
        findViewById<ImageView>(R.id.iv_qr).setImageBitmap(bitmap)
    }
    /**
     * Detaching stops the presenter from calling back into a destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
