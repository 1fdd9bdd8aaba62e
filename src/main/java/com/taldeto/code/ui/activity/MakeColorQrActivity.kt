/*
 * Builds a styled QR code from the text passed in the launching intent, and lets the user restyle
 * it through five tabbed editor panels inside a sliding-up panel. Each panel's listener writes its
 * settings into the presenter's shared qrConfig and then asks the presenter to redraw, and results
 * come back through the View methods below. The presenter is attached in onCreate before any
 * listener can fire, and detached in onDestroy. Choosing an image for the point or logo panel goes
 * through a picker, then a crop screen, and the cropped uri is posted on the event bus.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.graphics.drawable.toBitmap

import com.afollestad.materialdialogs.utils.MDUtil
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.RxEventHeadBean
import com.taldeto.code.mvp.MakeColorQrContract
import com.taldeto.code.mvp.presenter.MakeColorQrPresenter
import com.taldeto.code.ui.view.qr.DrawLogoView
import com.taldeto.code.ui.view.qr.DrawNormalView
import com.taldeto.code.ui.view.qr.DrawPointView
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import kotlinx.android.synthetic.main.activity_make_colorqr.*

import core.app.base.media.PickedImage
import app.util.ToastUtils
import app.util.event.EventBus
import app.util.ImagePicker

import java.io.File

class MakeColorQrActivity : BaseActivity(), MakeColorQrContract.View {


    /**
     * Created on first access, which is the attachView call in onCreate.
     */
    private val mPresenter: MakeColorQrContract.Presenter by lazy {
        return@lazy MakeColorQrPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_make_colorqr
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.make_qr)

        toolbar.inflateMenu(R.menu.menu_only_yes)
        // Any menu item saves the current image, and returning true consumes the click.
        toolbar.setOnMenuItemClickListener {
            mPresenter.saveImage()
            true
        }

        // Defaults to false when absent; true hides the editor drag view and is passed to the
        // first draw.
        val colorqr = intent.getBooleanExtra(PARAM_COLOR, false)
        // Callers must supply PARAM_OBJ, because the final drawQr call unwraps it with !! and
        // throws on null.
        val obj = intent.getStringExtra(PARAM_OBJ)

        val slidingUpPanelLayout = sliding_layout
        slidingUpPanelLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                when (newState) {
                    // The arrow points one way while the panel is expanded or anchored, and is
                    // turned 180 degrees in every other state, such as collapsed or dragging.
                    SlidingUpPanelLayout.PanelState.EXPANDED, SlidingUpPanelLayout.PanelState.ANCHORED -> iv_arrow.setRotation(0f)
                    else -> iv_arrow.setRotation(180f)
                }
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }
        })

        // Tabs are matched by title text, so the order of this array decides which panel each tab
        // opens: entries 0 to 4 map to normal, point, eye, distance and logo.
        val titles = resources.getStringArray(R.array.colorqr_tabs)
        titles.also {
            // also returns its receiver, so both lambdas receive the same titles array, which
            // setItems takes twice.
            titles.also { it2 ->
                tabs.setItems(it, it2)
            }.also { view ->
                tabs.setOnTabSelectionChangedListener { _, title ->
                    if (title == titles[0]) {
                        normal.visibility = View.VISIBLE
                        point.visibility = View.GONE
                        eye.visibility = View.GONE
                        distance.visibility = View.GONE
                    } else if (title == titles[1]) {
                        normal.visibility = View.GONE
                        point.visibility = View.VISIBLE
                        eye.visibility = View.GONE
                        distance.visibility = View.GONE
                    } else if (title == titles[2]) {
                        normal.visibility = View.GONE
                        point.visibility = View.GONE
                        eye.visibility = View.VISIBLE
                        distance.visibility = View.GONE
                    } else if (title == titles[3]) {
                        normal.visibility = View.GONE
                        point.visibility = View.GONE
                        eye.visibility = View.GONE
                        distance.visibility = View.VISIBLE
                    } else if (title == titles[4]) {
                        normal.visibility = View.GONE
                        point.visibility = View.GONE
                        eye.visibility = View.GONE
                        distance.visibility = View.GONE
                        logo.visibility = View.VISIBLE
                        return@setOnTabSelectionChangedListener
                    } else {
                        return@setOnTabSelectionChangedListener
                    }
                    logo.visibility = View.GONE
                }
            }
        }.also {
            // Colour changes go into qrConfig followed by a redraw, while size changes go through
            // setSize instead.
            normal.setDrawSelectListener(object : DrawNormalView.IDrawSelectListener {
                override fun onChange() {
                    val foreColor = normal.getmForeColor()
                    val backColor = normal.getmBackColor()
                    val qrConfig = mPresenter.qrConfig
                    qrConfig.setMasterColor(foreColor)
                    qrConfig.setSlaveColor(backColor)
                    mPresenter.drawQr()
                }

                override fun sizeChange() {
                    val size = normal.getmSize()
                    mPresenter.setSize(size)
                }
            })
            point.setOnPointSelectListener(object : DrawPointView.PointSelectListener {
                override fun onChange() {
                    val style = point.qrStyle
                    val bitmap = point.piexlBitmap
                    // The style and pixel bitmap are set in one chained call before a single
                    // redraw.
                    mPresenter.qrConfig.setQrStyle(style).setPixelImg(bitmap)
                    mPresenter.drawQr()
                }

                override fun clickImage() {
                    // Set before the picker opens so onActivityResult can tell which panel asked
                    // for the image.
                    pickImageType = 0
                    showPickImgDialog()
                }
            })
            eye.setDrawSelectListener {
                val eyesConfig = eye.eyesConfig
                mPresenter.qrConfig.setCodeEyesConfig(eyesConfig)
                mPresenter.drawQr()
            }
            // All five border and spacing values are copied together, so one redraw reflects the
            // whole panel.
            distance.setDrawSelectListener {
                val borderWidth = distance.borderSize
                val borderStyle = distance.borderStyle
                val margin = distance.marginSize
                val pading = distance.paddingSize
                val borderColor = distance.borderColor
                mPresenter.qrConfig.setBorderSize(borderWidth).setBorderStyle(borderStyle).setBorderColor(borderColor)
                        .setPadding(pading).setMargin(margin)
                mPresenter.drawQr()
            }
            logo.setDrawSelectListener(object : DrawLogoView.IDrawSelectListener {
                override fun onChange() {
                    // The bitmap goes through setLOGO, while its placement travels separately in
                    // logoConfig.
                    mPresenter.setLOGO(logo.logo)
                    mPresenter.qrConfig.setLogoConfig(logo.logoConfig)
                    mPresenter.drawQr()
                }

                override fun clickImage() {
                    pickImageType = 1
                    showPickImgDialog()
                }
            })
        }

        // setFlags replaces every paint flag with the underline flag alone, rather than adding it.
        tv_edit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        // The editor drag view is only shown when colorqr is false.
        dragView.visibility = if (colorqr) View.GONE else View.VISIBLE

        mPresenter.drawQr(obj!!, colorqr)
    }

    // 0: pixel image of the point style, 1: logo image
    private var pickImageType = -1

    private fun showPickImgDialog() {
        ImagePicker.pick(this, REQUEST_IMG)
    }


    /**
     * A two-step flow: the picked file is handed to the crop screen under "uri", and the cropped
     * uri is then broadcast. Any result other than RESULT_OK, such as a cancel, stops the flow at
     * either step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_IMG -> {
                val pickedImages: PickedImage? = ImagePicker.getPickedImage(this, data)

                val intent = Intent(this, ImageSelectActivity::class.java)
                intent.putExtra("uri", Uri.fromFile(File(pickedImages!!.path)))
                startActivityForResult(intent, REQUEST_CROP_IMG)
            }
            REQUEST_CROP_IMG -> {
                val uri = data!!.data
                val eventBean = RxEventHeadBean(uri)
                // Example: the logo panel sets 1, which gives 10005; the point panel's 0, or an
                // unset -1, gives 10006.
                val eventCode = when (pickImageType) {
                    1 -> 10005
                    else -> 10006
                }
                EventBus.getInstance().post(eventCode, eventBean)
            }
        }
    }

    /**
     * The message is ignored; the mask is shown together with the spinner.
     */
    override fun showLoading(msg: String?) {
        rl_mask.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
        rl_mask.visibility = View.GONE
    }

    override fun showQrImage(bitmap: Bitmap) {
        // The old bitmap is captured before the swap and recycled only after the view holds the
        // new one, so the view never draws a recycled bitmap.
        val oldBitmap = iv_qr.drawable?.toBitmap()
        iv_qr.setImageBitmap(bitmap)
        oldBitmap?.recycle()
    }

    /**
     * Finishes after opening the result screen, so going back skips the editor.
     */
    override fun saveImageSuccess(path: String) {
        val intent = Intent(this, SaveQrImgSucActivity::class.java)
        intent.putExtra("param_img_path", path)
        startActivity(intent)
        finish()
    }

    override fun showError(msg: String?) {
        // Null messages are dropped without a toast.
        msg?.run {
            ToastUtils.show(msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after the activity tears down, so no later presenter callback reaches this
        // view.
        mPresenter.detachView()
    }

    companion object {
        /**
         * These codes distinguish the pick step from the crop step in onActivityResult.
         */
        const val REQUEST_IMG = 10
        const val REQUEST_CROP_IMG = 11

        /**
         * Intent extra keys read in onCreate.
         */
        const val PARAM_COLOR = "param_color"
        const val PARAM_OBJ = "param_obj"
    }
}
