/*
 * Collects the fields of a note and hands them to PanAddContract.Presenter, either as a new note
 * or as an update to an existing StorageNoteDetailDto. The form holds a WareHouseDto as a tag on
 * ll_cangku, a date in panDate, goods in GoodNumAdapter, an optional image path as a tag on
 * imageView, and a comment. Picked warehouses, goods, scans and images come back through
 * onActivityResult. The presenter answers through showImage, showError and the three success
 * callbacks. The presenter is attached in onCreate and detached in onDestroy, and a present detail
 * switches the screen into edit mode.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.GoodWithNum
import com.taldeto.code.mvp.PanAddContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.GoodBatchDto
import com.taldeto.code.net.dto.GoodDto
import com.taldeto.code.net.dto.StorageNoteDetailDto
import com.taldeto.code.net.dto.WareHouseDto
import com.taldeto.code.ui.adapter.GoodNumAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.xuexiang.xui.widget.button.ButtonView
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.imageview.RadiusImageView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import app.util.ImagePicker
import app.util.ActivityParamHolder
import app.util.UserManager
import app.util.ToastUtils
import app.util.AppConfigManager
import app.util.TimeUtils
import app.util.event.EventCenter
import app.ext.setOnClick
import app.ext.showToast
import app.ext.showSuccessToast
import app.ext.formatDate
import app.ext.setLinearLayoutManager

import java.util.Calendar

import kotlin.properties.Delegates

class PanAddActivity : BaseActivity(), PanAddContract.View {

    companion object {

        private const val PARAM_OBJ = "PanAddActivity_PARAM_OBJ"

        /**
         * Shows ToVipDialog instead of opening the screen when UserManager.getRemainCount() is
         * zero or below and AppConfigManager.isVipOpen() is true. The detail travels through
         * ActivityParamHolder, not the intent. The holder is cleared first so that a launch
         * without a detail cannot pick up a bundle left behind by an earlier call.
         */
        fun start(activity: Activity, detail: StorageNoteDetailDto? = null) {
            if (UserManager.getRemainCount() <= 0 && AppConfigManager.isVipOpen()) {
                ToVipDialog(activity, true).show()
            } else {
                ActivityParamHolder.clear()
                val intent = Intent(activity, PanAddActivity::class.java)
                detail?.let {
                    val bundle = Bundle()
                    bundle.putParcelable(PARAM_OBJ, it)
                    ActivityParamHolder.setBundle(bundle)
                }
                activity.startActivity(intent)
            }
        }

    }

    /**
     * Built by PanAddPresenterFactory on first access, which is the attachView call at the start
     * of onCreate.
     */
    private val mPresenter: PanAddContract.Presenter by lazy(PanAddPresenterFactory)
    /**
     * Delegates.notNull throws if this is read before onCreate assigns it in the RecyclerView
     * setup, so handleResult and the result handlers depend on onCreate having run.
     */
    private var mAdapter: GoodNumAdapter by Delegates.notNull()
    /**
     * When this is non-null the screen is in edit mode: handleResult calls updateNote instead of
     * addNote, the delete menu is added, and the value is kept across recreation by
     * onSaveInstanceState.
     */
    private var mDetail: StorageNoteDetailDto? = null

    private val REQUEST_PICK_IMG = 13

    /**
     * Starts at the current time, is replaced by detail.usedTime in edit mode, and is changed
     * through PanAddDateCallback. Only its timeInMillis is sent to the presenter.
     */
    var panDate: Calendar = Calendar.getInstance()

    /**
     * Stops with a toast before any presenter call if no warehouse tag is set or the goods list is
     * empty. type is 0 from the draft button and 2 from the add button, and only addNote receives
     * it. imagePath is null when no image was ever set and an empty string after the image is
     * deleted.
     */
    private fun handleResult(type: Int) {
        val cangku = findViewById<LinearLayout>(R.id.ll_cangku).tag as? WareHouseDto
        if (cangku == null) {
            ToastUtils.showShort(getString(R.string.pls_select_cangku))
            return
        }
        val goodWithNums = mAdapter.goods
        if (goodWithNums.isEmpty()) {
            ToastUtils.showShort(getString(R.string.pls_select_good))
            return
        }
        val imagePath = findViewById<RadiusImageView>(R.id.imageView).tag as? String
        val comment = findViewById<EditText>(R.id.et_comment).text.toString()
        // The local copy shadows the field so the null check smart-casts it for the updateNote
        // call.
        val mDetail = mDetail
        if (mDetail == null) {
            mPresenter.addNote(
                type,
                cangku,
                panDate.timeInMillis,
                goodWithNums,
                imagePath,
                comment
            )
        } else {
            mPresenter.updateNote(
                mDetail,
                cangku,
                panDate.timeInMillis,
                goodWithNums,
                imagePath,
                comment
            )
        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled picker leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PICK_IMG -> {
                    val image = ImagePicker.getPickedImage(this, data)
                    // A missing image or one whose path is null or blank shows a failure toast;
                    // otherwise the presenter processes it and is expected to report back through
                    // showImage.
                    if (image == null || image.path.isNullOrBlank()) {
                        ToastUtils.showShort(getString(R.string.get_img_failed))
                    } else {
                        mPresenter.handleImage(image)
                    }
                }
                // The warehouse object is stored as the ll_cangku tag. handleResult, the goods
                // button and the scan button all read this tag to check that a warehouse was
                // chosen.
                REQUEST_CANGKU -> {
                    val wh = data!!.getParcelableExtra<WareHouseDto>("data")
                    wh?.let {
                        findViewById<TextView>(R.id.tv_cangku).text = it.name
                        findViewById<LinearLayout>(R.id.ll_cangku).tag = it
                    }
                }
                REQUEST_GOOD -> {
                    val good = data!!.getParcelableExtra<GoodDto>("data")
                    val batch = data.getParcelableExtra<GoodBatchDto>("batch")
                    good?.let {
                        mAdapter.addGood(it)
                    }
                }
                // Scanned entries already arrive as GoodWithNum and are appended in one addGoods
                // call.
                REQUEST_SCAN -> {
                    val goods = data!!.getParcelableArrayListExtra<GoodWithNum>("data")
                    goods?.let {
                        mAdapter.addGoods(goods)
                    }
                }
            }
        }
    }

    /**
     * These codes, together with REQUEST_PICK_IMG (13), must stay distinct because
     * onActivityResult dispatches on them.
     */
    private val REQUEST_CANGKU = 11
    private val REQUEST_GOOD = 14
    private val REQUEST_SCAN = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Read once, then cleared at once, so a later launch without a detail finds no bundle; a
        // recreated screen takes the detail from its saved state.
        val bundle = ActivityParamHolder.getBundle()
        mDetail = savedInstanceState?.getParcelable(PARAM_OBJ) ?: bundle?.getParcelable(PARAM_OBJ)
        ActivityParamHolder.clear()

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.pan_add)
        // Only edit mode gets the toolbar menu, since deleting needs an existing detail.
        if (mDetail != null) {
            initMenus()
        }

        findViewById<LinearLayout>(R.id.ll_cangku).setOnClick {
            WareHouseActivity.startForResult(this, REQUEST_CANGKU)
        }

        findViewById<AppCompatImageView>(R.id.iv_add_img).setOnClick {
            ImagePicker.pickImage(this, REQUEST_PICK_IMG)
        }

        // The presenter is asked to delete the image only when a path is set. showImage("") always
        // runs afterwards, clearing the tag and showing the add button again.
        findViewById<LinearLayout>(R.id.ll_delete).setOnClick {
            val path = findViewById<RadiusImageView>(R.id.imageView).tag as? String
            if (!path.isNullOrEmpty()) {
                mPresenter.deleteImage(path)
            }
            showImage("")
        }

        // Tapping the preview opens the stored path, which is a URL in edit mode or whatever path
        // the presenter passed to showImage.
        findViewById<RadiusImageView>(R.id.imageView).setOnClick {
            val path = findViewById<RadiusImageView>(R.id.imageView).tag as? String
            if (!path.isNullOrEmpty()) {
                RemoteImagePreviewActivity.start(this, path)
            }
        }

        // Selecting goods requires a warehouse first, checked through the same ll_cangku tag that
        // handleResult uses.
        findViewById<TextView>(R.id.tv_select).setOnClick {
            if (findViewById<LinearLayout>(R.id.ll_cangku).tag == null) {
                showToast(getString(R.string.pls_select_cangku))
            } else {
                GoodsActivity.startForResult(this, REQUEST_GOOD)
            }

        }

        findViewById<TextView>(R.id.tv_scan).setOnClick {
            if (findViewById<LinearLayout>(R.id.ll_cangku).tag == null) {
                showToast(getString(R.string.pls_select_cangku))
            } else {
                startActivityForResult(Intent(this, StorageScanActivity::class.java), REQUEST_SCAN)
            }

        }
        // The picker opens at panDate. PanAddDateCallback receives the activity and this TextView,
        // and the dialog is bound to the activity lifecycle through lifecycleOwner.
        findViewById<TextView>(R.id.tv_time).apply {
            text = panDate.formatDate()
            this@PanAddActivity.findViewById<LinearLayout>(R.id.ll_time).setOnClick {
                MaterialDialog(this@PanAddActivity).show {
                    datePicker(
                        currentDate = panDate,
                        dateCallback = PanAddDateCallback(this@PanAddActivity, this@apply)
                    )
                    lifecycleOwner(this@PanAddActivity)
                }
            }
        }

        findViewById<ButtonView>(R.id.btn_draft).setOnClick {
            handleResult(0)
        }

        findViewById<ButtonView>(R.id.btn_add).setOnClick {
            handleResult(2)
        }

        // Rows can be dragged to reorder and swiped away. The adapter is assigned here, before the
        // edit-mode block below fills it.
        findViewById<SwipeRecyclerView>(R.id.recyclerView).run {
            setLinearLayoutManager(0)
            mAdapter = GoodNumAdapter(this@PanAddActivity)
            adapter = mAdapter
            setOnItemMoveListener(object : com.yanzhenjie.recyclerview.touch.OnItemMoveListener {
                override fun onItemMove(
                    srcHolder: RecyclerView.ViewHolder?,
                    targetHolder: RecyclerView.ViewHolder?
                ): Boolean {
                    mAdapter.swap(srcHolder!!, targetHolder!!)
                    return true
                }

                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
                    val position = mAdapter.getPosition(srcHolder!!)
                    // Rebuilds the list without the swiped index. For example, swiping position 1
                    // of three goods keeps entries 0 and 2, and the toast shows position + 1,
                    // which is 2.
                    mAdapter.data = mAdapter.goods.filterIndexed { index, _ -> index != position }
                    ToastUtils.showLong("现在的第${position + 1}被删除。")
                }
            })
            setItemViewSwipeEnabled(true)
        }

        // Fills the form from the detail. Its image name becomes a URL built as the GC host plus
        // "/file/" plus the name, so the imageView tag then holds that URL. Each note good becomes
        // a GoodWithNum made from its good and number.
        if (mDetail != null) {
            val detail = mDetail!!
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.update_pan_note)
            findViewById<TextView>(R.id.tv_cangku).text = detail.wareHouse!!.name
            findViewById<LinearLayout>(R.id.ll_cangku).tag = detail.wareHouse
            // usedTime is converted by TimeUtils.toMillis, and the label is reformatted from the
            // updated calendar.
            panDate.timeInMillis = TimeUtils.toMillis(detail.usedTime)
            findViewById<TextView>(R.id.tv_time).text = panDate.formatDate()
            findViewById<EditText>(R.id.et_comment).setText(detail.comment)
            if (!detail.image.isNullOrEmpty()) {
                showImage("${HostManager.INSTANCE.getGCHost()}/file/${detail.image}")
            }
            val goodWithNums = arrayListOf<GoodWithNum>()
            detail.noteGoods.forEach {
                goodWithNums.add(GoodWithNum(it.good, it.number))
            }
            mAdapter.data = goodWithNums
        }
    }

    override fun layoutId(): Int = R.layout.activity_pan_add

    /**
     * The imageView tag is the only record of the current image, and an empty string means there
     * is none. An empty path hides the preview and delete views and shows the add button. Any
     * other path shows the preview and delete views and loads the path with Glide, center-cropped.
     */
    override fun showImage(path: String) {
        findViewById<RadiusImageView>(R.id.imageView).tag = path
        if (path.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
            findViewById<RadiusImageView>(R.id.imageView).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_add_img).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
            findViewById<RadiusImageView>(R.id.imageView).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_add_img).visibility = View.GONE
            // Image request: model is set directly, then loaded into the view
            val request = com.bumptech.glide.Glide.with(this).asDrawable()
            request.load(path)
            request.centerCrop().into(findViewById<RadiusImageView>(R.id.imageView))
        }
    }

    /**
     * Any toolbar menu item opens a bottom sheet. Index 0 (delete) asks for confirmation before
     * calling mPresenter.deleteNote, and index 1 (cancel) only dismisses the sheet. The listener
     * returns true to mark the click as handled.
     */
    private fun initMenus() {
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_only_more)
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            if (mDetail != null) {
                BottomSheet.BottomListSheetBuilder(this)
                    .addItem(getString(R.string.delete))
                    .addItem(getString(R.string.cancel))
                    .setIsCenter(true)
                    .setOnSheetItemClickListener { dialog, _, index, _ ->
                        dialog.dismiss()
                        when (index) {
                            0 -> {
                                com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog.Builder(this)
                                    .iconRes(R.mipmap.icon_tip)
                                    .title(R.string.tip)
                                    .content(getString(R.string.doublt_delete_note))
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .onPositive { _, _ ->
                                        mPresenter.deleteNote(mDetail!!)
                                    }
                                    .show()
                            }
                        }
                    }
                    .build()
                    .show()
            }
            true
        }
    }

    /**
     * Saving the detail keeps a recreated screen in edit mode, because ActivityParamHolder was
     * already cleared in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDetail?.let { outState.putParcelable(PARAM_OBJ, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * A null error message is ignored without any toast.
     */
    override fun showError(error: String?) {
        error?.let {
            ToastUtils.showShort(it)
        }
    }

    /**
     * Each of the three success callbacks posts 60001 on EventCenter, then shows its own toast and
     * finishes the screen.
     */
    override fun addSuccess() {
        EventCenter.getInstance().post(60001)
        showSuccessToast(getString(R.string.new_add_success))
        finish()
    }

    override fun deleteSuccess() {
        EventCenter.getInstance().post(60001)
        showSuccessToast(getString(R.string.delete_success))
        finish()
    }

    override fun updateSuccess() {
        EventCenter.getInstance().post(60001)
        showSuccessToast(getString(R.string.update_success))
        finish()
    }

}
