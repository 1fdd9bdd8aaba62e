/*
 * Shows the contents of a scanned Wi-Fi QR code. onViewCreated reads the ScanCode from the
 * fragment arguments and parses its text with ZXing into a WifiParsedResult, then fills the
 * network name, password, encryption, format, note and time views. The presenter is attached in
 * onCreateView and detached in onDestroyView, and updateSuccess refreshes the note after a
 * presenter update. A native ad loads first; if it is dismissed or fails, showVIPTip may open the
 * VIP dialog. pwdText holds the unquoted password that the copy button uses.
 */
package com.taldeto.code.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gaocang.android.ads.views.NativeAdView
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.TextResultContract
import com.taldeto.code.mvp.presenter.TextResultPresenter
import com.taldeto.code.ui.activity.OneScanResultActivity
import com.taldeto.code.ui.dialog.ToVipDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.WifiParsedResult
import kotlinx.android.synthetic.main.fragment_wifi_result.*
import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ToastUtils
import app.util.UserManager
import app.ext.setOnClick
import app.ext.toAdContext
import kotlin.properties.Delegates

class WifiResultFragment : BaseResultFragment(), TextResultContract.View {

    /**
     * The notNull delegate throws IllegalStateException if scanCode is read before onViewCreated
     * assigns it.
     */
    private var scanCode: ScanCode by Delegates.notNull()
    private var pwdText: String?=null
    override fun getLayoutId(): Int {
        return com.fjg.android.scan.R.layout.fragment_wifi_result
    }

    private val mPresenter:TextResultContract.Presenter by lazy { TextResultPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Pairs with detachView in onDestroyView, so the presenter holds this view only while the
        // fragment's view exists.
        mPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    private fun loadNativeAd() {
        // Any exception from ad loading, including a null activity hitting activity!!, is caught
        // and printed, so the rest of onViewCreated still runs.
        try {
            if (AppConfigManager.isNativeAdOn()){
                AdConfig2.context = toAdContext(activity)
                AdConfig2.scene = 0
                nativeAdView.loadNativOnAd(activity!!,"ad_native_simple", AppConfigManager.getOtherNativeRatio(),
                    true,object :AdListener{

                        override fun onDimiss(providerType: String) {
                            showVIPTip()
                        }

                        override fun onFailed(error: String?) {
                            showVIPTip()
                        }

                        override fun onSuccess(providerType: String) {
                        }

                    })
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadNativeAd()

        // Both !! operators throw if the arguments or the "PARAM_SCAN_OBJ" parcel are missing.
        scanCode = arguments!!.getParcelable<ScanCode>("PARAM_SCAN_OBJ")!!
        CodeInfo.toObj(scanCode)
        // A null code is parsed as empty text. The Result carries no raw bytes or result points,
        // and QR_CODE is given as its format.
        val result = ResultParser.parseResult(
            Result(
                scanCode.code?:"", null, null,
                BarcodeFormat.QR_CODE
            )
        )

        val wifiResult = result as WifiParsedResult

        tv_wifi_name.text = wifiResult.ssid

        pwdText = wifiResult.password

        // strip the surrounding quotes from a quoted password
        if (pwdText?.startsWith("\"")?:false){
            // The quotes are removed only when both ends have one. For example, "pass" in quotes
            // becomes pass, while a value quoted on one side only is kept as it is.
            if (pwdText!!.endsWith("\"")){
                pwdText = pwdText!!.substring(1,pwdText!!.length -1)
            }
        }
        // The format row is hidden when the format is null or empty.
        if (scanCode?.format.isNullOrEmpty()){
            ll_format.visibility = View.GONE
        }else{
            ll_format.visibility = View.VISIBLE
            tv_format.text = scanCode?.format
        }
        tv_wifi_pwd.text = pwdText
        tv_wifi_ency.text = wifiResult.networkEncryption

        // A null or blank note shows the placeholder text; any other note is trimmed before it is
        // shown.
        tv_desc.text = if (scanCode?.desc.isNullOrBlank()) "备注：无" else scanCode?.desc!!.trim()
        tv_desc.setOnClick {
            (activity as OneScanResultActivity).showEditMarkDialog()
        }
        tv_desc.setOnLongClickListener {
            if (!scanCode?.desc.isNullOrEmpty()) {
                (activity as BaseActivity).doCopy(scanCode?.desc)
            }else{
                ToastUtils.showMessage("备注为空，复制失败")
            }
            // Returning true marks the long press as handled.
            return@setOnLongClickListener true
        }



        tv_time.text = DateFormatter.format(scanCode.createTime.toString(), 0)
        tv_copy.setOnClick {
            // Copies the unquoted password and shows a toast instead when it is null or empty.
            if (!pwdText.isNullOrEmpty()) {
                (activity as BaseActivity).doCopy(pwdText!!)
            }else{
                ToastUtils.showToast("密码为空")
            }
        }
    }

    private fun showVIPTip() {
        try {
            if (UserManager.isVip()){
                return
            }

            // shows the VIP dialog with a chance of about one in eight
            var needShow: Boolean
            try {
                // Ten values are each drawn from 0 to 7, and one of them is then picked at random.
                // The dialog shows when that value is 0. If this throws, a single draw is used
                // instead.
                val randomSet = List(10) { (0 until 8).random() }
                val index = (0 until randomSet.size).random()
                needShow= randomSet[index]==0
            }catch (e:Exception){
                needShow= (0 until 8).random()==0
            }

            if (needShow) {
                ToVipDialog(activity!!,true).show()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * The presenter calls this after the note changes, and it applies the same placeholder rule as
     * onViewCreated.
     */
    override fun updateSuccess(scanCode: ScanCode) {
        tv_desc.text = if (scanCode?.desc.isNullOrBlank()) "备注：无" else scanCode?.desc!!.trim()
    }

    override fun showError(message: String) {
        ToastUtils.showToast(message)
    }

    /**
     * This screen does nothing on these presenter callbacks.
     */
    override fun showPreset(needPreset: Boolean) {
    }

    override fun updateContentSuccess(scanCode: ScanCode) {
    }

    override fun updateCountSuccess(countStr: String) {
    }
}
