/*
 * Shows one scan record passed in the launching intent, hosts a result fragment that the presenter
 * picks for the code text, and manages an optional attached image and an editable note. The
 * ScanCode from the intent is handed to the fragment as arguments. The presenter then reports back
 * through the View callbacks, which update the screen and the fragment. The image path is looked
 * up from scanCode.image, then the MMKV key "DATA_IMG_" plus uuid, then ImageModel paths. The
 * presenter is attached in onCreate and detached in onDestroy, and EventCenter registration is
 * paired the same way.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.ext.onClick
import app.ext.showToast
import app.ext.verify
import com.fjg.android.scan.R
import com.gaocang.android.ads.AdListener
import com.taldeto.code.base.BaseActivity
import core.app.base.media.PickedImage
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.OneScanResultContract
import com.taldeto.code.mvp.model.ImageModel
import com.taldeto.code.mvp.presenter.OneScanResultPresenter
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.taldeto.code.ui.fragment.BaseResultFragment
import app.util.AppConfigManager
import com.taldeto.code.util.DateHelper
import app.util.ImagePicker
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventCenter
import com.tencent.mmkv.MMKV
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_one_scan_result.*
import java.io.File
import kotlin.properties.Delegates

class OneScanResultActivity : BaseActivity(), OneScanResultContract.View {

    companion object {
        /**
         * Intent extra keys; PARAM_SCAN_OBJ is reused as the fragment argument key for the same
         * ScanCode.
         */
        const val PARAM_SCAN_OBJ = "PARAM_SCAN_OBJ"
        const val PARAM_FROM_TYPE = "PARAM_FROM_TYPE"
        const val PARAM_SCAN_IMAGE = "PARAM_SCAN_IMAGE"
        const val PARAM_NOEDIT = "PARAM_NOEDIT"
        const val DESC_EMPTY = "备注：无"
        /**
         * Request code that onActivityResult matches to recognise the image picker's result.
         */
        private const val REQUEST_PICK_IMG = 0x0a
    }

    /**
     * Created lazily, so the attachView call in onCreate is what first builds the presenter.
     */
    internal val mPresenter: OneScanResultContract.Presenter by lazy {
        OneScanResultPresenter()
    }
    /**
     * Reading this before onCreate assigns it throws IllegalStateException from Delegates.notNull.
     */
    var scanCode: ScanCode by Delegates.notNull()
    /**
     * Defaults to true until the presenter calls showIsLocalResult; when false, note editing is
     * refused.
     */
    var mHadDb = true
    /**
     * Only seeded in onCreate when the code text is null or empty; otherwise it starts as "", so
     * any non-blank first note counts as a change in updateMark.
     */
    private var lastDesc = ""
    private var mCurrentFragment: BaseResultFragment? = null

    public override fun layoutId() = R.layout.activity_one_scan_result


    override fun onDestroy() {
        super.onDestroy()
        EventCenter.getInstance().unregister(this)
        mPresenter.detachView()
    }

    override fun showError(message: String) {
        showToast(this, message)
    }

    /**
     * Stores the new path on the in-memory record before redrawing, so the record passed to later
     * updates carries it.
     */
    override fun showImage(image: String) {
        scanCode.image = image
        handShowImage(image)
    }

    private var fromType = 0
    private var fromImage = false

    /**
     * Dereferences mCurrentFragment with !!, so it relies on onCreate having set the fragment
     * before loadCodeLocal runs.
     */
    override fun showIsLocalResult(mHadDb: Boolean) {
        this.mHadDb = mHadDb
        mCurrentFragment!!.setMHadDb(mHadDb)
    }

    /**
     * Set from PARAM_NOEDIT; when true, showEditMarkDialog refuses to open.
     */
    private var noEditMark = false
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventCenter.getInstance().register(this)
        fromType = intent.getIntExtra(PARAM_FROM_TYPE, 0)
        mPresenter.attachView(this)
        //获取参数
        fromImage = intent.getBooleanExtra(PARAM_SCAN_IMAGE, false)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_title.setText(R.string.scan_result)
        //获取参数
        scanCode = intent.getParcelableExtra(PARAM_SCAN_OBJ)!!
        val rawValue = scanCode.code
        if (rawValue.isNullOrEmpty()) {

            CodeInfo.toObj(scanCode)

            lastDesc = scanCode.desc
        }
        toolbar.inflateMenu(R.menu.menu_only_delete)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_delete) {
                MaterialDialog(this).show {
                    title(R.string.tip)
                    message(R.string.delete_record)
                    positiveButton(R.string.ok, click = OneScanResultDeleteConfirmCallback(this@OneScanResultActivity))
                    negativeButton(R.string.cancel)
                    debugMode(false)
                    lifecycleOwner(this@OneScanResultActivity)
                }
            }
            // Returning true marks every menu click as handled, including items other than delete.
            true
        }
        float_back.onClick {
            finish()
        }


        noEditMark = intent.getBooleanExtra(PARAM_NOEDIT, false)
        val fragmentParams = Bundle()
        fragmentParams.putParcelable(PARAM_SCAN_OBJ, scanCode)
        // The presenter chooses the fragment type from the code text, and !! throws if it returns
        // null. commitAllowingStateLoss avoids an exception when state is already saved, but the
        // transaction may then be lost.
        mCurrentFragment = mPresenter.getFragment(scanCode.code)!!
        mCurrentFragment!!.arguments = fragmentParams
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_container, mCurrentFragment!!)
            .commitAllowingStateLoss()
        // Runs after mCurrentFragment is assigned because the resulting showIsLocalResult callback
        // uses it.
        mPresenter.loadCodeLocal(scanCode.uuid)
        // The record's own image path takes priority; the MMKV entry is only read when that path
        // is null or empty.
        val path = if (!scanCode.image.isNullOrEmpty()) {
            scanCode.image!!
        } else {
            MMKV.defaultMMKV().decodeString("DATA_IMG_" + scanCode.uuid)
        }
        var imgPath: String? = path
        // If both earlier sources are empty, getImgPath is tried and getImgPath2 is the fallback
        // when the first is empty or points to a missing file.
        if (imgPath.isNullOrEmpty()) {
            val imgModel = ImageModel.INSTANCE
            imgPath = ImageModel.getImgPath(scanCode.uuid)
            if (imgPath.isNullOrEmpty() || !File(imgPath).exists()) {
                imgPath = ImageModel.getImgPath2(scanCode.uuid)
            }
        }
        iv_add_img.onClick {
            ImagePicker.pick(this@OneScanResultActivity, REQUEST_PICK_IMG)
        }
        // A null path becomes "", which handShowImage treats as having no image.
        handShowImage(imgPath ?: "")
        loadInterAd()
    }

    /**
     * An empty path or missing file switches to the no-image layout and removes the stale MMKV
     * entry. An existing file is loaded center-cropped with Glide and wired to open a preview or
     * to delete it.
     */
    private fun handShowImage(path: String?) {
        if (path.isNullOrEmpty() || !File(path).exists()) {
            rl_has_image.visibility = View.GONE
            ll_no_image.visibility = View.VISIBLE
            ll_no_content.visibility = View.GONE
            tv_add_image.visibility = View.VISIBLE
            // Tapping the add text reveals the ll_no_content panel and hides itself; the picker
            // itself opens from iv_add_img.
            tv_add_image.onClick {
                ll_no_content.visibility = View.VISIBLE
                tv_add_image.visibility = View.GONE
            }
            MMKV.defaultMMKV().remove("DATA_IMG_" + scanCode.uuid)
        } else {
            rl_has_image.visibility = View.VISIBLE
            ll_no_image.visibility = View.GONE
            val request = Glide.with(this).asDrawable()
            request.load(path)
            request.centerCrop().into(iv_reg)
            iv_reg.onClick {
                RemoteImagePreviewActivity.start(
                    this@OneScanResultActivity,
                    path,
                    false,
                    scanCode.code + "\n" + DateHelper.format(
                        scanCode.scanTime.toString(),
                        2
                    )
                )
            }
            ll_delete.onClick {
                MaterialDialog(this).show {
                    title(R.string.tip)
                    message(text = getString(R.string.delete_scan_image))
                    positiveButton(R.string.ok) {
                        deleteImage(path)
                    }
                    negativeButton(R.string.cancel)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or cancelled picks are ignored. A successful pick goes to the
        // presenter, whose showImage callback later redraws the image.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMG) {
            val pick: PickedImage? = ImagePicker.parseResult(this, data)
            if (pick != null && !pick.path.isNullOrBlank()) {
                mPresenter.getImage(scanCode.uuid, pick)
            } else {
                val failText = getString(R.string.get_img_failed)
                showError(failText)
            }
        }
    }

    /**
     * Ads are allowed when the app is unlocked, or when ads are allowed and the config enables the
     * result interstitial. interAdCount p then decides: a negative value never loads, 0 always
     * loads, and for p above 0 ten random values from 0 to p−1 are drawn and one is picked at
     * random. That gives about a 1 in p chance; for example, p = 4 loads on roughly a quarter of
     * visits.
     */
    private fun loadInterAd() {
        var allow = false
        if (AppConfigManager.isUnlocked) {
            allow = true
        } else {
            if (AppConfigManager.isAdAllowed() && AppConfigManager.configDto?.openResultInterAd == true) {
                allow = true
            }
        }
        if (allow) {
            val p = AppConfigManager.interAdCount
            val bsuc = if (p < 0) {
                false
            } else if (p == 0) {
                true
            } else {
                val l = ArrayList<Int>(10)
                try {
                    for (i in 0 until 10) {
                        l.add((0 until p).random())
                    }
                    l[(0 until l.size).random()] == 0
                } catch (e: Exception) {
                    (0 until p).random() == 0
                }
            }
            if (bsuc) {
                //加载插屏
                try {
                    // Exceptions from loading are printed and swallowed so the result screen still
                    // opens.
                    interAdView.loadAd(this, "ad_inter", AppConfigManager.interRatio, true, object : AdListener {
                        override fun onSuccess(providerType: String) {
                        }

                        override fun onVerify(info: String?) {
                            verify(info)
                        }

                        override fun onDimiss(providerType: String) {
                        }

                        // A failed interstitial may be replaced by the VIP prompt.
                        override fun onFailed(failMsg: String?) {
                            showVIPTip()
                        }

                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Uses the same sampling as loadInterAd with p fixed at 6, so non-VIP users see ToVipDialog on
     * about one in six calls; errors are only printed.
     */
    private fun showVIPTip() {
        try {
            if (!UserManager.isVip()) {
                val p = 6
                val bsuc = try {
                    val l = ArrayList<Int>(10)
                    for (i in 0 until 10) {
                        l.add((0 until p).random())
                    }
                    l[(0 until l.size).random()] == 0
                } catch (e: Exception) {
                    (0 until p).random() == 0
                }
                if (bsuc) {
                    ToVipDialog(this, true).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Note editing is refused with a toast when the record is not local or PARAM_NOEDIT was set.
     * Otherwise the input dialog is prefilled with the current note, or "" if it is null or empty.
     */
    fun showEditMarkDialog() {
        if (!mHadDb) {
            ToastUtils.showText("不支持编辑备注")
            return
        }
        if (noEditMark) {
            ToastUtils.showText("不允许编辑备注")
            return
        }
        val desc = scanCode.desc
        KeyInputDailog(if (!desc.isNullOrEmpty()) desc else "", getString(R.string.pls_input_mark), true) {
            scanCode.desc = it
            updateMark(scanCode)
        }.showDialog(supportFragmentManager)
    }

    /**
     * For a local record, event 20003 with the note is posted only when the trimmed note differs
     * from lastDesc and is non-empty, and the presenter is then asked to save the record.
     * Otherwise event 40001 carries the whole record and success is reported at once.
     */
    private fun updateMark(scanCode: ScanCode) {
        if (mHadDb) {
            try {
                if (scanCode.desc.trim() != lastDesc.trim()) {
                    lastDesc = scanCode.desc
                    if (!scanCode.desc.isNullOrEmpty()) {
                        EventCenter.getInstance().post(20003, scanCode.desc)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mPresenter.doUpdate(scanCode)
        } else {
            EventCenter.getInstance().post(40001, scanCode)
            updateSuccess()
        }
    }

    /**
     * Passes the updated record to the hosted fragment so it can refresh its display.
     */
    override fun updateSuccess() {
        mCurrentFragment!!.updateSuccess(scanCode)
        ToastUtils.showTextRes(R.string.update_success)
    }


    /**
     * Clears the MMKV path, deletes the file, and has the presenter store an empty image path.
     * File.delete reports failure only through its ignored return value.
     */
    internal fun deleteImage(path: String) {
        MMKV.defaultMMKV().remove("DATA_IMG_" + scanCode.uuid)
        File(path).delete()
        mPresenter.doUpdateImage(scanCode.uuid, "")
    }

    override fun deleteSuccess() {
        showToast(this, getString(R.string.delete_success))
        // RESULT_OK tells the launching activity that the record was deleted before this screen
        // closes.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
