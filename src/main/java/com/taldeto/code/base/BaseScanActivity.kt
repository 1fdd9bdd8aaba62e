/*
 * Base screen for camera barcode scanning: it builds a full-screen ScanView, sets up a continuous
 * decoder from saved format and delay settings, and sends each batch of decoded barcodes through
 * filtering, cleanup and optional cut rules. Subclasses supply getScanConfig and receive the final
 * results in onRealSuccess. Results come from the camera callback, manual input, a picked image or
 * a cropped image, and all of them pass through onSuccess. The shared flags pauseScan,
 * inputControlScan and showInterAd decide whether the lifecycle callbacks start the camera and
 * whether camera results are handled. Network state and cut rules load in the background into
 * fields that later calls read.
 */
package com.taldeto.code.base

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.gaocang.barcodescanner.BarcodeView
import com.taldeto.code.MyApp
import com.taldeto.code.R
import com.taldeto.code.data.ResultInterceptItem
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.ui.activity.ScanBarcodeFromFileActivity
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.view.ScanView
import com.taldeto.code.ui.view.ScanView.ScanAction
import com.tencent.mmkv.MMKV

import app.ext.applyToView
import app.ext.getPathFromUri
import app.ext.isNetworkAvailable
import app.ext.showToast
import app.util.ActivityStack
import app.util.AppConfigManager
import app.main.common.util.BarcodeFormats
import app.util.JsonUtils
import app.main.common.util.NetworkChecker
import app.util.SoundPlayer
import app.util.SoundPlayerImpl
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import core.scan.common.ScanResult
import com.gaocang.android.ads.AdListener as InterAdListener
import app.scan.barcode.BarcodeCallback
import app.scan.barcode.ScanDecoderFactory
import app.scan.decode.BitmapDecoder
import app.widget.ui.dialog.tip.core.TipDialog

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

import kotlin.properties.Delegates
import kotlin.system.exitProcess

/**
 * Subclasses must return a non-null config from getScanConfig, because onCreate dereferences it
 * with !!.
 */
abstract class BaseScanActivity : BaseActivity(), ScanView.OnScanRollActionListener {
    /**
     * Set by the CLOSE action; while it is true, pauseScan and resumeScan do nothing, so only OPEN
     * can restart scanning.
     */
    private var inputControlScan: Boolean = false
    /**
     * Measured width of the ll_switch panel. It stays 0 until the first layout pass, and
     * switchLSBlock does nothing while it is 0.
     */
    private var layoutWidth = 0
    private var isHidden = false
    /**
     * True after pauseScan; onResume and onPause then leave the camera alone, so a paused scanner
     * stays paused across lifecycle changes.
     */
    private var pauseScan: Boolean = false
    /**
     * Loaded from KEY_PC_SCAN_PLUS and copied into BitmapDecoder.canRegco in onCreate and again on
     * every onResume.
     */
    private var scanPlus: Boolean = false
    private var autoSaveImg: Boolean = false
    private var loadedInterAd: Boolean = false
    /**
     * While true, the camera callback drops every decoded batch. The interstitial listener sets it
     * to true when an ad shows and back to false on dismiss or failure.
     */
    private var showInterAd: Boolean = false
    /**
     * Starts true and keeps its last value if the background check fails, because the error
     * handler in checkNetwork is empty.
     */
    private var hasNet: Boolean = true
    /**
     * Null until initIntercepts finishes; until then onSuccess skips the cut rules and passes
     * results straight through.
     */
    private var intercepts: List<ResultInterceptItem>? = null
    /**
     * Reading this before onCreate assigns it throws IllegalStateException, and drawPoint depends
     * on that.
     */
    private var mScanView: ScanView by Delegates.notNull() //真正的扫码识别View
    private val compositeDisposable = CompositeDisposable()
    private var mSoundPlayer: SoundPlayer? = null
    private var mVibrator: Vibrator? = null
    private var removeAscii = true
    private var removeEmpty = true
    private var playSound = true
    private var playVirbate = true

