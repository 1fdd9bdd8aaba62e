/*
 * Builds a form for creating, copying or editing a storage note: a customer, warehouse and
 * optional project picked on other screens, a date, one image, a comment and a reorderable list of
 * goods with quantities. Each pick returns through onActivityResult, which shows the chosen
 * object's name and stores the object in the tag of its row view. handleResult later reads those
 * tags back, validates them and hands everything to the presenter. Whether mDetail is non-null
 * decides between addNote and updateNote. showImage, addSuccess, updateSuccess and showError
 * implement the contract's view side, and the presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.taldeto.code.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.GoodWithNum
import com.taldeto.code.mvp.ChukuAddContract
import com.taldeto.code.mvp.presenter.ChukuAddPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.CustomerDto
import com.taldeto.code.net.dto.GoodBatchDto
import com.taldeto.code.net.dto.GoodDto
import com.taldeto.code.net.dto.ProjectDto
import com.taldeto.code.net.dto.StorageNoteDetailDto
import com.taldeto.code.net.dto.WareHouseDto
import com.taldeto.code.ui.adapter.GoodNumAdapter
import com.taldeto.code.ui.dialog.ToVipDialog
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import app.ext.formatDate
import app.ext.initLayoutManager
import app.ext.setClickListener
import app.ext.showToast
import app.util.ActivityParamHolder
import app.util.AppConfigManager
import app.util.ImagePicker
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.event.EventCenter
import app.util.UserManager
import kotlinx.android.synthetic.main.activity_chuku_add.*
import java.util.Calendar
import kotlin.properties.Delegates

class ChukuAddActivity : BaseActivity(), ChukuAddContract.View {

    /**
     * Created on first use; onCreate attaches this activity as its view before any click can reach
     * it, and onDestroy detaches it.
     */
    private val mPresenter: ChukuAddContract.Presenter by lazy { ChukuAddPresenter() }

    /**
     * Reading it before the assignment in onCreate throws IllegalStateException.
     */
    private var mAdapter: GoodNumAdapter by Delegates.notNull()
    /**
     * Read from the intent; when true, the note only prefills the form and is then dropped, so
     * saving creates a new note.
     */
    private var copy: Boolean = false
    /**
     * The note being edited; non-null means handleResult updates it instead of adding a new one.
     */
    private var mDetail: StorageNoteDetailDto? = null

    /**
     * Starts at the current time and is replaced by the date picker or, when editing, by the
     * note's usedTime; it is sent on save as epoch milliseconds.
     */
    var rukuDate = Calendar.getInstance()

    override fun layoutId() = R.layout.activity_chuku_add

    /**
     * Each request code fills one part of the form; any result other than RESULT_OK changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CUSTOMER -> {
                // A missing "data" extra returns early, keeping the previous customer text and
                // tag.
                val customer = intent!!.getParcelableExtra<CustomerDto>("data") ?: return
                tv_customer.text = customer.name
                ll_customer.tag = customer
            }
            REQUEST_CANGKU -> {
                val wareHouse = intent!!.getParcelableExtra<WareHouseDto>("data") ?: return
                tv_cangku.text = wareHouse.name
                ll_cangku.tag = wareHouse
            }
            REQUEST_PROJECT -> {
                val project = intent!!.getParcelableExtra<ProjectDto>("data") ?: return
                tv_project.text = project.name
                ll_project.tag = project
            }
            REQUEST_PICK_IMG -> {
                val result = ImagePicker.getPicked(this, intent)
                // A null result and a blank path both count as failure; only a result with a path
                // reaches the presenter.
                if (result?.path.isNullOrBlank()) {
                    ToastUtils.showError(getString(R.string.get_img_failed))
                } else {
                    mPresenter.handleImage(result!!)
                }
            }
            REQUEST_GOOD -> {
                val good = intent!!.getParcelableExtra<GoodDto>("data")
                val batch = intent.getParcelableExtra<GoodBatchDto>("batch")
                // A null good leaves the list unchanged.
                if (good != null) {
                    mAdapter.addItem(good)
                }
            }
            REQUEST_SCAN -> {
                // Scanned goods already carry their quantities and are appended together.
                val goods = intent!!.getParcelableArrayListExtra<GoodWithNum>("data")
                if (goods != null) {
                    mAdapter.addItems(goods)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Any exception during setup, such as a !! on a note without a customer or warehouse,
        // shows an error toast and closes the screen instead of leaving a half-filled form.
        try {
            // The detail arrives through ActivityParamHolder rather than the intent, and is
            // cleared right after reading. A later launch therefore never sees a stale note, and a
            // recreated activity takes the note from its saved state.
            mDetail = savedInstanceState?.getParcelable(PARAM_OBJ) ?: ActivityParamHolder.takeBundle()?.getParcelable(PARAM_OBJ)
            copy = intent.getBooleanExtra(PARAM_COPY, false)
            ActivityParamHolder.clearBundle()

            toolbar.setNavigationOnClickListener { finish() }
            tv_title.text = getString(R.string.chuku_add)

            // Each pick row opens its list screen with its own request code; the answer lands in
            // onActivityResult.
            ll_customer.setClickListener { CustomersActivity.startForResult(this, REQUEST_CUSTOMER) }

            ll_cangku.setClickListener { WareHouseActivity.startForResult(this, REQUEST_CANGKU) }

            ll_project.setClickListener { ProjectsActivity.startForResult(this, REQUEST_PROJECT) }

            iv_add_img.setClickListener {
                ImagePicker.pickImage(this, REQUEST_PICK_IMG)
            }

            // The presenter is asked to delete only when an image is set, but the preview is
            // always cleared, which also resets the tag to an empty string.
            ll_delete.setClickListener {
                val image = imageView.tag as? String
                if (!image.isNullOrEmpty()) {
                    mPresenter.deleteImage(image)
                }
                showImage("")
            }

            imageView.setClickListener {
                val image = imageView.tag as? String
                if (!image.isNullOrEmpty()) RemoteImagePreviewActivity.start(this, image)
            }

            tv_select.setClickListener {
                GoodsActivity.startForResult(this, REQUEST_GOOD)
            }

            tv_scan.setClickListener {
                startActivityForResult(Intent(this, StorageScanActivity::class.java), REQUEST_SCAN)
            }

            // 设置日期
            tv_time.text = rukuDate.formatDate()
            val tvTime = tv_time
            // The picker opens on the current rukuDate and replaces it with the chosen date;
            // lifecycleOwner ties the dialog to this activity.
            ll_time.setClickListener {
                MaterialDialog(this).show {
                    datePicker(currentDate = rukuDate) { _, setDate ->
                        rukuDate = setDate
                        tvTime.text = rukuDate.formatDate()
                    }
                    lifecycleOwner(this@ChukuAddActivity)
                }
            }

            btn_draft.setClickListener {
                // Status 0 is passed for a draft and 2 for a normal save; the value only reaches
                // addNote, since updateNote takes no status.
                handleResult(0)
            }

            btn_add.setClickListener {
                handleResult(2)
            }

            recyclerView.initLayoutManager(0)
            mAdapter = GoodNumAdapter(this)
            recyclerView.adapter = mAdapter
            // Swipe removal drops the row and reports its 1-based position. The move handler swaps the two rows
            // and always accepts the move.
            recyclerView.setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemDismiss(holder: RecyclerView.ViewHolder?) {
                    val position = mAdapter.indexOfHolder(holder!!)
                    // Rebuilds the list without the swiped index rather than removing the row in
                    // place.
                    mAdapter.setItems(mAdapter.items.filterIndexed { index, _ -> index != position })
                    ToastUtils.showInfo("现在的第${position + 1}被删除。")
                }

                override fun onItemMove(fromHolder: RecyclerView.ViewHolder?, toHolder: RecyclerView.ViewHolder?): Boolean {
                    mAdapter.swap(fromHolder!!, toHolder!!)
                    return true
                }
            })
            // A good passed through the second start overload seeds the list with quantity 1, only
            // when no note is loaded, since the note's goods would replace it at the setItems call
            // below.
            if (mDetail == null) {
                // 从其他页面传递过来的数据应该只有一个数据
                val good = intent.getParcelableExtra<GoodDto>(PARAM_GOOD)
                if (good != null) {
                    mAdapter.setItems(listOf(GoodWithNum(good, 1)))
                }
            }

            recyclerView.setItemViewSwipeEnabled(true)

            // Fills every field from the note. The stored image name becomes a full URL on the
            // host from HostManager, so the tag, and any later save, carries that URL rather than
            // the bare name.
            mDetail?.let { detail ->
                tv_title.text = getString(R.string.update_chuku_note)
                tv_customer.text = detail.customer!!.name
                ll_customer.tag = detail.customer
                tv_cangku.text = detail.wareHouse!!.name
                ll_cangku.tag = detail.wareHouse
                rukuDate.timeInMillis = TimeUtils.toMillis(detail.usedTime)
                tv_time.text = rukuDate.formatDate()
                if (detail.project != null) {
                    tv_project.text = detail.project!!.name
                    ll_project.tag = detail.project
                }
                et_comment.setText(detail.comment)

                val url = detail.image
                if (!url.isNullOrEmpty()) {
                    showImage("${HostManager.INSTANCE.getGCHost()}/file/$url")
                }

                // Each note good becomes a row with its saved number.
                val goodWithNums = ArrayList<GoodWithNum>()
                detail.noteGoods.forEach {
                    goodWithNums.add(GoodWithNum(it.good, it.number))
                }
                mAdapter.setItems(goodWithNums)

                // Editing hides the draft button and relabels the main one. Copying clears mDetail
                // after the prefill, so handleResult calls addNote instead of updateNote.
                if (!copy) {
                    btn_draft.visibility = View.GONE
                    btn_add.setText(R.string.update)
                } else {
                    mDetail = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showError("出现错误，请联系在线客服")
            finish()
        }
    }

    @SuppressLint("CheckResult")
    override fun showImage(path: String) {
        imageView.tag = path
        if (path.isNotEmpty()) {
            ll_delete.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            iv_add_img.visibility = View.GONE
            Glide.with(this)
                    .asDrawable()
                    .load(path)
                    .centerCrop()
                    .into(imageView)
        } else {
            ll_delete.visibility = View.GONE
            imageView.visibility = View.GONE
            iv_add_img.visibility = View.VISIBLE
        }
    }

    /**
     * Checks customer, warehouse and a non-empty goods list in that order and stops at the first
     * missing one with a toast; project, image and comment are optional.
     */
    private fun handleResult(status: Int) {
        val customer = ll_customer.tag as? CustomerDto
        if (customer == null) {
            ToastUtils.showError(getString(R.string.pls_select_customer))
            return
        }
        val wareHouse = ll_cangku.tag as? WareHouseDto
        if (wareHouse == null) {
            ToastUtils.showError(getString(R.string.pls_select_cangku))
            return
        }
        val project = ll_project.tag as? ProjectDto
        val goods = mAdapter.items
        if (goods.isEmpty()) {
            ToastUtils.showError(getString(R.string.pls_select_good))
            return
        }

        // After a delete this is an empty string, not null, and is passed on as it is.
        val imagePath = imageView.tag as? String
        val comment = et_comment.text.toString()
        val time = rukuDate.timeInMillis

        // A local copy so the null check and the call below see the same value.
        val detail = mDetail
        if (detail == null) {
            mPresenter.addNote(status, customer, wareHouse, time, project, goods, imagePath, comment)
        } else {
            mPresenter.updateNote(detail, customer, wareHouse, time, project, goods, imagePath, comment)
        }
    }

    /**
     * Posts the same event code as updateSuccess, then closes the form.
     */
    override fun addSuccess() {
        EventCenter.getInstance().post(60001)
        showToast(getString(R.string.new_add_success))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a note still being edited is saved; after a copy mDetail is null and nothing is
        // written.
        mDetail?.let { outState.putParcelable(PARAM_OBJ, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showError(error: String?) {
        if (error != null) ToastUtils.showError(error)
    }

    override fun updateSuccess() {
        EventCenter.getInstance().post(60001)
        showToast(getString(R.string.update_success))
        finish()
    }

    companion object {
        /**
         * One key serves both the holder bundle set in start and the saved instance state.
         */
        private const val PARAM_OBJ = "RukuAddActivity_PARAM_OBJ"
        private const val PARAM_COPY = "PARAM_COPY"
        private const val PARAM_GOOD = "PARAM_GOOD"

        /**
         * Distinct codes let onActivityResult route each returning screen to its own field.
         */
        private const val REQUEST_CUSTOMER: Int = 10
        private const val REQUEST_CANGKU = 11
        private const val REQUEST_PROJECT: Int = 12
        private const val REQUEST_PICK_IMG = 13
        private const val REQUEST_GOOD = 14
        private const val REQUEST_SCAN: Int = 15

        fun start(activity: Activity, detail: StorageNoteDetailDto? = null, isCopy: Boolean = false) {
            // With no remaining count while VIP is enabled, the upgrade dialog is shown and the
            // form is never opened.
            if (UserManager.getRemainCount() <= 0 && AppConfigManager.isVipOpen()) {
                ToVipDialog(activity, true).show()
                return
            }
            // 确保没有数据
            ActivityParamHolder.clearBundle()
            val intent = Intent(activity, ChukuAddActivity::class.java)
            // The note travels through ActivityParamHolder, not as an intent extra; only the copy
            // flag goes into the intent.
            if (detail != null) {
                ActivityParamHolder.setBundle(Bundle().apply {
                    putParcelable(PARAM_OBJ, detail)
                })
            }
            intent.putExtra(PARAM_COPY, isCopy)
            activity.startActivity(intent)
        }

        /**
         * Skips the remaining-count check and the holder, and passes the good as an extra that
         * onCreate reads when no note is loaded.
         */
        fun start(activity: Activity, good: GoodDto) {
            val intent = Intent(activity, ChukuAddActivity::class.java)
            intent.putExtra(PARAM_GOOD, good)
            activity.startActivity(intent)
        }
    }
}
