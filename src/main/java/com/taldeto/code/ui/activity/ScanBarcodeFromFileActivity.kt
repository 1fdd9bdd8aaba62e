/*
 * Lets the user load an image, crop it and decode barcodes from the cropped area, then returns one
 * chosen result to the caller. The image comes from a share or view intent, or from the picker
 * result, and showImage loads it into the crop view. scanCroppedImage then crops off the main
 * thread and tries up to three decoding passes. Decoded results are kept in decodeResults and
 * drawn as numbered circles on a copy of the bitmap, and the crop view switches from cropping to
 * picking a point. A tap on a circle, a row in the bottom sheet or the scan button puts one result
 * into the activity result and finishes.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.util.ImagePicker
import app.util.ToastUtils
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.ui.view.MyCropImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.Result
import com.tencent.mmkv.MMKV
import lib.scan.decode.AppSettings
import lib.scan.decode.MlkitFailureListener
import lib.scan.decode.MlkitSuccessListener
import core.scan.common.ScanResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 扫描图片中的内容
 */
class ScanBarcodeFromFileActivity : BaseActivity() {

    /**
     * Both picker request codes are handled the same way in onActivityResult.
     */
    companion object {
        private const val CHOOSE_FILE_REQUEST_CODE = 12
        private const val CHOOSE_FILE_AGAIN_REQUEST_CODE = 13
        private const val PARAM_FROM_BATCH = "PARAM_FROM_BATCH"

        /**
         * Casts the context to Activity, so calling it with any other context throws
         * ClassCastException. The result comes back under requestCode as a parcelable list under
         * the key "result".
         */
        fun start(context: Context, requestCode: Int, fromBatch: Boolean = false) {
            val starter = Intent(context, ScanBarcodeFromFileActivity::class.java)
                .putExtra(PARAM_FROM_BATCH, fromBatch)
            (context as Activity).startActivityForResult(starter, requestCode)
        }
    }

    /**
     * Cleared before each scan. saveScanResult goes ahead only when this or lastDecodeResult is
     * non-null.
     */
    private var lastScanResult: Result? = null
    private val disposable = CompositeDisposable()

    private var imageUri: Uri? = null

    /**
     * Results of the latest successful decode. Index i matches circle number i + 1 and bottom
     * sheet row i.
     */
    private var decodeResults: Array<ScanResult>? = null
    /**
     * Set when the decode gives exactly one result, or after the user picks one. It stays null
     * when there are several results, so the scan button opens the sheet instead.
     */
    private var lastDecodeResult: ScanResult? = null

    /**
     * Holds only the crop work, so a new scan can cancel a crop that is still running without
     * touching the other subscriptions.
     */
    private val scanDisposable = CompositeDisposable()

    /**
     * Saved setting that is written back into AppSettings.plusEnabled after the ML Kit pass has
     * forced that flag on.
     */
    private var scanPlus = false

