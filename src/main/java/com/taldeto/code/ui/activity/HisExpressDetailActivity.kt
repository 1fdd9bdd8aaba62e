/*
 * Shows the stored details of one scanned express record passed in the Intent. It lets the user
 * copy the waybill number with a long press and open the record's image full screen, and it may
 * load a native ad. onCreate reads the record into mScanExpressDto, wires the listeners, starts
 * the ad and then fills the views. showDetail, showImage and the preview click all read that
 * field. An ad failure or dismissal can show a VIP offer to non-VIP users.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import ads.config.AdConfig2
import com.gaocang.android.ads.AdListener
import app.ext.formatWaybill
import app.ext.setPreviewClick
import app.ext.showVerifyMessage
import app.ext.wrapActivity
import app.util.AppConfigManager
import app.util.StringUtils
import app.util.TagUtils
import app.util.UserManager
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.HisExpressDetailContract
import com.taldeto.code.mvp.presenter.HisExpressDetailPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.ScanExpressDto
import com.taldeto.code.ui.dialog.ToVipDialog
import kotlinx.android.synthetic.main.activity_his_express_detail.*

class HisExpressDetailActivity : BaseActivity(), HisExpressDetailContract.View {
    companion object {
        private const val PARAM_OBJ: String = "PARAM_OBJ"
        fun start(activity: Activity, item: ScanExpressDto) {
            val intent = Intent(activity, HisExpressDetailActivity::class.java)
            // The record travels as a Parcelable under PARAM_OBJ.
            intent.putExtra(PARAM_OBJ, item)
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_his_express_detail
    }

    private val mPresenter: HisExpressDetailContract.Presenter by lazy { HisExpressDetailPresenter() }
    private var mScanExpressDto: ScanExpressDto? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Null if the extra is missing, and then showDetail and the preview click do nothing
        // because both use ?.apply.
        mScanExpressDto = intent.getParcelableExtra(PARAM_OBJ)
        toolbar.apply {
            setNavigationOnClickListener {
                finish()
            }
        }
        tv_title.setText(R.string.express_detail)
        tv_waybillno.setOnLongClickListener(View.OnLongClickListener {
            if (!tv_waybillno.text.isNullOrEmpty()) {
                // Copies the displayed text, which is the waybill after formatWaybill, not the raw
                // value.
                doCopy(tv_waybillno.text.toString())
            }

            // The long press is consumed even when there is nothing to copy.
            return@OnLongClickListener true
        })
        imageView.setPreviewClick {
            mScanExpressDto?.apply {
                if (!image.isNullOrEmpty()) {
                    // The file URL is the GC host plus "/file/" plus the stored image name, the
                    // same form showImage loads.
                    RemoteImagePreviewActivity.start(this@HisExpressDetailActivity, HostManager.INSTANCE.getGCHost() + "/file/" + image)
                }
            }
        }
        loadNativeAd()
        showDetail()
    }

    private fun showDetail() {
        mScanExpressDto?.apply {
            // Type 0 shows the first label, and every other value shows the second.
            tv_type.text = if (type == 0) "收" else "派"
            tv_waybillno.text = waybillNo.formatWaybill()
            // Empty fields fall back to placeholder strings, so no view is left blank.
            tv_name.text = if (StringUtils.isNotEmpty(name)) name else getString(R.string.unknown)
            tv_phone.text = if (StringUtils.isNotEmpty(phone)) phone else getString(R.string.unknown)
            tv_address.text = if (StringUtils.isNotEmpty(address)) address else getString(R.string.unknown_address)
            tv_comment.text = if (StringUtils.isNotEmpty(comment)) comment else "无"
            tv_create_time.text = createTime
            tv_update_time.text = updateTime
            // A null labels value is passed as an empty string.
            TagUtils.setTags(tags, labels ?: "")
            showImage(image)
        }
    }

    // The url only decides visibility: with an image, the image and delete row show and the add
    // placeholder hides, and without one the reverse. The loaded path comes from mScanExpressDto,
    // which is non-null here because only showDetail calls this.
    private fun showImage(url: String?) {
        if (!url.isNullOrEmpty()) {
            ll_delete.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            iv_add_img.visibility = View.GONE
            Glide.with(this).load(HostManager.INSTANCE.getGCHost() + "/file/" + mScanExpressDto!!.image).centerCrop()
                .into(imageView)
        } else {
            ll_delete.visibility = View.GONE
            imageView.visibility = View.GONE
            iv_add_img.visibility = View.VISIBLE
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    //展示vip弹窗
    private fun showVIPTip() {
        // Any failure while drawing or showing the dialog is only printed, so the ad callbacks
        // never throw from here.
        try {
            if (!UserManager.isVip()) {
                // Draws ten values from 0 to 7 and picks one at random, giving about a 1 in 8
                // chance of showing the dialog.
                val random: Boolean = try {
                    ArrayList<Int>(10).apply {
                        repeat(10) {
                            add((0 until 8).random())
                        }

                    }.let {
                        return@let (it[(0 until it.size).random()] == 0)
                    }
                } catch (e: Exception) {
                    (0 until 8).random() == 0
                }
                if (random) {
                    ToVipDialog(this, true).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadNativeAd() {
        // When this config is off, no ad loads and the VIP offer is never reached from this
        // screen.
        if (AppConfigManager.isKdDetailNativeOpen()) {
            // These shared AdConfig2 fields are set before loadAd is called.
            AdConfig2.activity = wrapActivity(this)
            AdConfig2.type = 0
            nativeAdView.loadAd(this, "ad_native_simple", AppConfigManager.getOtherNativeRatio(), true, object : AdListener {
                override fun onSuccess(providerType: String) {
                }

                // A failure and a dismissal both lead to the possible VIP offer, and a success
                // does nothing.
                override fun onFailed(msg: String?) {
                    showVIPTip()
                }

                override fun onVerify(msg: String?) {
                    // Passes the ad's verification message to showVerifyMessage.
                    showVerifyMessage(msg)
                }

                override fun onDimiss(providerType: String) {
                    showVIPTip()
                }

            })
        }
    }

}
