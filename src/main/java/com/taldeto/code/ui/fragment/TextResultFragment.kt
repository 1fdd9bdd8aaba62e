/*
 * Shows the details of one scanned text code, read from the fragment arguments under
 * "PARAM_SCAN_OBJ", and lets the user copy, edit and annotate it. Taps and long presses either
 * copy values through the host BaseActivity or send edits to a presenter. The presenter then
 * reports back through the TextResultContract.View callbacks at the bottom of the class, which
 * refresh only the affected views. On view creation the fragment also requests a native ad, and
 * when that ad is dismissed or fails to load, non-VIP users may see an upgrade dialog.
 */
package com.taldeto.code.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.gaocang.android.ads.views.NativeAdView
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.TextResultContract
import com.taldeto.code.mvp.presenter.TextResultPresenter
import com.taldeto.code.ui.activity.EditScanPresetActivity
import com.taldeto.code.ui.activity.OneScanResultActivity
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.xuexiang.xui.widget.button.ButtonView

import app.ext.onClick
import app.ext.toContext
import com.gaocang.android.ads.AdListener
import app.ads.AdConfig

import app.util.AppConfigManager
import app.util.DateUtils
import app.util.StringUtils
import app.util.ToastUtils
import app.util.UserManager

import kotlin.properties.Delegates

class TextResultFragment : BaseResultFragment(), TextResultContract.View {
    /**
     * Created lazily on first use, so the same presenter instance serves attachView, every later
     * edit request and detachView.
     */
    private val mPresenter: TextResultContract.Presenter by lazy {
        TextResultPresenter()
    }

