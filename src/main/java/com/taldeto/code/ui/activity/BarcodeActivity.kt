/*
 * Turns a Barcode passed through start() into a PNG file, shows it, and lets the user share it.
 * onCreate reads the barcode and wires up the toolbar and share button. The first onResume,
 * guarded by hadSave, calls save. save generates a 2000 by 2000 bitmap on an io thread, writes it
 * to a time-named file in the save directory, and hands the path to the main thread. There the
 * path is put in tv_file_name, the share button is enabled and Glide shows the image. The share
 * button reads that text view back as the file path, so the view is the state that saving and
 * sharing share.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.Barcode
import com.xuexiang.xui.widget.button.ButtonView

import app.ext.onClick
import app.ext.toDisplayName
import app.util.BarcodeGenerator
import app.util.ImagePicker
import app.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat

class BarcodeActivity : BaseActivity() {

    companion object {
        private const val PARAM_BARCODE = "PARAM_BARCODE"

        /**
         * 跳转
         *
         * @param activity activity
         * @param barcode barcode
         */
        fun start(activity: Activity, barcode: Barcode) {
            val intent = Intent(activity, BarcodeActivity::class.java)
            // The barcode travels as a Serializable extra and is read back in onCreate with
            // getSerializableExtra.
            intent.putExtra(PARAM_BARCODE, barcode)
            activity.startActivity(intent)
        }
    }

    /**
     * Set in onCreate; save and the title line force-unwrap it, so they rely on onCreate having
     * run first.
     */
    private var barcode: Barcode? = null
    /**
     * Makes save run only on the first onResume, so later resumes, such as returning from the
     * share chooser, do not write another file.
     */
    private var hadSave = false
    /**
     * Holds the save subscription so that onDestroy can clear it.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * The trailing SS formats milliseconds with at least two digits: 7 ms gives 07 and 123 ms
     * gives 123.
     */
    private val sf = SimpleDateFormat("yyyyMMdd_HHmmssSS")

    /**
     * 获取保存二维码的目录
     *
     * @return 保存二维码的目录
     */
    private fun getDir(): File {

        return ImagePicker.getSaveDir(this)
    }

    /**
     * 获取要保存的二维码文件
     */
    private fun getFile(): File {
        // The file name comes from the current time, so each save produces a new file.
        val fileName = "barcode_${sf.format(System.currentTimeMillis())}.png"
        val dir = getDir()
        return File(dir, fileName)
    }

    private fun save() {

        compositeDisposable.add(
            Observable
                .unsafeCreate<String> { s ->
                    try {
                        // Runs on the io scheduler, so generating the large bitmap does not block
                        // the UI thread.
                        val bitmap =
                            BarcodeGenerator.generate(
                                barcode!!, 2000, 2000, 10
                            )
                        val file = getFile()
                        val fileOutputStream = FileOutputStream(file)
                        // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.flush()
                        fileOutputStream.close()
                        // The absolute path is what the subscriber shows and what the share button
                        // later reads back.
                        s.onNext(file.absolutePath)
                        s.onComplete()
                    } catch (e: Exception) {
                        // Any exception becomes an empty-string emission rather than an error, so
                        // the empty check in the subscriber shows the failure toast.
                        s.onNext("")
                    }
                    s.onComplete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty path means generating or writing the file failed.
                    if (it == null || it.isEmpty()) {
                        ToastUtils.show("生成条码失败，请检查文本是否正确")
                    } else {
                        // The text view stores the path for the share button, so writing anything
                        // else here breaks sharing.
                        findViewById<TextView>(R.id.tv_file_name).text = it
                        findViewById<ButtonView>(R.id.btn_share).isEnabled = true
                        Glide.with(this)
                            .load(it)
                            .into(findViewById<ImageView>(R.id.iv_qr))

                    }
                }
                , {
                    // Handles errors that reach the subscriber as an error signal rather than as
                    // an empty path.
                    ToastUtils.show("生成条码失败，请检查文本是否正确")
                })
        )
    }

    /**
     * 通过系统分享图片文件
     */
    private fun shareImage(context: Context, image: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        val file = File(image)
        // The URI is null when the file is missing. FileProvider needs a provider declared with
        // the authority packageName plus ".provider", or getUriForFile throws.
        val uri: Uri? = if (file.exists() && file.isFile) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } else {
            null
        }
        // Grants the receiving app read access to the content URI; without it the target cannot
        // open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        context.startActivity(
            Intent.createChooser(intent, context.getString(com.fjg.android.scan.R.string.share))
        )
    }

    override fun layoutId() = com.fjg.android.scan.R.layout.activity_create_barcode_img

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcode = intent.getSerializableExtra(PARAM_BARCODE) as Barcode
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = barcode!!.format.toDisplayName()
        findViewById<ButtonView>(R.id.btn_share).onClick {
            // Before save finishes, the text view does not hold a saved file's path, so the exists
            // check shows the image-not-exist toast instead of sharing.
            val filePath = findViewById<TextView>(R.id.tv_file_name).text.toString()
            val file = File(filePath)
            if (file.exists() && file.isFile) {
                shareImage(this, filePath)
            } else {
                ToastUtils.show(getString(com.fjg.android.scan.R.string.image_not_exist))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a save that is still running, so its subscriber never touches views
        // after the activity is destroyed.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        if (!hadSave) {
            hadSave = true
            save()
        }
    }
}
