/*
 * Shows one scanned code as a web address and lets the user open, copy, edit and annotate it.
 * onViewCreated reads the ScanCode record from the arguments, fills the name, format, count,
 * content, remark and time views, and wires the click handlers. Count and content edits go to the
 * presenter, which reports back through updateCountSuccess, updateContentSuccess, updateSuccess or
 * showError. The presenter is attached in onCreateView and detached in onDestroyView, so its
 * callbacks only arrive while the views exist. A native ad is loaded first, and a failed or
 * dismissed ad may lead to a membership prompt.
 */
package com.taldeto.code.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.TextResultContract
import com.taldeto.code.mvp.presenter.TextResultPresenter
import com.taldeto.code.ui.activity.OneScanResultActivity
import com.taldeto.code.ui.activity.WebActivity
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.URIParsedResult

import kotlinx.android.synthetic.main.fragment_url_result.*
import kotlin.properties.Delegates

import ads.config.AdConfig2
import com.gaocang.android.ads.AdListener
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.StringUtils
import app.util.ToastUtils
import app.util.UserManager
import app.ext.setOnSafeClick
import app.ext.toAdContext

import java.util.ArrayList

class UrlResultFragment : BaseResultFragment(), TextResultContract.View {

    private var mUrl: String? = null
    /**
     * Reading this before onViewCreated assigns it throws; onResume reads it, which the fragment
     * lifecycle runs after onViewCreated.
     */
    private var scanCode: ScanCode by Delegates.notNull()

    override fun getLayoutId() = R.layout.fragment_url_result

    private val mPresenter: TextResultContract.Presenter by lazy { TextResultPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 加载原生广告
        loadNativeAd()

        // The arguments must hold a ScanCode under "PARAM_SCAN_OBJ", or the non-null assertions
        // throw.
        scanCode = arguments!!.getParcelable<ScanCode>("PARAM_SCAN_OBJ")!!
        CodeInfo.toObj(scanCode)

        if (StringUtils.isNotEmpty(scanCode.name)) {
            ll_name.visibility = View.VISIBLE
            tv_name.text = scanCode.name
        } else {
            ll_name.visibility = View.GONE
        }
        if (StringUtils.isEmpty(scanCode.format)) {
            ll_format.visibility = View.GONE
        } else {
            ll_format.visibility = View.VISIBLE
            tv_format.text = scanCode.format
        }
        // A null code is parsed as an empty string, and the format is always given as QR_CODE
        // whatever the stored format says.
        val resultParser: ParsedResult = ResultParser.parseResult(Result(scanCode.code ?: "", null, null, BarcodeFormat.QR_CODE))
        // The cast requires the parsed result to be a URI result; any other parsed type makes it
        // throw here.
        val uriResult = resultParser as URIParsedResult
        mUrl = uriResult.getURI()

        // 调用次数
        ll_count.setOnSafeClick {
            // The count can only be edited when mHadDb is true; otherwise the tap does nothing.
            if (!mHadDb) return@setOnSafeClick
            KeyInputDailog(getString(R.string.pls_input_count), {
                mPresenter.updateCount(it, scanCode)
            }).apply {
                // Restricts the dialog to a numeric keyboard; the entered text goes to updateCount
                // unchanged.
                inputType = InputType.TYPE_CLASS_NUMBER
            }.show(activity!!.supportFragmentManager)
        }
        tv_count.text = scanCode.count.toString()
        tv_content.text = mUrl
        tv_desc.text = if (StringUtils.isNotEmpty(scanCode.desc)) scanCode.desc!!.trim() else "备注：无"
        tv_desc.setOnSafeClick {
            (activity as OneScanResultActivity).showEditMarkDialog()
        }
        tv_time.text = DateFormatter.format(scanCode.createTime.toString(), 0)
        // 打开页面
        tv_browse.setOnSafeClick {
            val url = mUrl!!
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            try {
                // Wraps the VIEW intent in a chooser so the user picks the browser; if starting it
                // throws, the catch opens the in-app WebActivity with the same URL instead.
                activity!!.startActivity(Intent.createChooser(intent, "请选择浏览器"))
            } catch (e: Exception) {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("PARAM_URL", url)
                intent.putExtra("PARAM_TITLE", "访问网址")
                activity!!.startActivity(intent)
            }
        }
        // 编辑内容
        tv_content.setOnSafeClick {
            if (!mHadDb) return@setOnSafeClick
            KeyInputDailog(getString(R.string.pls_edit_input_content), {
                mPresenter.updateContent(scanCode, it)
            }).apply {
                // The edit dialog starts from the raw stored code, not from the parsed mUrl.
                defaultText = scanCode.code
            }.show(activity!!.supportFragmentManager)
        }
        tv_content.setOnLongClickListener {
            (activity as BaseActivity).doCopy(tv_content.text.toString())
            // Returning true consumes the long press, so the normal click handler that opens the
            // edit dialog does not also fire.
            return@setOnLongClickListener true
        }
        tv_desc.setOnLongClickListener {
            if (scanCode.desc.isNullOrEmpty()) {
                ToastUtils.showInfo("备注为空，复制失败")
            } else {
                (activity as BaseActivity).doCopy(scanCode.desc!!)
            }
            return@setOnLongClickListener true
        }
    }

