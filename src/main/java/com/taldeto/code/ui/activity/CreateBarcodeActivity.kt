/*
 * Reads the chosen barcode format from the launching intent and shows its display name as the
 * title. On the make button it builds a Barcode from the trimmed text and opens BarcodeActivity
 * with it. start is the way in and puts the format under PARAM_FORMAT.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.os.Bundle
import app.ext.toDisplayName
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.google.zxing.BarcodeFormat
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.Barcode
import com.taldeto.code.data.BarcodeSchema
import kotlinx.android.synthetic.main.activity_create_barcode.*

/**
 * Takes the text for a barcode of the format chosen in CreateBarcodeAllActivity and opens
 * BarcodeActivity, which draws, saves and shares it.
 */
class CreateBarcodeActivity : BaseActivity() {

    private lateinit var format: BarcodeFormat

    override fun layoutId(): Int = R.layout.activity_create_barcode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a BarcodeFormat, falls back to CODE_128.
        format = intent.getSerializableExtra(PARAM_FORMAT) as? BarcodeFormat ?: BarcodeFormat.CODE_128
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = format.toDisplayName()
        tv_make_barcode.setOnClickListener {
            val text = et_barcode_text.text.toString().trim()
            // Input that is empty after trimming stops here with a toast, and nothing opens.
            if (text.isEmpty()) {
                ToastUtils.showToast(getString(R.string.create_barcode_empty))
                return@setOnClickListener
            }
            // The same trimmed text is passed as both of the first two Barcode arguments, with
            // schema OTHER.
            BarcodeActivity.start(this, Barcode(text, text, format, BarcodeSchema.OTHER))
        }
    }

    companion object {
        private const val PARAM_FORMAT = "PARAM_FORMAT"

        fun start(activity: Activity, format: BarcodeFormat) {
            val intent = android.content.Intent(activity, CreateBarcodeActivity::class.java)
            intent.putExtra(PARAM_FORMAT, format)
            activity.startActivity(intent)
        }
    }
}
