/*
 * Shows and edits one scanned express parcel record. start() passes the record's id, onCreate
 * connects the controls to ExpressDetailPresenter calls and then asks it to loadDetail, and the
 * presenter answers through the View callbacks, which redraw the screen with showDetail or
 * showImage. The loaded record is kept in scanExpress and handed back to the presenter for each
 * edit, image, delete, exception or completion action. Each successful change posts the updated
 * record on EventBus. onCreate also shows a locally stored image found through MMKV or ImageModel,
 * and may load a native ad whose dismissal or failure can lead to a VIP prompt.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View

import com.fjg.android.scan.R
import com.gaocang.android.ads.views.NativeAdView
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.mvp.ExpressDetailContract
import com.taldeto.code.mvp.model.ImageModel
import com.taldeto.code.mvp.presenter.ExpressDetailPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.ui.dialog.KeyInputDailog
import com.taldeto.code.ui.dialog.ToVipDialog
import com.tencent.mmkv.MMKV

import lib.image.ImageLoader
import app.ext.asAdContext
import app.ext.formatWaybillNo
import app.ext.handleVerify
import app.ext.setOnClick
import app.ext.showToast
import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.common.TimeFormatter
import app.util.AppConfigManager
import app.util.ImagePicker
import app.util.StringUtils
import app.util.TagUtils
import app.util.ToastUtils
import app.util.UserManager
import app.util.event.EventBus
import app.widget.dialog.MessageDialog

import kotlinx.android.synthetic.main.activity_express_detail.*

import java.io.File
import kotlin.properties.Delegates

class ExpressDetailActivity : BaseActivity(), ExpressDetailContract.View {

    companion object {
        /**
         * Intent extra key written by start() and read in onCreate; if it is missing, the screen
         * closes at once.
         */
        private const val PARAM_SCAN_EXPRESS_ID = "PARAM_SCAN_EXPRESS_ID"
        /**
         * Request code passed to ImagePicker.startPick and matched in onActivityResult.
         */
        private const val REQUEST_PICK_IMG = 10
        fun start(activity: Activity, uuid: String) {
            val intent = Intent(activity, ExpressDetailActivity::class.java)
            intent.putExtra(PARAM_SCAN_EXPRESS_ID, uuid)
            activity.startActivity(intent)
        }
    }

    /**
     * Set only by showDetail and updateImageSuccess. Reading it before the presenter has delivered
     * a record throws IllegalStateException, so the click handlers rely on loadDetail having
     * succeeded.
     */
    private var scanExpress: ScanExpress by Delegates.notNull()

    /**
     * Created on first use; attached in onCreate and detached in onDestroy.
     */
    private val mPresenter: ExpressDetailContract.Presenter by lazy { ExpressDetailPresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_express_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PICK_IMG -> {
                    val img = ImagePicker.parseResult(this, data)
                    // A missing result or one with a null or blank path shows the "get image
                    // failed" error instead of uploading.
                    if (img != null && !img.path.isNullOrBlank()) {
                        mPresenter.uploadImage(scanExpress, img)
                        return
                    }else{
                        //获取图片失败
                        showError(getString(R.string.get_img_failed))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before any presenter call below so that its callbacks have a view to reach.
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.express_detail)
        val scanExpressId = intent.getStringExtra(PARAM_SCAN_EXPRESS_ID)

        // Without an id there is nothing to load, so the screen toasts, finishes and returns
        // before any listener is set.
        if (scanExpressId == null) {
            ToastUtils.show(getString(R.string.param_error))
            finish()
            return
        }
        // This hands the current record to doUploadImage, while a picked image from
        // onActivityResult goes through uploadImage.
        tv_upload.setOnClick {
            mPresenter.doUploadImage(scanExpress)
        }
        tv_waybillno.setOnLongClickListener {
            if(!tv_waybillno.text.isNullOrEmpty()){
                doCopy(tv_waybillno.text.toString())
            }
            true
        }
        tv_dail.setOnClick {
            // ACTION_DIAL with a tel: URI opens the dialer with the record's phone filled in but
            // does not place the call.
            val uri = Uri.parse("tel:${scanExpress.phone}")
            val intent = Intent(Intent.ACTION_DIAL, uri)
            startActivity(intent)
        }
        ll_name.setOnClick {
            val title = getString(R.string.pls_input_waybill_name)
            // KeyInputDailog passes the entered text to the lambda, and the presenter applies it
            // to the record.
            KeyInputDailog(title){ txt ->
                mPresenter.doUpdateName(scanExpress, txt)
            }.show(supportFragmentManager)
        }
        ll_phone.setOnClick {
            val title = getString(R.string.pls_input_waybill_phone)
            KeyInputDailog(title){
                mPresenter.doUpdatePhone(scanExpress, it)
            }.also {
               // The phone dialog restricts the keyboard to digits.
               it.inputType =  InputType.TYPE_CLASS_NUMBER
            }.show(supportFragmentManager)
        }
        ll_address.setOnClick {
            val title = getString(R.string.pls_input_waybill_address)
            KeyInputDailog(title){
                mPresenter.doUpdateAddress(scanExpress, it)
            }.show(supportFragmentManager)
        }

        tv_waybillno.setOnLongClickListener {
            doCopy(scanExpress.waybillNo)
            true
        }

        iv_add_img.setOnClick {
            ImagePicker.startPick(this, REQUEST_PICK_IMG)
        }

        ll_delete.setOnClick {
            val builder = MessageDialog.Builder(this)
            builder.setIcon(R.mipmap.icon_tip)
            builder.setTitle(R.string.tip)
            builder.message = getString(R.string.delete_this_express_image)
            builder.setPositiveButton(R.string.ok)
            // Deletion runs only after the user confirms with the positive button.
            builder.positiveCallback = MessageDialog.SingleButtonCallback { _, _ ->
                mPresenter.doDeleteImage(scanExpress)
            }
            builder.show()
        }


        ll_comment.setOnClick {
            val title = getString(R.string.pls_input_waybill_comment)
            KeyInputDailog(title){
                mPresenter.doUpdateComment(scanExpress, it)
            }.show(supportFragmentManager)
        }



        // The tag is the URL that showImage stored, and it is null when there is no image, so a
        // tap then does nothing.
        imageView.setOnClick { v->
            val imgUrl = imageView.tag
            if(imgUrl != null){
                RemoteImagePreviewActivity.start(this, imgUrl as String)
            }
        }

        btn_exception.setOnClick {
            val builder = MessageDialog.Builder(this)
            builder.setIcon(R.mipmap.icon_tip)
            builder.setTitle(R.string.tip)
            builder.message = getString(R.string.mark_exception_express)
            builder.setPositiveButton(R.string.ok)
            builder.positiveCallback = MessageDialog.SingleButtonCallback { _, _ ->
                mPresenter.doException(scanExpress)
            }
            builder.show()
        }

        btn_completed.setOnClick {
            val builder = MessageDialog.Builder(this)
            builder.setIcon(R.mipmap.icon_tip)
            builder.setTitle(R.string.tip)
            // Type 0 puts "揽收" (pickup) into the confirmation message, and any other type puts
            // "派送" (delivery).
            builder.message = getString(R.string.completed_this_express, if(scanExpress.type == 0) "揽收" else "派送")
            builder.setPositiveButton(R.string.ok)
            builder.positiveCallback = MessageDialog.SingleButtonCallback { _, _ ->
                mPresenter.doCompleted(scanExpress)
            }
            builder.show()
        }

        val defaultMMKV = MMKV.defaultMMKV()
        // Lookup order: the path cached in MMKV under DATA_IMG_<id>, then ImageModel.getImgPath if
        // that file exists, otherwise ImageModel.getImgPath2.
        var imgPath = defaultMMKV.decodeString("DATA_IMG_$scanExpressId")
        if(imgPath.isNullOrEmpty()){
            ImageModel.getImgPath(scanExpressId)?.also { path ->
                if(File(path).exists()){
                    imgPath = path
                }else{
                    imgPath = ImageModel.getImgPath2(scanExpressId)
                }
            }?:run {
                imgPath = ImageModel.getImgPath2(scanExpressId)
            }
        }

        // The section is shown only when the chosen path is non-empty and the file exists.
        // Otherwise the cached key is removed, so the next open repeats the lookup.
        if(!imgPath.isNullOrEmpty() && File(imgPath).exists()){
            ll_rec.visibility = View.VISIBLE
            ImageLoader.with(this)
                .load(imgPath)
                .build()
                .into(iv_reg)

            // The click captures the local path found above, not the remote image URL.
            iv_reg.setOnClick {
                RemoteImagePreviewActivity.start(this, imgPath)
            }
        }else{
            defaultMMKV.remove("DATA_IMG_$scanExpressId")
        }

        // Called last; the result comes back through showDetail, which is also what fills
        // scanExpress.
        mPresenter.loadDetail(scanExpressId)
        loadNativeAd()
    }

    /**
     * Switches between the add-image button and the image with its delete control. An empty url
     * resets the tag so that the preview click does nothing.
     */
    private fun showImage(url:String?){
        if(url.isNullOrEmpty()){
            imageView.tag = null
            ll_delete.visibility = View.GONE
            imageView.visibility = View.GONE
            iv_add_img.visibility = View.VISIBLE;
        }else{
            ll_delete.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            iv_add_img.visibility = View.GONE;
            // A value starting with /data is treated as a local file. Anything else becomes a
            // server URL built from the record's image field, e.g. image "a.jpg" gives host +
            // "/file/a.jpg".
            val imgUrl = if(url.startsWith("/data")){url}else HostManager.INSTANCE.getGCHost()+"/file/${scanExpress.image}"
            ImageLoader.with(this)
                .load(imgUrl)
                .build()
                .into(imageView)
            imageView.tag = imgUrl
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * A null record means the presenter found nothing, so the screen toasts "unfound" and closes.
     */
    override fun showDetail(express: ScanExpress?) {
        if (express == null) {
            ToastUtils.show(getString(R.string.unfound))
            finish()
            return
        }
        this.scanExpress = express
        // Type 0 shows "收" (receive), and any other value shows "派" (dispatch).
        tv_type.setText(if(express.type == 0)"收" else "派")
        tv_waybillno.text = express.waybillNo.formatWaybillNo()
        tv_name.text = if (StringUtils.isNotEmpty(express.name)) express.name else getString(R.string.unknown)
        tv_phone.text = if (StringUtils.isNotEmpty(express.phone)) express.phone else getString(R.string.unknown)
        tv_address.text = if (StringUtils.isNotEmpty(express.address)) express.address else getString(R.string.unknown_address)
        tv_comment.text = if (StringUtils.isNotEmpty(express.comment)) express.comment else "无"
        // The server image is preferred; localImage is used only when image is empty.
        showImage(if(StringUtils.isNotEmpty(express.image)) express.image else express.localImage)
        //tags
        TagUtils.setTags(tags, express.labels)
        // Once a record is marked as an exception or completed, the matching button is disabled.
        btn_exception.isEnabled = !express.exception
        btn_completed.isEnabled = !express.completed
        // Timestamps are converted to strings before TimeFormatter formats them.
        tv_create_time.text = TimeFormatter.format(express.createTime.toString())
        tv_update_time.text = TimeFormatter.format(express.updateTime.toString())
    }

    override fun showError(errorMsg: String?) {
        // Null messages are ignored instead of showing an empty toast.
        errorMsg?.also { ToastUtils.show(it) }
    }

    override fun updateSuccess(scanExpress: ScanExpress) {
        showToast(getString(R.string.update_success))
        showDetail(scanExpress)
        // The same event id is posted after every successful change below.
        EventBus.instance().post(50008, scanExpress)
    }

    override fun updateImageSuccess(scanExpress: ScanExpress) {
        this.scanExpress = scanExpress
        // Only the image area is redrawn here, with no toast and no full showDetail refresh.
        showImage(if(scanExpress.image.isNullOrEmpty()) scanExpress.localImage else scanExpress.image)
        EventBus.instance().post(50008, scanExpress)
    }

    override fun deleteSuccess(scanExpress: ScanExpress) {
        showToast(getString(R.string.delete_success))
        showDetail(scanExpress)
        EventBus.instance().post(50008, scanExpress)
    }

    override fun exceptionSuccess(scanExpress: ScanExpress) {
        showToast(getString(R.string.mark_exception_success))
        showDetail(scanExpress)
        EventBus.instance().post(50008, scanExpress)
        // Marking an exception posts an extra event id besides the common one.
        EventBus.instance().post(50006, scanExpress)
    }

    override fun completedSuccess(scanExpress: ScanExpress) {
        showToast(getString(R.string.express_completed_success))
        showDetail(scanExpress)
        EventBus.instance().post(50008, scanExpress)
    }

    /**
     * Runs only for non-VIP users. Any exception, including one from the dialog, is caught and
     * printed, so a failed prompt never breaks the ad callback.
     */
    private fun showVIPTip(){
        try {
            if(!UserManager.isVip()){
                val showAdCount = 10
                var showAd = false
                try{
                    var counts = mutableListOf<Int>()
                    for(i in 0 until showAdCount){
                        counts.add((0 until 8).random())
                    }
                    // Each of the 10 entries is uniform over 0..7, so picking one at random still
                    // gives a 1 in 8 chance of 0, which shows the dialog.
                    var index = counts[(0 until counts.size).random()]
                    showAd = index == 0
                }catch (e:Exception){
                    // The fallback keeps the same 1 in 8 chance.
                    showAd = (0 until 8).random() == 0
                }
                if(showAd){
                    ToVipDialog(this, true).show()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun loadNativeAd() {
        // The ad loads only when the remote config flag enables it.
        if (AppConfigManager.isKdDetailNativeOpen) {
            // AdConfig2 is shared static state, so its context and type are set right before
            // loadAd.
            AdConfig2.context = asAdContext()
            AdConfig2.type = 0

            findViewById<NativeAdView>(R.id.nativeAdView).loadAd(
                this,
                "ad_native_simple",
                AppConfigManager.otherNativeRatio,
                true,
                object : AdListener{
                    // Both dismissal and failure lead to the chance of a VIP prompt; success does
                    // not.
                    override fun onDimiss(providerType: String) {
                        showVIPTip()
                    }

                    override fun onFailed(msg: String?) {
                        showVIPTip()
                    }

                    override fun onSuccess(providerType: String) {
                    }

                    // Verification data from the ad SDK is forwarded to handleVerify.
                    override fun onVerify(data: String?) {
                        handleVerify(data)
                    }
                }
            )
        }
    }
}
