/*
 * Shows one image file on a toolbar screen and lets the user share it or open the scan record
 * behind it. A watermarked bitmap is used for both the preview and the shared file only when the
 * watermark preference is on and a watermark text was passed in. Otherwise the raw path is used
 * for both. Database lookups and the share file write run on the IO scheduler and report back on
 * the main thread. Every subscription goes into one CompositeDisposable, which is cleared in
 * onDestroy. Opening the detail tries three lookups in order: a scan code by image, then a scan
 * code by uuid, then an express record by uuid.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.model.ImageModel
import com.tencent.mmkv.MMKV

import app.util.ToastUtils
import app.ext.addWatermark

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_remote_image_preview.*

/**
 * PC快扫 预览
 */
class RemoteImagePreviewActivity : BaseActivity() {

    private val compositeDisposable = CompositeDisposable()
    // Read once in onCreate from MMKV, defaulting to true when unset, and reused by
    // doSaveAndShare, so a preference change made while this screen is open only takes effect
    // after it is reopened.
    private var addWater = false

    override fun layoutId(): Int {
        return R.layout.activity_remote_image_preview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.image_preview)
        val showMenu = intent.getBooleanExtra(PARAM_SHOW_MENU, false)
        // The path extra is required here; start always puts it.
        val imagePath = intent.getStringExtra(PARAM_IMAGE_PATH)!!
        addWater = MMKV.defaultMMKV().decodeBool("KEY_SCAN_IMAGE_WATER_MARK", true)
        val waterMarkText = intent.getStringExtra(PARAM_WATER_MARK)
        // The share menu is always inflated; the view-result menu is added only when showMenu is
        // true, so R.id.action_view can be clicked only in that case.
        toolbar.inflateMenu(R.menu.menu_share)
        if (showMenu) {
            toolbar.inflateMenu(R.menu.menu_view_result)
        }
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_share -> {
                    doSaveAndShare(this, imagePath, waterMarkText)
                }
                R.id.action_view -> {
                    gotoDetail(imagePath)
                }
            }
            // Returning true marks every menu click as handled, including ids that match neither
            // branch.
            true
        }
        val request: RequestBuilder<Drawable>
        // Both the preference and a non-null, non-empty text are needed; with a null text the
        // original file is shown even when the preference is on.
        if (addWater && !waterMarkText.isNullOrEmpty()) {
            // addWatermark runs here on the main thread, while the share path does the same work
            // on the IO scheduler.
            val bitmap = File(imagePath).addWatermark(waterMarkText)
            request = Glide.with(this).load(bitmap)
        } else {
            request = Glide.with(this).load(imagePath)
        }
        request.into(preview_image)
    }

    private fun doSaveAndShare(context: Context, imagePath: String, string: String?) {
        // Emits exactly one path and then completes: either a new watermarked JPEG in the external
        // cache or the original path unchanged.
        compositeDisposable.add(Observable.create<String> { em ->
            if (addWater && !string.isNullOrEmpty()) {
                val bitmap = File(imagePath).addWatermark(string)
                // The current time in milliseconds makes each share write a separate file, such as
                // share_image_<millis>.jpg; nothing here deletes these files.
                val file = File(context.externalCacheDir, buildString {
                    append("share_image_")
                    append(System.currentTimeMillis())
                    append(".jpg")
                })
                val outputStream = file.outputStream()
                // JPEG quality is 90 on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                outputStream.flush()
                outputStream.close()
                em.onNext(file.absolutePath)
            } else {
                em.onNext(imagePath)
            }
            // An exception thrown inside create, such as a failed write, goes to the error
            // callback, which shows the failure toast.
            em.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Wraps the single path in a list to fit ACTION_SEND_MULTIPLE, converting it to a
            // content URI through the provider whose authority is the package name plus
            // ".provider".
            val images = listOf(it).map {
                FileProvider.getUriForFile(
                    this@RemoteImagePreviewActivity,
                    "$packageName.provider",
                    File(it)
                )
            }.filterNotNull()
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "image/*"
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(images))
            startActivity(Intent.createChooser(intent, getString(R.string.share)))
        }, {
            ToastUtils.showToast("分享失败")
        }))
    }

    private fun gotoDetail(imagePath: String) {
        // Looks up the scan code stored for this image path; a miss is signaled as an error rather
        // than as an empty completion.
        compositeDisposable.add(Observable.unsafeCreate<ScanCode> {
            val model =
                MyApp.database.scanCodeDao().getOneByImage(imagePath)
            if (model != null) {
                it.onNext(model)
                it.onComplete()
            } else {
                it.onError(RuntimeException(""))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Success and failure both lead to handleResult: a found record supplies its uuid, and
            // otherwise ImageModel derives a uuid from the path.
            handleResult(it?.uuid ?: ImageModel.getUuid(imagePath))
        }, {
            handleResult(ImageModel.getUuid(imagePath))
        }))
    }

    // Last lookup step: opens ExpressDetailActivity for a matching express record, or shows a
    // toast saying that no local scan record matched.
    private fun handleExpress(uuid: String) {
        compositeDisposable.add(Observable.unsafeCreate<ScanExpress> { em ->
            val model =
                MyApp.database.scanExpressDao().getExpressByUuid(uuid)
            if (model != null) {
                em.onNext(model)
                em.onComplete()
            } else {
                em.onError(RuntimeException(""))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            ExpressDetailActivity.start(this, it.uuid)
        }, {
            ToastUtils.showToast("未匹配上本地扫码记录")
        }))
    }

    // Second lookup step: loads the scan code by uuid and opens OneScanResultActivity with it as
    // PARAM_SCAN_OBJ; if none is found, it falls through to handleExpress with the same uuid.
    private fun handleResult(uuid: String) {
        compositeDisposable.add(Observable.unsafeCreate<ScanCode> {
            val model =
                MyApp.database.scanCodeDao().getByUuid(uuid)
            if (model != null) {
                it.onNext(model)
                it.onComplete()
            } else {
                it.onError(RuntimeException(""))
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            startActivity(Intent(
                this@RemoteImagePreviewActivity,
                OneScanResultActivity::class.java
            ).also { intent ->
                intent.putExtra("PARAM_SCAN_OBJ", it)
            })
        }, {
            handleExpress(uuid)
        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending lookups and share writes, so their callbacks do not start
        // activities after the screen is gone.
        compositeDisposable.clear()
    }

    companion object {
        private const val PARAM_SHOW_MENU = "PARAM_SHOW_MENU"
        private const val PARAM_IMAGE_PATH = "PARAM_IMAGE_PATH"
        private const val PARAM_WATER_MARK = "PARAM_WATER_MARK"
        /**
         * showMenu and waterMarkText are optional; a null waterMarkText turns the watermark off
         * whatever the preference says.
         */
        fun start(
            activity: Activity,
            path: String,
            showMenu: Boolean = false,
            waterMarkText: String? = null
        ) {
            activity.startActivity(
                Intent(
                    activity,
                    RemoteImagePreviewActivity::class.java
                ).also {
                    it.putExtra(PARAM_IMAGE_PATH, path)
                    it.putExtra(PARAM_SHOW_MENU, showMenu)
                    it.putExtra(PARAM_WATER_MARK, waterMarkText)
                })
        }
    }
}