    /**
     *  加载原生广告
     */
    private fun loadNativeAd() {
        // Any exception while setting up the ad is printed and swallowed, so the rest of the
        // screen still loads.
        try {
            if (!AppConfigManager.isFnnativeAd()) {
                return
            }

            AdConfig2.context = activity.toAdContext()
            AdConfig2.adType = 0

            nativeAdView.loadAd(
                activity!!,
                "ad_native_simple",
                AppConfigManager.otherNativeRatio(),
                true,
                object : AdListener {
                    // A successful ad does nothing; a failure and a dismissal both go to
                    // showVIPTip.
                    override fun onSuccess(providerType: String) {}

                    override fun onFailed(str: String?) {
                        showVIPTip()
                    }

                    override fun onDimiss(providerType: String) {
                        showVIPTip()
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showVIPTip() {
        try {
            // Members never see the prompt.
            if (UserManager.isVip()) return
            // 随机决定是否弹出会员提示
            var show = false
            try {
                // Fills ten slots with random values from 0 to 7, then picks one slot at random.
                // The prompt appears only if that slot holds 0, so each call shows it with a
                // chance of one in eight. For example, slots [5, 0, 3, …] and index 1 give 0, so
                // show becomes true.
                val sets = ArrayList<Int>(10)
                for (i in 0 until 10) {
                    val rnd = (0 until 8).random()
                    sets.add(rnd)
                }

                val rnd = (0 until sets.size).random()
                if (sets[rnd] == 0) {
                    show = true
                }
            } catch (e: Exception) {
                // If the list step throws, a single draw from 0 to 7 decides instead, with the
                // same one-in-eight chance.
                val rnd = (0 until 8).random()
                if (rnd == 0) {
                    show = true
                }
            }
            if (show) {
                ToVipDialog(activity!!, true).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun updateSuccess(scanCode: ScanCode) {
        // A null or blank remark shows the placeholder text; otherwise the remark is shown
        // trimmed.
        tv_desc.text = if (!scanCode.desc.isNullOrBlank()) scanCode.desc!!.trim() else "备注：无"
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter again on every resume, so the preset marker is refreshed after
        // returning from other screens.
        mPresenter.loadPreset(scanCode.code)
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)
    }

    override fun showPreset(isShow: Boolean) {
        // A true result hides tv_preset, and a false result shows it.
        if (isShow) {
            tv_preset.visibility = View.GONE
        } else {
            tv_preset.visibility = View.VISIBLE
        }
    }

    override fun updateContentSuccess(scanCode: ScanCode) {
        ToastUtils.showSuccess(getString(R.string.update_success))
        // Only the displayed text changes; mUrl keeps the address parsed in onViewCreated.
        tv_content.text = scanCode.code
    }

    override fun updateCountSuccess(countStr: String) {
        ToastUtils.showSuccess(getString(R.string.update_success))
        tv_count.text = countStr
    }

}