    abstract fun getScanConfig(): ScanConfig?

    override fun layoutId(): Int {
        return 0
    }

    fun setPointResults(results: Array<out ScanResult?>) {
        mScanView.setPointResults(results)
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun clearSubscriptions() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    /**
     * requestWindowFeature has to run before super.onCreate and setContentView, because Android
     * rejects feature requests once content has been added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        mSoundPlayer = SoundPlayerImpl(this)
        mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        //创建扫描结果View
        val scanConfig: ScanConfig = getScanConfig()!!
        // The ScanView is inserted at index 0 so that it sits below the overlay controls inflated
        // from layout_base_scan. Scan-gun and together modes are enabled only when continueScan is
        // also set.
        val rlRoot = View.inflate(this, com.fjg.android.scan.R.layout.layout_base_scan, null) as RelativeLayout

        //初始化扫描View
        mScanView = ScanView(
            this,
            scanConfig.continueScan,
            scanConfig.continueScan && (scanConfig.scanGun || scanConfig.scanGun2),
            scanConfig.continueScan && (scanConfig.together || scanConfig.together2)
        )
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        //添加二维码识别结果View到根视图中
        rlRoot.addView(mScanView, 0, params)
        setContentView(rlRoot)
        //State 设置
        val llSwitch: LinearLayout = findViewById(R.id.ll_switch)
        // Records the panel width after every layout so the slide animation knows how far to move
        // the panel.
        llSwitch.getViewTreeObserver().addOnGlobalLayoutListener {
            layoutWidth = llSwitch.width
        }
        val showSetting: Boolean = AppConfigManager.configDto?.openScanSetting ?: true
        llSwitch.visibility = if (showSetting) View.VISIBLE else View.GONE
        val switchQr: SwitchCompat = findViewById(R.id.switch_qr)
        switchQr.isChecked = MMKV.defaultMMKV().decodeBool("KEY_FORMAT_ONLY_2D", false)
        // The QR-only and barcode-only switches exclude each other: checking one unchecks the
        // other, and each state is saved to MMKV for the next session.
        switchQr.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            MMKV.defaultMMKV().encode("KEY_FORMAT_ONLY_2D", isChecked)
            if (isChecked) {
                findViewById<SwitchCompat>(R.id.switch_bar).setChecked(false)
            }
        }
        val switchBar: SwitchCompat = findViewById(R.id.switch_bar)
        switchBar.isChecked = MMKV.defaultMMKV().decodeBool("KEY_FORMAT_ONLY_1D", false)
        switchBar.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            MMKV.defaultMMKV().encode("KEY_FORMAT_ONLY_1D", isChecked)
            if (isChecked) {
                findViewById<SwitchCompat>(R.id.switch_qr).setChecked(false)
            }
        }
        llSwitch.setOnClickListener { v: View? -> switchLSBlock() }
        if (llSwitch.getVisibility() == View.VISIBLE) {
            // Collapses the settings panel 2000 ms after creation. If layout has not happened by
            // then, layoutWidth is still 0 and the call does nothing.
            llSwitch.postDelayed({ switchLSBlock() }, 2000)
        }

        //清除ACSII的影响与否
        removeAscii =
            MMKV.defaultMMKV().decodeBool("KEY_REMOVE_ASCII", true)
        //去除空白字符串
        removeEmpty =
            MMKV.defaultMMKV().decodeBool("KEY_REMOVE_EMPTY", false)
        // Preferences are read once here, so changes made while this screen is open only take
        // effect when it is created again.
        scanPlus =
            MMKV.defaultMMKV().decodeBool("KEY_PC_SCAN_PLUS", false)
        //自动保存扫码的二维码图片
        autoSaveImg =
            MMKV.defaultMMKV().decodeBool("KEY_SCAN_SAVE_IMAGE", false)
        //扫码声音提示
        playSound = MMKV.defaultMMKV().decodeBool("KEY_PLAY_SOUND", true)
        //扫码震动提示
        playVirbate = MMKV.defaultMMKV().decodeBool("KEY_PLAY_VIRBATE", true)
        // A non-empty saved format set limits decoding to those formats. A null or empty set falls
        // through to the else branch, which decodes every format.
        val treeSet: Set<String>? =
            MMKV.defaultMMKV().decodeStringSet("KEY_SE_SCAN_FORMATS")
        val scanIRTL: Boolean =
            MMKV.defaultMMKV().decodeBool("KEY_SCAN_SUPPORT_INVERT", false)
        BitmapDecoder.getInstance().canRegco = scanPlus
        // The gap between decodes is never below 250 ms. For example, a stored value of 100
        // becomes 250, while 400 stays 400.
        var delay: Int = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L).toInt()
        if (delay < 250) {
            delay = 250
        }
        if (treeSet != null && !treeSet.isEmpty()) {
            val set = BarcodeFormats.toFormats(ArrayList(treeSet))
            mScanView.getBarcodeView().setDecoderFactory(
                ScanDecoderFactory(
                    scanConfig.scanCount,
                    set,
                    scanIRTL,
                    delay
                )
            )
            // b is true when any selected format is 2D and b1 when any is 1D. Each switch is
            // enabled only if its kind is present.
            var b = false
            var b1 = false
            for (str in treeSet) {
                if (BarcodeFormats.is2dFormat(str)) {
                    b = true
                } else {
                    b1 = true
                }
            }
            val switchQr1: SwitchCompat = findViewById(R.id.switch_qr)
            switchQr1.setEnabled(b)
            val switchBar1: SwitchCompat = findViewById(R.id.switch_bar)
            switchBar1.setEnabled(b1)
            // With only 1D formats selected, barcode-only is forced on and locked. The else-if
            // branch does the same for QR-only when only 2D formats are selected.
            if (!b) {
                switchQr1.setChecked(false)
                switchBar1.setChecked(true)
                switchBar1.setEnabled(false)
                findViewById<LinearLayout>(R.id.ll_qr).applyToView { }
                findViewById<LinearLayout>(R.id.ll_bar).applyToView { }
            } else if (!b1) {
                switchBar1.setChecked(false)
                switchQr1.setChecked(true)
                switchQr1.setEnabled(false)
                findViewById<LinearLayout>(R.id.ll_qr).applyToView { }
                findViewById<LinearLayout>(R.id.ll_bar).applyToView { }
            }
        } else {
            //所有支持的格式都要识别
            mScanView.getBarcodeView().setDecoderFactory(
                ScanDecoderFactory(
                    scanConfig.scanCount,
                    BarcodeFormats.toFormats(BarcodeFormats.allFormats),
                    scanIRTL,
                    delay
                )
            )
        }
        mScanView.getBarcodeView().apply {
            this.decodeMode = BarcodeView.DecodeMode.CONTINUOUS;
            // Each decoded barcode with text is checked against the two switches: QR-only drops
            // non-2D formats and barcode-only drops 2D formats. The survivors become ScanResults,
            // and missing scan details fall back to 0 or an empty string.
            callback = BarcodeCallback { brs ->
                //扫码结果接收回调
                if (brs.isNotEmpty() && !showInterAd) {
                    val allResults = arrayListOf<ScanResult>()
                    brs.forEach { br ->
                        try {
                            val text = br.text;
                            if (!text.isNullOrEmpty()) {
                                //过滤逻辑
                                if (this@BaseScanActivity.findViewById<SwitchCompat>(R.id.switch_qr).isChecked) {
                                    if (!BarcodeFormats.is2dFormat(br.barcodeFormat)) {
                                        return@forEach
                                    }
                                }
                                if (this@BaseScanActivity.findViewById<SwitchCompat>(R.id.switch_bar).isChecked) {
                                    if (BarcodeFormats.is2dFormat(br.barcodeFormat)) {
                                        return@forEach
                                    }
                                }
                                val result = ScanResult(br.text, br.barcodeFormat, br.scanResult?.rawData)

                                //赋值返回数据的其他信息
                                result.resultPoints = br.scanResult?.resultPoints
                                result.imageWidth = br.scanResult?.imageWidth ?: 0
                                result.imageHeight = br.scanResult?.imageHeight ?: 0
                                result.extraText = br.scanResult?.extraText ?: ""
                                result.metadata = br.scanResult?.metadata
                                result.extraInfo = br.scanResult?.extraInfo ?: ""
                                allResults.add(result)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (allResults.isNotEmpty()) {
                        onSuccess(allResults.toTypedArray(), false)
                    }
                }
            };
            // The decoder runs continuously, so this callback can fire again for each new frame
            // batch while scanning is active.
            startDecoderThread()
        }
        mScanView.setOnScanRollActionListener(this)
        loadInterAd()
        initIntercepts()
    }

    override fun onResume() {
        super.onResume()
        checkNetwork()
        // The decoder flag is applied again on every resume, not only in onCreate.
        BitmapDecoder.getInstance().canRegco = scanPlus
        val permissionDenied = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
        // The camera permission is checked on every resume, so granting it in system settings is
        // picked up when the user returns.
        mScanView.setNoPermission(permissionDenied)
        try {
            if (!pauseScan) {
                mScanView.startScan()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Premium users are treated as online without a check. Everyone else needs both device
     * connectivity and a fetchStatus value of "1", checked on the IO thread; the result is written
     * back on the main thread.
     */
    private fun checkNetwork() {
        if (UserManager.isPremiumUser()) {
            hasNet = true
            return
        }
        val disposable = Observable.unsafeCreate<Boolean> { sub: Observer<in Boolean> ->
            val hasNet =
                isNetworkAvailable(MyApp.getContext()) && "1" == NetworkChecker.fetchStatus()
            sub.onNext(hasNet)
            sub.onComplete()
        }
            .subscribeOn(Schedulers.io())//请求在新的线程中执行请求
            .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程更显UI
            .subscribe({ t -> hasNet = t }, { })
        // Registered in compositeDisposable so that onDestroy disposes it if the activity closes
        // before the check finishes.
        addSubscription(disposable)
    }

    /**
     * Reads the saved rule list as JSON on the IO thread and keeps only the rules marked checked.
     * A missing or empty value gives an empty list, which onSuccess treats the same as no rules.
     */
    @SuppressLint("CheckResult")
    private fun initIntercepts() {
        Observable.unsafeCreate<List<ResultInterceptItem>> { sub: Observer<in List<ResultInterceptItem>> ->
            val json =
                MMKV.defaultMMKV().decodeString("KEY_INTERCEPTS")
            if (!json.isNullOrEmpty()) {
                sub.onNext(
                    JsonUtils.parseList(json, ResultInterceptItem::class.java)
                        .filter { it.checked }
                )
            } else {
                sub.onNext(arrayListOf())
            }
            sub.onComplete()
        }
            .subscribeOn(Schedulers.io())//请求在新的线程中执行请求
            .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程更显UI
            .subscribe({ t ->
                intercepts = t
            }, { })
    }

    /**
     * Cleans up every result's content in place, applies the cut rules when there are any, and
     * then calls onRealSuccess once with the same array. A cleanup error leaves that result's
     * content unchanged.
     */
    @SuppressLint("CheckResult")
    fun onSuccess(results: Array<ScanResult>, isTag: Boolean = false) {
        if (results.isNotEmpty()) {
            results.forEach {
                try {
                    val content = it.content
                    it.content = content.replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .removeControlCharacters()
                        .removeEmptyCharacters()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (!intercepts.isNullOrEmpty()) {
            // Rules apply only to content that has no stored preset for the current user. The
            // database lookups run on the IO thread, and onRealSuccess runs on the main thread
            // whether the lookup succeeds or fails.
            Observable.unsafeCreate<Boolean> { sub: Observer<in Boolean> ->
                results.forEach { item ->
                    //内容没有预设时才按截取规则处理
                    val presets = MyApp.database()
                        .scanPresetDao()
                        .findByContent(
                            UserManager.getUserId(),
                            item.content
                        )
                    if (presets.isNullOrEmpty()) {
                        handleResult(item)
                    }
                }
                sub.onNext(true)
                sub.onComplete()
            }
                .subscribeOn(Schedulers.io())//请求在新的线程中执行请求
                .observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程更显UI
                .subscribe({ onRealSuccess(results) }) { onRealSuccess(results) }
        } else {
            onRealSuccess(results)
        }
    }

    //按第一条生效的截取规则截取内容
    private fun handleResult(scanResult: ScanResult) {
        // Rules are tried in order. A rule whose start step and end step both find nothing leaves
        // the content untouched, and the next rule is tried; the first rule that cuts anything
        // writes the content and stops.
        scanResult.content.let { content ->
            var newContent = content;
            intercepts!!.forEachIndexed { _, it ->
                val startChar = it.startChar;
                val startLocation = it.startLocation;
                val startInclude = it.startInclude;
                val endChar = it.endChar;
                val endCount = it.endCount;
                val endInclude = it.endInclude;
                var startCut = false
                // With no start marker, the cut uses a position, and that position must be less
                // than length minus 1. For example, "ABCDE" with startLocation 2 gives "CDE" when
                // startInclude is true and "DE" when it is false.
                if (startChar.isNullOrEmpty()) {
                    if (startLocation >= 0 && startLocation < newContent.length - 1) {
                        newContent =
                            newContent.substring(if (startInclude) startLocation else startLocation + 1)
                        startCut = true
                    }
                } else {
                    // With a start marker, the cut begins at its first occurrence. For example,
                    // "ABC:123;X" with ":" and startInclude false gives "123;X".
                    val index = newContent.indexOf(startChar)
                    if (index >= 0) {
                        newContent = if (startInclude) newContent.substring(index) else
                            newContent.substring(index + startChar.length)
                        startCut = true
                    }
                }
                var intercepted = true
                if (endChar.isNullOrEmpty()) {
                    // With no end marker, endCount keeps that many leading characters. For
                    // example, "CDE" with endCount 2 gives "CD"; a negative or too-large count
                    // leaves the text as it is.
                    if (endCount < 0 || endCount >= newContent.length) {
                        intercepted = startCut
                    } else {
                        newContent = newContent.substring(0, endCount)
                    }
                } else {
                    // Continuing the example, "123;X" with end marker ";" and endInclude false
                    // gives "123". A marker at index 0 leaves either the marker alone or an empty
                    // string.
                    val index = newContent.indexOf(endChar)
                    if (index > 0) {
                        newContent =
                            newContent.substring(0, index) + (if (endInclude) endChar else "")
                    } else if (index == 0) {
                        newContent = if (!endInclude)
                            "" else newContent.substring(0, endChar.length)
                    } else {
                        intercepted = startCut
                    }
                }
                if (intercepted) {
                    scanResult.content = newContent
                    return
                }
            }
        }
    }

    /**
     * Called on the main thread with the cleaned and cut results.
     */
    abstract fun onRealSuccess(results: Array<ScanResult>)

    /**
     * Only PERMISSION_IMAGE is acted on here; the camera request sent from onActionClick uses
     * PERMISSION_NORMAL and causes no action in this method.
     */
    override fun doActionHasPermissions(action: Int?) {
        if (action == PERMISSION_IMAGE) {
            ScanBarcodeFromFileActivity.start(
                this@BaseScanActivity,
                REQUEST_PICK_IMG,
                mScanView.isContinue()
            )
        }
    }

    override fun onActionClick(action: ScanAction) {
        when (action) {
            ScanAction.BACK -> {
                onBackPressed()
            }

            ScanAction.IMAGE -> {
                ScanBarcodeFromFileActivity.start(
                    this@BaseScanActivity,
                    REQUEST_PICK_IMG,
                    mScanView.isContinue()
                )
            }

            // Typed text is treated as a scan result with an empty format and no raw data, so it
            // goes through the same cleanup and rules as camera results.
            ScanAction.INPUT -> {
                val dialog =
                    KeyInputDailog(getString(com.fjg.android.scan.R.string.pls_input_not_regco_code)) { content ->
                        onSuccess(
                            arrayOf(
                                ScanResult(content, "", null)
                            ), false
                        )
                    }
                dialog.showDialog(supportFragmentManager, DecodingToggleListener())
            }

            ScanAction.LIGHTOFF -> mScanView.getBarcodeView().setTorch(false)
            ScanAction.LIGHTON -> mScanView.getBarcodeView().setTorch(true)
            ScanAction.ENLARGE -> {
                // ENLARGE and NARROW both zoom in steps of 5.
                mScanView.getBarcodeView().zoom(true, 5)
            }

            ScanAction.NARROW -> mScanView.getBarcodeView().zoom(false, 5)
            // pauseScan must run before inputControlScan is set, because pauseScan does nothing
            // once the flag is true.
            ScanAction.CLOSE -> {
                if (!inputControlScan) {
                    pauseScan()
                    inputControlScan = true
                }
            }

            ScanAction.OPEN -> {
                // For the same reason, the flag is cleared before resumeScan.
                if (inputControlScan) {
                    inputControlScan = false
                    resumeScan()
                }
            }

            ScanAction.RESET -> {
                mScanView.clearResults()
                resumeScan()
            }

            ScanAction.PERMISSION -> checkPermission(
                arrayOf(Manifest.permission.CAMERA), PERMISSION_NORMAL,
                permissionMessage = "需要申请相机权限去扫描二维码或条形码，是否授予？"
            )

            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_PICK_IMG -> {
                    // If the picker returns RESULT_OK without data, the !! throws. When more than
                    // one result comes back, a toast is shown, but all results are still passed to
                    // onSuccess.
                    val iterator = data!!.getParcelableArrayListExtra<ScanResult>("result")
                    if (iterator != null && !iterator.isEmpty()) {
                        if (iterator.size > 1) ToastUtils.show(
                            getString(
                                com.fjg.android.scan.R.string.default_get_one_result
                            )
                        )
                        onSuccess(iterator.toTypedArray(), false)
                    }
                }

                // The cropped image is decoded with the primary decoder first and then with the
                // secondary one. A toast appears only when the crop URI is missing or both
                // decoders find nothing.
                REQUEST_CROP_IMG -> {
                    val uri = data!!.data
                    var msg: String
                    if (uri == null) {
                        msg = getString(com.fjg.android.scan.R.string.crop_image_fail)
                    } else {
                        val bitmap =
                            BitmapFactory.decodeFile(getPathFromUri(this@BaseScanActivity, uri))
                        var items = BitmapDecoder.getInstance()
                            .decodeBitmap(bitmap)
                        if (items != null && !items.isEmpty()) {
                            onSuccess(items, false)
                            return
                        } else {
                            items = BitmapDecoder.getInstance()
                                .decodeBitmapSecondary(bitmap)
                            if (items != null && !items.isEmpty()) {
                                onSuccess(items, false)
                                return
                            } else msg = getString(com.fjg.android.scan.R.string.rego_fail)
                        }
                    }
                    showToast(this@BaseScanActivity, msg)
                }
            }
        }
    }

    /**
     * The scan view and sound player are released last, after subscriptions are cleared. The !! on
     * mSoundPlayer assumes onCreate got far enough to create it.
     */
    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        clearSubscriptions()
        mScanView.onDestory()
        mSoundPlayer!!.release()
    }

    /**
     * 扫描回调失败,处理自己的逻辑即可
     */
    fun activeFailed() {
        // The dialog's only button clears the activity stack, finishes this activity and ends the
        // process with status 0.
        playErrorSound()
        vibrate()
        val failedDailog = TipDialog.Builder(this)
        failedDailog.setIcon(com.fjg.android.scan.R.mipmap.icon_tip)
        failedDailog.setTitle(com.fjg.android.scan.R.string.tip)
        failedDailog.message = getString(com.fjg.android.scan.R.string.scan_error_tip)
        failedDailog.buttonText = getString(com.fjg.android.scan.R.string.restart)
        failedDailog.onButtonClick = { _, _ ->
            ActivityStack.activities.clear()
            finish()
            exitProcess(0)
        }
        failedDailog.show()
    }

    /**
     * Drawing errors, including reading mScanView before it is set, are swallowed, so this is safe
     * to call at any point in the lifecycle.
     */
    fun drawPoint(result: ScanResult) {
        try {
            //未初始化时抛出异常
            mScanView
            mScanView.drawPoint(result.imageWidth, result.imageHeight, result.resultPoints)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            if (!pauseScan)
                mScanView.stopScan()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while the CLOSE action holds the scanner off. Otherwise it stops the camera and
     * sets pauseScan so that the lifecycle callbacks do not restart it.
     */
    fun pauseScan() {
        try {
            if (!inputControlScan) {
                mScanView.stopScan()
                pauseScan = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while inputControlScan is set, so the RESET action and onResultClick cannot
     * override a CLOSE.
     */
    fun resumeScan() {
        try {
            if (!inputControlScan) {
                mScanView.startScan()
                pauseScan = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun notifyViewData() {
        mScanView.notifyData()
    }

    /**
     * Handles a tapped result like a new scan, then clears the displayed results and restarts
     * scanning.
     */
    override fun onResultClick(result: ScanResult) {
        onSuccess(
            arrayOf(result), false
        )
        mScanView.clearResults()
        resumeScan()
    }

    /**
     * Sound ids passed to the player: 1 on success and 0 otherwise. playErrorSound uses 3 and
     * playCompleted uses 2. All three respect the KEY_PLAY_SOUND preference.
     */
    fun playSound(isSuccess: Boolean) {
        try {
            if (mSoundPlayer != null && playSound) {
                mSoundPlayer!!.play(if (isSuccess) 1 else 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playErrorSound() {
        try {
            if (mSoundPlayer != null && playSound) {
                mSoundPlayer!!.play(3)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playCompleted() {
        try {
            if (mSoundPlayer != null && playSound) {
                mSoundPlayer!!.play(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun vibrate() {
        try {
            if (playVirbate && mVibrator != null) {
                val attributes =
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                // PATTEN means no delay and then one 30 ms pulse; a repeat index of -1 plays it
                // only once.
                mVibrator!!.vibrate(PATTEN, -1, attributes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Slides the panel by its width minus 17 dp, so a 17 dp strip stays visible. The direction is
     * negative for right-to-left locales. isHidden flips immediately, while the arrow icon rotates
     * only when the animation ends.
     */
    private fun switchLSBlock() {
        if (layoutWidth == 0) {
            return
        }
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL
        val emmWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            17F,
            resources.displayMetrics
        )
        val view: LinearLayout = findViewById(R.id.ll_switch)
        if (isHidden) {
            val animator = ObjectAnimator.ofFloat(
                view, "translationX",
                if (isRtl) (emmWidth - layoutWidth) else (layoutWidth - emmWidth), 0f
            )
            animator.setDuration(500)
            animator.start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<ImageView>(R.id.iv_ll).rotation = 180f
                }
            })
        } else {
            val animator = ObjectAnimator.ofFloat(
                view, "translationX",
                0f, if (isRtl) (emmWidth - layoutWidth) else (layoutWidth - emmWidth)
            )
            animator.setDuration(500)
            animator.start()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<ImageView>(R.id.iv_ll).rotation = 0f
                }
            })
        }
        isHidden = !isHidden
    }

    /**
     * The ad is considered only when the config allows it and more than 1,800,000 ms of
     * elapsedRealtime have passed since it last showed.
     */
    private fun loadInterAd() {
        val lastShowTime =
            MMKV.defaultMMKV().decodeLong("KEY_SHOW_SCAN_INTER_TIME", 0L)
        val isVip = AppConfigManager.unlocked
        var showAd = isVip
        if (!isVip && AppConfigManager.isAdAllowed()) {
            showAd = AppConfigManager.configDto?.openScanInter ?: false
        }
        if (!showAd) {
            return
        }
        if (SystemClock.elapsedRealtime() - lastShowTime <= 1800000) {
            return
        }
        //下面是幸运数逻辑
        //获取幸运数
        var totalRandom = AppConfigManager.configDto?.scanInterRandomCount ?: 8
        // A negative count means never and 0 means always. Any count n above 0 shows the ad with
        // chance 1 in n; with the default 8, one of ten draws from 0 to 7 is picked and the ad
        // shows only if that draw is 0.
        showAd = if (totalRandom < 0) {
            false
        } else if (totalRandom == 0) {
            true
        } else {
            try {
                //随机数方案
                val randomList = ArrayList<Int>(10)
                repeat(10) {
                    randomList.add((0 until totalRandom).random())
                }
                randomList[(0 until randomList.size).random()] == 0
            } catch (e: Exception) {
                //默认方案
                (0 until totalRandom).random() == 0
            }
        }
        if (!showAd) {
            return
        }
        try {
            showInterAd = false
            loadedInterAd = true
            mScanView.getInterAdView().loadAd(
                this,
                "ad_inter",
                AppConfigManager.getInterRatio(),
                true,
                object : InterAdListener {
                    override fun onDimiss(providerType: String) {
                        showInterAd = false;
                    }

                    override fun onFailed(message: String?) {
                        showInterAd = false;
                    }

                    // Saving the show time here starts the cooldown that the check above reads.
                    override fun onSuccess(providerType: String) {
                        showInterAd = true;
                        MMKV.defaultMMKV().encode(
                            "KEY_SHOW_SCAN_INTER_TIME",
                            SystemClock.elapsedRealtime()
                        )
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            showInterAd = false;
        }
    }

    /**
     * Both helpers apply their pattern only when the matching preference flag loaded in onCreate
     * is set; otherwise the text is returned unchanged.
     */
    private fun String.removeControlCharacters() = if (removeAscii)
        Pattern.compile("").matcher(this).replaceAll("") else this

    private fun String.removeEmptyCharacters() = if (removeEmpty)
        Pattern.compile("").matcher(this).replaceAll("") else this

    /**
     * Uses the same rules as the constructor call in onCreate: scan-gun and together modes need
     * continueScan to be set.
     */
    fun refreshScanConfig(config: ScanConfig) {
        mScanView.setContinue(config.continueScan)
        mScanView.setScanGun(config.continueScan && (config.scanGun2 || config.scanGun))
        mScanView.setTogether(config.continueScan && (config.together || config.together2))
    }

    fun getShowInterAd(): Boolean {
        return showInterAd
    }

    fun setShowInterAd(showInterAd: Boolean) {
        this.showInterAd = showInterAd
    }

    fun getLoadedInterAd(): Boolean {
        return loadedInterAd
    }

    fun setLoadedInterAd(loadedInterAd: Boolean) {
        this.loadedInterAd = loadedInterAd
    }

    fun getAutoSaveImg(): Boolean {
        return autoSaveImg
    }

    fun setAutoSaveImg(autoSaveImg: Boolean) {
        this.autoSaveImg = autoSaveImg
    }

    fun getHasNet(): Boolean {
        return hasNet
    }

    fun setHasNet(hasNet: Boolean) {
        this.hasNet = hasNet
    }

    /**
     * Request codes for the image picker and cropper, matched in onActivityResult.
     */
    companion object {
        private const val PERMISSION_NORMAL = 0
        private const val PERMISSION_IMAGE = 1
        private val PATTEN = longArrayOf(0, 30)
        private const val REQUEST_PICK_IMG = 11
        private const val REQUEST_CROP_IMG = 12
    }
}
