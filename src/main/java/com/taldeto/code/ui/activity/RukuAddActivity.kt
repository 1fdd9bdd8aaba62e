/*
 * Runs the screen that creates, edits or copies a storage note made of a supplier, a warehouse, an
 * optional project, a date, an optional image, a comment and a list of goods with quantities.
 * Picker screens report back through onActivityResult, which shows each chosen DTO as text and
 * keeps it as the tag of its row view. handleResult reads those tags back and sends them to the
 * presenter's addNote or updateNote. The presenter answers through the View callbacks, such as
 * showImage, showError and the success methods. The presenter is attached at the start of onCreate
 * and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.GoodWithNum
import com.taldeto.code.mvp.RukuAddContract
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.GoodBatchDto
import com.taldeto.code.net.dto.GoodDto
import com.taldeto.code.net.dto.ProjectDto
import com.taldeto.code.net.dto.StorageNoteDetailDto
import com.taldeto.code.net.dto.StorageNoteGoodDto
import com.taldeto.code.net.dto.SupplierDto
import com.taldeto.code.net.dto.WareHouseDto
import com.taldeto.code.ui.adapter.GoodNumAdapter
import com.taldeto.code.ui.dialog.ToVipDialog

import kotlinx.android.synthetic.main.activity_ruku_add.*
import app.util.ActivityParamHolder
import app.util.AppConfigManager
import app.util.ImagePicker
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.event.EventCenter
import app.util.UserManager
import app.ext.initLinear
import app.ext.onClick
import app.ext.showToast
import app.ext.toDateText
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener

import java.util.Calendar
import kotlin.properties.Delegates

class RukuAddActivity : BaseActivity(), RukuAddContract.View {
    /**
     * The note being edited, which selects the update path in handleResult; it is null for a new
     * note and becomes null again after a copy has filled the form.
     */
    private var mDetail: StorageNoteDetailDto? = null
    private val mPresenter: RukuAddContract.Presenter by lazy(RukuAddPresenterFactory)
    /**
     * Assigned in onCreate; reading it before then throws.
     */
    private var mAdapter: GoodNumAdapter by Delegates.notNull()
    private var copy: Boolean = false
    /**
     * Defaults to the current time and is replaced by the note's usedTime when a note is loaded;
     * its milliseconds are what the presenter receives.
     */
    var rukuDate: Calendar = Calendar.getInstance()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks change nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_SUPPLIER -> {
                // A result without the "data" extra returns quietly and keeps the earlier choice;
                // the row tag, not the text, is what handleResult later validates.
                val dto = data!!.getParcelableExtra<SupplierDto>("data") ?: return
                tv_supplier.text = dto.name
                ll_supplier.tag = dto
            }
            REQUEST_CANGKU -> {
                val dto = data!!.getParcelableExtra<WareHouseDto>("data") ?: return
                tv_cangku.text = dto.name
                ll_cangku.tag = dto
            }
            REQUEST_PROJECT -> {
                val dto = data!!.getParcelableExtra<ProjectDto>("data") ?: return
                tv_project.text = dto.name
                ll_project.tag = dto
            }
            REQUEST_PICK_IMG -> {
                val image = ImagePicker.getResult(this, data)
                // A missing result or a blank path only shows a toast; otherwise the presenter
                // gets the image and may call showImage back.
                if (image == null || image.path.isNullOrBlank()) {
                    ToastUtils.show(getString(R.string.get_img_failed))
                    return
                }
                mPresenter.handleImage(image)
            }
            REQUEST_GOOD -> {
                val dto = data!!.getParcelableExtra<GoodDto>("data") ?: return
                // The chosen good is appended through the adapter's addGood.
                mAdapter.addGood(dto)
                val batch = data.getParcelableExtra<GoodBatchDto>("batch")
            }
            REQUEST_SCAN -> {
                // The scan screen returns a whole list, which is added through addGoods.
                val list = data!!.getParcelableArrayListExtra<GoodWithNum>("data") ?: return
                mAdapter.addGoods(list)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // The note to edit or copy arrives through ActivityParamHolder rather than the intent, and
        // the holder is cleared right after reading so a later launch cannot pick up this note; a
        // recreated screen takes the note from its saved state.
        mDetail = savedInstanceState?.getParcelable(PARAM_OBJ) ?: ActivityParamHolder.getBundle()?.getParcelable(PARAM_OBJ)
        // The copy flag comes from the intent extra, unlike the note, which comes from the holder.
        copy = intent.getBooleanExtra(PARAM_COPY, false)
        ActivityParamHolder.clear()

        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = getString(R.string.ruku_add)

        ll_supplier.onClick {
            SupplierActivity.startForResult(this, REQUEST_SUPPLIER)
        }

        ll_cangku.onClick {
            WareHouseActivity.startForResult(this, REQUEST_CANGKU)
        }

        ll_project.onClick {
            ProjectsActivity.startForResult(this, REQUEST_PROJECT)
        }

        iv_add_img.onClick {
            ImagePicker.startPick(this, REQUEST_PICK_IMG)
        }

        // The presenter is told about a URL only when one is set, but the view is always reset to
        // the empty state.
        ll_delete.onClick {
            val url = imageView.tag as? String
            if (!url.isNullOrEmpty()) {
                mPresenter.deleteImage(url)
            }
            showImage("")
        }

        imageView.onClick {
            val url = imageView.tag as? String
            if (!url.isNullOrEmpty()) {
                RemoteImagePreviewActivity.start(this, url)
            }
        }

        tv_select.onClick {
            GoodsActivity.startForResult(this, REQUEST_GOOD)
        }

        tv_scan.onClick {
            startActivityForResult(Intent(this, StorageScanActivity::class.java), REQUEST_SCAN)
        }
        tv_time.text = rukuDate.toDateText()
        // Local copy of the view, handed to the date callback.
        val tvTime = tv_time
        ll_time.onClick {
            MaterialDialog(this).show {
                // The picker opens on the current rukuDate, and RukuAddDateCallback receives the
                // activity and the time view.
                datePicker(
                    currentDate = rukuDate,
                    dateCallback = RukuAddDateCallback(this@RukuAddActivity, tvTime)
                )
                lifecycleOwner(this@RukuAddActivity)
            }
        }

        btn_draft.onClick {
            // The draft button passes status 0 and the add button status 2; the status only
            // reaches addNote.
            handleResult(0)
        }

        btn_add.onClick {
            handleResult(2)
        }

        recyclerView.initLinear(0)
        mAdapter = GoodNumAdapter(this)
        recyclerView.adapter = mAdapter
        recyclerView.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) {
                // A swipe rebuilds the list without the swiped index. The toast shows the 1-based
                // position, so swiping the third row (index 2) reports 3.
                val index = mAdapter.indexOf(srcHolder!!)
                mAdapter.setGoods(mAdapter.goods.filterIndexed { i, _ -> i != index })
                ToastUtils.showLong("现在的第${index + 1}被删除。")
            }

            override fun onItemMove(srcHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, targetHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?): Boolean {
                // Returning true accepts the drag so the rows stay swapped.
                mAdapter.swap(srcHolder!!, targetHolder!!)
                return true
            }
        })
        // A good passed through start(activity, good) fills the list with quantity 1, and only
        // when no note is being loaded.
        if (mDetail == null) {
            val good = intent.getParcelableExtra<GoodDto>(PARAM_GOOD)
            if (good != null) {
                mAdapter.setGoods(arrayListOf(GoodWithNum(good, 1)))
            }
        }
        recyclerView.setItemViewSwipeEnabled(true)
        // Filling from a note asserts that supplier and wareHouse are non-null; project is set
        // only when present.
        mDetail?.let { detail ->
            tv_title.text = getString(R.string.update_ruku_note)
            // 更新入库单则设置
            tv_supplier.text = detail.supplier!!.name
            ll_supplier.tag = detail.supplier
            tv_cangku.text = detail.wareHouse!!.name
            ll_cangku.tag = detail.wareHouse
            rukuDate.timeInMillis = TimeUtils.toMillis(detail.usedTime)
            tv_time.text = rukuDate.toDateText()
            detail.project?.let { project ->
                tv_project.text = project.name
                ll_project.tag = project
            }
            et_comment.setText(detail.comment)
            if (!detail.image.isNullOrEmpty()) {
                val host = HostManager.INSTANCE.getGCHost()
                // The stored image name is turned into a full address under the host's /file/
                // path, so the tag holds a URL, not a name.
                showImage("$host/file/${detail.image}")
            }
            val list = mutableListOf<GoodWithNum>()
            // Each note good keeps its saved number as its quantity.
            detail.noteGoods.forEach { item: StorageNoteGoodDto ->
                list.add(GoodWithNum(item.good, item.number))
            }
            mAdapter.setGoods(list)
            // Editing hides the draft button and relabels the add button. Copying clears mDetail,
            // so saving creates a new note from the copied fields.
            if (!copy) {
                btn_draft.visibility = View.GONE
                btn_add.text = getString(R.string.update)
            } else {
                mDetail = null
            }
        }
    }

    /**
     * Checks run in this order: supplier, warehouse, then a non-empty goods list. The first one
     * missing shows its toast and stops. The project, image URL and comment may be null or empty.
     */
    private fun handleResult(status: Int) {
        val supplier = ll_supplier.tag as? SupplierDto
        if (supplier == null) {
            ToastUtils.show(getString(R.string.pls_select_supplier))
            return
        }
        val wareHouse = ll_cangku.tag as? WareHouseDto
        if (wareHouse == null) {
            ToastUtils.show(getString(R.string.pls_select_cangku))
            return
        }
        val project = ll_project.tag as? ProjectDto
        val list = mAdapter.goods
        if (list.isEmpty()) {
            ToastUtils.show(getString(R.string.pls_select_good))
            return
        }
        val url = imageView.tag as? String
        val comment = et_comment.text.toString()
        // With a note, updateNote runs and status is ignored; without one, addNote gets the
        // status.
        mDetail?.let { detail ->
            mPresenter.updateNote(detail, supplier, wareHouse, rukuDate.timeInMillis, project, list, url, comment)
        } ?: let {
            mPresenter.addNote(status, supplier, wareHouse, rukuDate.timeInMillis, project, list, url, comment)
        }
    }

    override fun showError(error: String?) {
        // A null error shows nothing.
        error?.let { ToastUtils.show(it) }
    }

    override fun updateSuccess() {
        val s = getString(R.string.update_success)
        // Posts the same event code as addSuccess before closing.
        EventCenter.getInstance().post(60001)
        showToast(s)
        finish()
    }

    override fun addSuccess() {
        val s = getString(R.string.new_add_success)
        // Posts the same event code as updateSuccess before closing.
        EventCenter.getInstance().post(60001)
        showToast(s)
        finish()
    }

    override fun showImage(path: String) {
        // The tag is the single record of the current image: an empty path means none, and
        // handleResult sends whatever it holds.
        imageView.tag = path
        if (path.isNotEmpty()) {
            ll_delete.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            iv_add_img.visibility = View.GONE
            // Glide loads the path center-cropped into the preview, while the add button is
            // hidden.
            val request = com.bumptech.glide.Glide.with(this).asDrawable()
            request.load(path)
            request.centerCrop().into(imageView)
        } else {
            ll_delete.visibility = View.GONE
            imageView.visibility = View.GONE
            iv_add_img.visibility = View.VISIBLE
        }
    }

    override fun layoutId() = R.layout.activity_ruku_add

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the note survives recreation; once a copy has cleared it, nothing is stored.
        mDetail?.let { outState.putParcelable(PARAM_OBJ, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        /**
         * The request codes let onActivityResult tell each picker's result apart.
         */
        private const val REQUEST_SUPPLIER = 10
        private const val REQUEST_CANGKU = 11
        private const val REQUEST_PROJECT = 12
        private const val REQUEST_PICK_IMG = 13
        private const val REQUEST_GOOD = 14
        private const val REQUEST_SCAN = 15
        private const val PARAM_OBJ = "RukuAddActivity_PARAM_OBJ"
        private const val PARAM_COPY = "PARAM_COPY"
        private const val PARAM_GOOD = "PARAM_GOOD"

        fun start(activity: Activity, obj: StorageNoteDetailDto? = null, copy: Boolean = false) {
            // With no remaining count and VIP enabled, the dialog opens instead of the screen.
            if (UserManager.getRemainingCount() <= 0 && AppConfigManager.isVipOpen()) {
                val vipDialog = ToVipDialog(activity, true)
                vipDialog.show()
                return
            }
            // The holder is cleared first so an earlier bundle cannot leak in. The note travels in
            // the holder, and only the copy flag goes in the intent.
            ActivityParamHolder.clear()
            Intent(activity, RukuAddActivity::class.java).let { intent ->
                obj?.let { Bundle().apply { putParcelable(PARAM_OBJ, obj) }.also { ActivityParamHolder.put(it) } }
                intent.putExtra(PARAM_COPY, copy)
                activity.startActivity(intent)
            }
        }

        /**
         * Opens a new note with one good carried in the intent; onCreate uses it only when no note
         * is present.
         */
        fun start(activity: Activity, good: GoodDto) {
            Intent(activity, RukuAddActivity::class.java).let { intent ->
                intent.putExtra(PARAM_GOOD, good)
                activity.startActivity(intent)
            }
        }
    }

}