    override fun layoutId(): Int {
        return R.layout.activity_scan_barcode_from_file
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanPlus = MMKV.defaultMMKV().decodeBool("KEY_PC_SCAN_PLUS", false)
        handleToolbarBackPressed()
        handleToolbarMenuItemClicked()
        handleImageCropAreaChanged()
        handleScanButtonClicked()
        // An image shared or viewed from another app skips the picker.
        if (!showImageFromIntent()) {
            startChooseImageActivity(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both sets stops pending callbacks from touching views after the activity is
        // gone.
        scanDisposable.clear()
        disposable.clear()
    }

    // 在图片上标出每个识别结果的位置和序号
    private fun addPoints(bitmap: Bitmap, results: Array<ScanResult>): Bitmap {
        // Draws on a mutable RGB_565 copy, so the bitmap that was passed in is left unmarked.
        val newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
        val canvas = Canvas(newBitmap)
        val mPointPaint = Paint()
        mPointPaint.color = Color.BLUE
        val mStrokePaint = Paint()
        mStrokePaint.color = Color.WHITE
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.isAntiAlias = true
        // 3dp rounded to whole pixels. For example, density 2.0 gives 6.5, which becomes 6px.
        mStrokePaint.strokeWidth =
            (3F * applicationContext.resources.displayMetrics.density + 0.5F).toInt().toFloat()
        val mResultTextPaint = Paint()
        mResultTextPaint.color = Color.WHITE
        mResultTextPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14F, resources.displayMetrics
        ).toInt().toFloat()
        mResultTextPaint.textAlign = Paint.Align.CENTER
        val points = ArrayList<PointF>()
        // Starts at 10dp in pixels. For example, density 3.0 gives 30.5, which becomes 30.
        var radius = (applicationContext.resources.displayMetrics.density * 10F + 0.5F).toInt()
        for (result in results) {
            result.point?.let {
                points.add(PointF(it.x.toFloat(), it.y.toFloat()))
            }
            // size is the shorter side of the result's box.
            var size = result.width
            if (size >= result.height) {
                size = result.height
            }
            // radius carries over from one result to the next, so every circle uses the radius and
            // paints left by the last result that changed them. Example with radius 30: size 240
            // gives scaled 20, which is below 30, so radius becomes 20 with a 2dp stroke and 10sp
            // text. Size 900 gives 900 / 20 = 45, which is above 30, so radius becomes 60, the
            // stroke 3dp and the text 20sp. Sizes between these limits change nothing.
            val scaled = size / 12
            if (scaled < radius) {
                mStrokePaint.strokeWidth =
                    (2F * applicationContext.resources.displayMetrics.density + 0.5F).toInt().toFloat()
                mResultTextPaint.textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 10F, resources.displayMetrics
                ).toInt().toFloat()
                radius = scaled
            } else if (radius < size / 20) {
                radius = size / 15
                val strokeDp = (radius / 20).toFloat()
                mStrokePaint.strokeWidth =
                    (strokeDp * applicationContext.resources.displayMetrics.density + 0.5F).toInt().toFloat()
                val textSp = (radius / 3).toFloat()
                mResultTextPaint.textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSp, resources.displayMetrics
                ).toInt().toFloat()
            }
        }
        // The crop view gets the same points, and its handleTouch later returns an index that the
        // touch handler uses on decodeResults.
        findViewById<MyCropImageView>(R.id.crop_image_view).setPoints(points)
        var index = 1
        for (point in points) {
            val circleRadius = radius.toFloat()
            canvas.drawCircle(point.x, point.y, circleRadius, mPointPaint)
            canvas.drawCircle(point.x, point.y, circleRadius, mStrokePaint)
            val fontMetrics = mResultTextPaint.fontMetrics
            val bottom = fontMetrics.bottom
            // Moves the baseline so the number sits centred on the point: half the text height
            // minus the descent.
            val offset = (bottom - fontMetrics.top) / 2 - bottom
            canvas.drawText(index.toString(), point.x, point.y + offset, mResultTextPaint)
            index++
        }
        return newBitmap
    }

    @SuppressLint("SetTextI18n")
    private fun scanCroppedImage(
        bitmap: Bitmap, hasPoint: Boolean = false
    ) {
        // Runs each pass only when the one before it gave null or an empty array. The order is
        // decodeFirst, then decodeSecond, then ML Kit with plusEnabled forced on.
        Observable.unsafeCreate<Array<ScanResult>> { emitter ->
            val results = AppSettings.instance().decodeFirst(bitmap)
            if (results.isNullOrEmpty()) {
                val scanResults = AppSettings.instance().decodeSecond(bitmap)
                if (scanResults.isNullOrEmpty()) {
                    // Forced on for this pass only. onDecoded puts the saved scanPlus value back,
                    // whether or not the pass succeeds.
                    AppSettings.instance().plusEnabled = true
                    val settings = AppSettings.instance()

                    // Ends the asynchronous path: it emits results that are not empty and
                    // completes, or else signals an error.
                    fun onDecoded(decoded: Array<ScanResult>?) {
                        AppSettings.instance().plusEnabled = scanPlus
                        if (decoded != null && decoded.isNotEmpty()) {
                            emitter.onNext(decoded)
                            emitter.onComplete()
                        } else {
                            emitter.onError(RuntimeException("decode image failed"))
                        }
                    }

                    // ML Kit runs only when a scanner exists and the checker's isB test passes on
                    // the settings context. Otherwise control falls through to onDecoded(null),
                    // which signals an error.
                    if (settings.plusEnabled && settings.barcodeScanner != null && settings.checker.isB(settings.context)) {
                        val image = InputImage.fromBitmap(bitmap, 0)
                        if (image != null) {
                            settings.barcodeScanner!!.process(image)
                                .addOnSuccessListener(MlkitSuccessListener(bitmap) { onDecoded(it) })
                                .addOnFailureListener(MlkitFailureListener { onDecoded(it) })
                            // Returns without completing, because the listeners finish the emitter
                            // later through onDecoded.
                            return@unsafeCreate
                        }
                    }
                    onDecoded(null)
                    return@unsafeCreate
                } else {
                    emitter.onNext(scanResults)
                }
            } else {
                emitter.onNext(results)
            }
            // Reached only when the first or second synchronous pass succeeds.
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Runs on the main thread. It stores the results, shows the annotated copy and
                // turns cropping off, so later taps select results.
                showLoading(false)
                decodeResults = it
                findViewById<MyCropImageView>(R.id.crop_image_view).setImageBitmap2(
                    addPoints(
                        bitmap,
                        it,
                    )
                )
                showScanButtonEnabled(true)
                findViewById<MyCropImageView>(R.id.crop_image_view).setCropEnabled(
                    false
                )
                // A single result is selected in advance, so the scan button returns it at once.
                if (it.size > 1) {
                    lastDecodeResult = null
                } else {
                    lastDecodeResult = it[0]
                }
                findViewById<Button>(R.id.button_scan).apply {
                    // The button label shows the number of results found.
                    text =
                        getString(R.string.activity_scan_barcode_from_file_scan) + "(" + it.size + ")"
                }
            }, {
                // On failure, hasPoint false resets the image, while true only clears the origin
                // image. The button is then disabled and its plain label restored.
                findViewById<MyCropImageView>(R.id.crop_image_view).setPoints(
                    null
                )
                if (!hasPoint) {
                    findViewById<MyCropImageView>(R.id.crop_image_view).resetImage()
                } else {
                    findViewById<MyCropImageView>(R.id.crop_image_view).clearOriginImage()
                }
                showLoading(false)
                showScanButtonEnabled(false)
                findViewById<Button>(R.id.button_scan).apply {
                    text = getString(R.string.activity_scan_barcode_from_file_scan)
                }
            }).addTo(disposable)
    }

    private fun scanCroppedImage(hasPoint: Boolean = false) {
        showLoading(true)
        showScanButtonEnabled(false)
        // Cancels any crop still in progress from an earlier scan before the state is reset.
        scanDisposable.clear()
        lastScanResult = null
        lastDecodeResult = null
        // The cropped bitmap arrives off the main thread, and the decoding chain moves its own
        // results back to the main thread.
        findViewById<MyCropImageView>(R.id.crop_image_view).cropAsSingle().subscribeOn(
            Schedulers.io()
        ).subscribe({
            scanCroppedImage(it, hasPoint)
        }, {
            showError(it)
        }).addTo(scanDisposable)
    }

    private fun showImageFromIntent(): Boolean {
        var uri: Uri? = null
        // A missing MIME type is treated as empty, so it never matches "image/".
        if (intent?.action == Intent.ACTION_SEND && (intent.type ?: "").startsWith("image/")) {
            uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        }
        if (intent?.action == Intent.ACTION_VIEW && (intent.type ?: "").startsWith("image/")) {
            uri = intent.data
        }
        if (uri == null) {
            return false
        }
        // hasPoint is false here, so a failed decode resets the image.
        showImage(uri, false)
        return true
    }

    private fun showError(e: Throwable) {
        try {
            // Only errors that have a message are shown, and a failure while showing the toast is
            // caught and printed.
            e.message?.let { ToastUtils.showToast(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showErrorOrRequestPermissions(e: Throwable) {
    }

    private fun showScanButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.button_scan).apply {
            isEnabled = enabled
        }
    }

    private fun showLoading(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progress_bar_loading).apply {
            visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun startChooseImageActivity(savedInstanceState: Bundle?) {
        startChooseImageActivity(CHOOSE_FILE_REQUEST_CODE, savedInstanceState)
    }

    private fun startChooseImageActivityAgain() {
        startChooseImageActivity(CHOOSE_FILE_AGAIN_REQUEST_CODE, null)
    }

    private fun startChooseImageActivity(
        requestCode: Int, savedInstanceState: Bundle?
    ) {
        // 从保存的状态恢复时不再打开图片选择
        if (savedInstanceState != null) {
            return
        }
        // ImagePicker builds the picking intent, and its result comes back through
        // onActivityResult.
        val intent = ImagePicker.picker.createIntent(this)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one that returns no data URI, leaves the current image as it is.
        if (requestCode == CHOOSE_FILE_REQUEST_CODE || requestCode == CHOOSE_FILE_AGAIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                data.data?.let {
                    findViewById<MyCropImageView>(R.id.crop_image_view).clearOriginImage()
                    // Picked images pass hasPoint true, so a failed decode clears the origin image
                    // instead of resetting it.
                    showImage(it, true)
                }
            }
        }
    }

    /**
     * Clears the previous image and turns cropping back on before loading, and decoding starts
     * once the load completes.
     */
    private fun showImage(uri: Uri, hasPoint: Boolean = false) {
        findViewById<MyCropImageView>(R.id.crop_image_view).clearOriginImage()
        findViewById<MyCropImageView>(R.id.crop_image_view).setCropEnabled(
            true
        )
        this.imageUri = uri
        val loader = findViewById<MyCropImageView>(R.id.crop_image_view).load(uri)
        // An initial frame scale of 0 is passed to the crop view before loading.
        loader.cropView.setInitialFrameScale(0F)
        loader.cropView.loadAsCompletable(loader.uri, false, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                scanCroppedImage(hasPoint)
            }, {
                showErrorOrRequestPermissions(it)
            }).addTo(disposable)
    }

    private fun handleToolbarBackPressed() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener {
                finish()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun handleImageCropAreaChanged() {
        // 监听触摸事件，点击触发扫描
        findViewById<MyCropImageView>(R.id.crop_image_view).touches()
            .filter {
                // Lets a touch through when results are being picked (not cropping and points
                // present) or when its action is 1, which is MotionEvent.ACTION_UP. The 400 ms
                // debounce keeps only the last event of a burst.
                !findViewById<MyCropImageView>(R.id.crop_image_view).isCropping && findViewById<MyCropImageView>(
                    R.id.crop_image_view
                ).getPoints() != null || it.action == 1
            }
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // In picking mode the tap is turned into a result index. Otherwise a lifted finger
                // rescans the current crop.
                if (!findViewById<MyCropImageView>(R.id.crop_image_view).isCropping && findViewById<MyCropImageView>(
                        R.id.crop_image_view
                    ).getPoints() != null
                ) {
                    val position =
                        findViewById<MyCropImageView>(R.id.crop_image_view).handleTouch(it)
                    decodeResults?.apply {
                        // An index past the end is ignored. A negative index, meaning no circle
                        // was hit, opens the sheet when there are several results.
                        if (position < this.size) {
                            if (position >= 0) {
                                val result = this[position]
                                lastDecodeResult = result
                                // The point is cleared before the result is returned to the
                                // caller.
                                result.point = null
                                saveScanResult(arrayListOf(result))
                            } else {
                                if (this.size > 1) {
                                    showBottomSheetDialog()
                                }
                            }
                        }
                    }
                } else {
                    scanCroppedImage()
                }
            }).addTo(disposable)
    }

    // 获取 widgets/dialog_bottom_sheet_results 中的点击事件

    private fun showBottomSheetDialog() {
        // Rows are labelled with 1-based numbers that match the circles drawn on the image.
        decodeResults?.apply {
            if (this.isNotEmpty()) {
                val dialog = BottomSheetDialog(this@ScanBarcodeFromFileActivity)
                val sheetView: View =
                    layoutInflater.inflate(R.layout.dialog_bottom_sheet_results, null)
                dialog.setContentView(sheetView)
                val listView = sheetView.findViewById<ListView>(R.id.listView)
                val data = ArrayList<String>()
                for (i in 0 until this.size) {
                    data.add(getString(R.string.activity_from_file_result, i + 1))
                }
                val adapter: ArrayAdapter<String> = ArrayAdapter(
                    this@ScanBarcodeFromFileActivity, R.layout.adapter_list_item2, data
                )
                listView.adapter = adapter
                listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    dialog.dismiss()
                    // Reads decodeResults again at click time, so the row index picks from the
                    // current results.
                    lastDecodeResult = decodeResults!![position]
                    lastDecodeResult?.point = null
                    // 扫描到的内容
                    saveScanResult(arrayListOf(lastDecodeResult!!))
                }
                dialog.show()
            }
        }
    }

    /**
     * With several results the sheet opens. Otherwise the single result that was selected in
     * advance is returned, and nothing happens if there is none.
     */
    private fun handleScanButtonClicked() {
        findViewById<Button>(R.id.button_scan).apply {
            setOnClickListener {
                decodeResults?.apply {
                    if (this.size > 1) {
                        showBottomSheetDialog()
                        return@setOnClickListener
                    }
                }
                lastDecodeResult?.apply {
                    this.point = null
                    saveScanResult(arrayListOf(this))
                }
            }
        }
    }

    private fun handleToolbarMenuItemClicked() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            inflateMenu(R.menu.menu_scan_barcode_from_image)
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.item_change_image) {
                    // Opens the picker again with no saved state, so the early return for restored
                    // state never applies.
                    startChooseImageActivityAgain()
                }
                true
            }
        }
    }

    private fun saveScanResult(results: ArrayList<ScanResult>) {
        // With nothing selected the activity stays open and sets no result.
        if (lastDecodeResult == null && lastScanResult == null) {
            return
        }
        val data = Intent()
        // Callers read the chosen result from the "result" extra.
        data.putParcelableArrayListExtra("result", results)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * List adapter in which every row except the last is a checkbox. The last row is plain text.
     */
    class ResultAdapter(var context: Context, var data: ArrayList<String>) : BaseAdapter() {

        //保存选中条目的数据
        private val selectData = HashSet<String>()

        //获取结果
        fun getSelectData(): ArrayList<String> {
            // Returns a copy, so the caller cannot change the selection. A HashSet keeps no row
            // order.
            return ArrayList(selectData)
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): String {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates a row only when there is no view to reuse, and keeps its widgets in a VH stored
         * as the view tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View
            var vh: VH
            if (convertView == null) {
                view = View.inflate(context, R.layout.adapter_list_item, null)
                val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                val textView = view.findViewById<TextView>(R.id.textView)
                vh = VH(checkBox, textView)
                view.tag = vh
            } else {
                view = convertView
                vh = convertView.tag as VH
            }

            //先清除复用条目的监听
            vh.checkBox.setOnCheckedChangeListener(null)

            // Selection is stored by string, so rows with the same text share one entry in
            // selectData.
            if (position != count - 1) {
                vh.checkBox.setText(getItem(position))
                vh.textView.visibility = View.GONE
                vh.checkBox.visibility = View.VISIBLE
                vh.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    val str = getItem(position)
                    if (isChecked) {
                        //选中，添加集合
                        selectData.add(str)
                    } else {
                        //未选中，移除集合
                        selectData.remove(str)
                    }
                }
            } else {
                //最后一个view
                vh.textView.visibility = View.VISIBLE
                vh.checkBox.visibility = View.GONE
                vh.textView.setText(getItem(position))
            }

            return view
        }
    }

    /**
     * Holds a row's checkbox and text view so reused rows skip findViewById.
     */
    data class VH(var checkBox: CheckBox, var textView: TextView)
}