    override fun getLayoutId() = com.fjg.android.scan.R.layout.fragment_text_result

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attached before super builds the view, so presenter callbacks made during or after view
        // creation have a view to reach.
        mPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView so the presenter stops calling back into a fragment whose
        // views are gone.
        mPresenter.detachView()
    }

    /**
     * Assigned in onViewCreated; reading it earlier, for example from a callback that arrives
     * before then, throws IllegalStateException.
     */
    private var scanCode: ScanCode by Delegates.notNull()


    /**
     * Sets the shared AdConfig context and index before loading, because the ad view reads them
     * globally. Any exception, including a missing view or a detached activity, is caught and
     * printed so the screen still opens without an ad.
     */
    private fun loadNativeAd() {
        try {
            if (AppConfigManager.isNativeAdEnabled()) {
                AdConfig.context = activity.toContext()
                AdConfig.adIndex = 0

                val nativeAdView = requireView().findViewById<NativeAdView>(R.id.nativeAdView)
                nativeAdView.loadAd(activity!!, "ad_native_simple", AppConfigManager.getOtherNativeRatio(), true, object : AdListener {

                    // Dismissal and failure both lead to the chance-based VIP prompt; a successful
                    // load does nothing further.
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
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    // Shows the VIP dialog to non-VIP users with a random chance
    private fun showVIPTip() {
        try {
            if (!UserManager.isVip()) {
                var isShow = false
                try {
                    // Ten values are drawn from 0 to 7 and one is picked at random, so the dialog
                    // appears when the picked value is 0, about one time in eight. For example, if
                    // index 4 holds 0, isShow becomes true.
                    val randomList = List(10) { (0 until 8).random() }
                    val index = (0 until randomList.size).random()
                    isShow = randomList[index] == 0
                } catch (e: Exception) {
                    // 生成一个随机整数
                    isShow = (0 until 8).random() == 0
                }
                if (isShow) {
                    //弹窗提示功能预览
                    ToVipDialog(activity!!, true).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.loadNativeAd()
        arguments.let {
            // Both non-null assertions and the cast throw if the caller did not put a ScanCode
            // under this key.
            scanCode = it!!.getParcelable<Parcelable>("PARAM_SCAN_OBJ")!! as ScanCode
            CodeInfo.toObj(scanCode)
            if (StringUtils.isEmpty(scanCode.code)) {
                CodeInfo.toObj(scanCode)
            }

            if (StringUtils.isNotEmpty(scanCode.name)) {
                requireView().findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE;
                requireView().findViewById<TextView>(R.id.tv_name).text = scanCode.name
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE;
            }

            if (StringUtils.isEmpty(scanCode.format)) {
                requireView().findViewById<LinearLayout>(R.id.ll_format).visibility = View.GONE;
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_format).visibility = View.VISIBLE;
                requireView().findViewById<TextView>(R.id.tv_format).text = scanCode.format
            }

            // A long press on the name row copies scanCode.name through the host activity, which
            // must be a BaseActivity.
            requireView().findViewById<LinearLayout>(R.id.ll_name).setOnLongClickListener {
                (activity as BaseActivity).doCopy(scanCode.name);
                true
            }

            requireView().findViewById<LinearLayout>(R.id.ll_count).onClick {
                // When mHadDb is false the tap is ignored, so neither the count nor the content
                // can be edited.
                if (!mHadDb) {
                    return@onClick
                }
                KeyInputDailog(getString(com.fjg.android.scan.R.string.pls_input_count), KeyInputDailog.InputCallback {
                    // The entered text goes to the presenter unchanged, and on success
                    // updateCountSuccess shows the string it receives.
                    mPresenter.updateCount(it, scanCode)
                }).apply {
                    inputType = (0x00000002)
                }.show(activity!!.supportFragmentManager)

            }

            requireView().findViewById<TextView>(R.id.tv_content).text = scanCode.code
            requireView().findViewById<TextView>(R.id.tv_count).text = scanCode.count.toString()
            // Shows the character count of the code, for example 3 for "abc".
            requireView().findViewById<TextView>(R.id.tv_str_count).text = scanCode.code.length.toString()
            // Blank notes show a fixed placeholder, and non-empty notes are trimmed for display
            // only.
            requireView().findViewById<TextView>(R.id.tv_desc).text = if (StringUtils.isNotEmpty(scanCode.desc)) scanCode.desc.trim() else "备注：无"
            // The note editor belongs to the host, so this cast requires the fragment to live
            // inside OneScanResultActivity.
            requireView().findViewById<TextView>(R.id.tv_desc).onClick {
                (activity as OneScanResultActivity).showEditMarkDialog()

            }
            requireView().findViewById<TextView>(R.id.tv_time).text = DateUtils.formatTime(scanCode.createTime.toString(), 0)
            requireView().findViewById<ButtonView>(R.id.tv_copy).onClick {
                (activity as BaseActivity).doCopy(scanCode.code);
            }

            requireView().findViewById<TextView>(R.id.tv_content).onClick {
                if (!mHadDb) {
                    return@onClick
                }
                KeyInputDailog(getString(com.fjg.android.scan.R.string.pls_edit_input_content), KeyInputDailog.InputCallback {
                    mPresenter.updateContent(scanCode, it)
                }).apply {
                    // Prefills the dialog with the current code so the user edits it instead of
                    // retyping it.
                    defaultText = scanCode.code
                }.show(activity!!.supportFragmentManager)

            }

            requireView().findViewById<TextView>(R.id.tv_preset).onClick {
                val intent = Intent(activity, EditScanPresetActivity::class.java)
                // Passes the code to the preset editor, and when the user returns, onResume
                // reloads the preset state for that code.
                intent.putExtra("PARAM_PRESET_CODE", scanCode.code)
                startActivity(intent)
            }

            requireView().findViewById<TextView>(R.id.tv_content).setOnLongClickListener {
                (activity as BaseActivity).doCopy(requireView().findViewById<TextView>(R.id.tv_content).text.toString());
                true
            }
            requireView().findViewById<TextView>(R.id.tv_desc).setOnLongClickListener {
                // Checks the raw note rather than the displayed text, so the placeholder itself is
                // never copied.
                if (scanCode.desc.isNullOrEmpty()) {
                    ToastUtils.showWarning("备注为空，复制失败")
                } else {
                    (activity as BaseActivity).doCopy(scanCode.desc);
                }
                true
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the preset button reflects changes made in
        // EditScanPresetActivity.
        mPresenter.loadPreset(scanCode.code)
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)
    }

    override fun showPreset(show: Boolean) {
        // true hides the preset button and false shows it.
        requireView().findViewById<TextView>(R.id.tv_preset).visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun updateSuccess(scanCode: ScanCode) {
        // Uses the same placeholder-and-trim rule as the initial display, but treats
        // whitespace-only notes as blank too.
        requireView().findViewById<TextView>(R.id.tv_desc).text = if (scanCode.desc.isNullOrBlank()) {
            "备注：无"
        } else {
            scanCode.desc.trim()
        }

    }

    override fun updateContentSuccess(scanCode: ScanCode) {
        ToastUtils.showSuccess(getString(com.fjg.android.scan.R.string.update_success))
        // Refreshes both the content and its length, because the length shown earlier came from
        // the old code.
        requireView().findViewById<TextView>(R.id.tv_content).text = scanCode.code
        requireView().findViewById<TextView>(R.id.tv_str_count).text = scanCode.code.length.toString()
    }

    override fun updateCountSuccess(countStr: String) {
        ToastUtils.showSuccess(getString(com.fjg.android.scan.R.string.update_success))
        requireView().findViewById<TextView>(R.id.tv_count).text = countStr
    }

}
