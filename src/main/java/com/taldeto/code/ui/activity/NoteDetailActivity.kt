/*
 * Shows one stock note, fetched by id through a presenter, and lets the user delete, edit, copy,
 * verify or unverify, or export it. onCreate attaches the presenter, reads the extras, wires the
 * toolbar menu, the verify button and export, then calls loadDetail. The presenter answers through
 * showDetail, which stores the note in mDetail and fills the views. The click handlers check
 * mDetail first, so they do nothing until the note has loaded. The delete, verify and unverify
 * success callbacks post event 60001, toast and finish, and onDestroy detaches the presenter.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.GoodWithNum
import com.taldeto.code.mvp.NoteDetailContract
import com.taldeto.code.mvp.presenter.NoteDetailPresenter
import com.taldeto.code.net.dto.StorageNoteDetailDto
import com.taldeto.code.ui.adapter.GoodNumAdapter
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

import app.util.ToastUtils
import app.util.event.EventDispatcher
import app.ext.initList
import app.ext.setOnClick
import app.ext.showToast
import kotlinx.android.synthetic.main.activity_note_detail.*
import kotlin.properties.Delegates

class NoteDetailActivity : BaseActivity(), NoteDetailContract.View {
    private val mPresenter: NoteDetailContract.Presenter by lazy {
        NoteDetailPresenter()
    }

    /**
     * Stays null until showDetail runs; every action below checks it before using the `!!` reads.
     */
    private var mDetail: StorageNoteDetailDto? = null

    /**
     * The notNull delegate throws if read before onCreate assigns it, so showDetail must not run
     * earlier.
     */
    private var mAdapter: GoodNumAdapter by Delegates.notNull()

    /**
     * Page type from the extra: 1 switches the labels to the outgoing layout with the customer
     * row, and any other value keeps the incoming layout; this is separate from mDetail.type,
     * which picks the edit screen.
     */
    private var type = 0

    /**
     * Posts the same event code as verifySuccess and unVerifySuccess, then closes the screen.
     */
    override fun deleteSuccess() {
        EventDispatcher.getDefault().post(60001)
        showToast(this, getString(R.string.delete_success)
        )
        finish()
    }

    companion object {
        private const val PARAM_ID = "PARAM_ID"
        private const val PARAM_TYPE = "PARAM_TYPE"
        /**
         * type defaults to 0, the incoming layout.
         */
        fun start(activity: Activity, id: String, type: Int = 0) {
            val intent = Intent(activity, NoteDetailActivity::class.java)
            intent.putExtra(PARAM_ID, id)
            intent.putExtra(PARAM_TYPE, type)
            activity.startActivity(intent)
        }
    }

    override fun layoutId() = R.layout.activity_note_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        type = intent.getIntExtra(Companion.PARAM_TYPE, 0)
        // Throws if the caller left out the id extra.
        val id = intent.getStringExtra(Companion.PARAM_ID)!!

        toolbar.apply {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_only_more)
            // Returns true even when mDetail is null, so the menu click is always consumed.
            setOnMenuItemClickListener {
                if (mDetail != null) {
                    BottomSheet.BottomListSheetBuilder(this@NoteDetailActivity).apply {
                        addItem(getString(R.string.delete))
                        addItem(getString(R.string.update))
                        addItem(getString(R.string.copy))
                        addItem(getString(R.string.cancel))
                        setIsCenter(true)
                        // which follows the addItem order: 0 delete, 1 update, 2 copy; 3 (cancel)
                        // matches no branch and only dismisses.
                        setOnSheetItemClickListener { dialog, _, which, _ ->
                            dialog.dismiss()
                            when (which) {
                                0 -> {
                                    MaterialDialog.Builder(this@NoteDetailActivity)
                                        .apply {
                                            iconRes(R.mipmap.icon_tip)
                                            title(R.string.tip)
                                            content(getString(R.string.doublt_delete_note))
                                            positiveText(R.string.ok)
                                            negativeText(R.string.cancel)

                                        }.onPositive { _, _ ->
                                            mPresenter.deleteNote(mDetail!!)

                                        }.show()
                                }
                                1 -> {
                                    // Note type 0 opens the incoming editor and type 1 the
                                    // outgoing one; any other type opens nothing.
                                    if (mDetail!!.type == 0) {
                                        RukuAddActivity.start(this@NoteDetailActivity, mDetail)

                                    } else if (mDetail!!.type == 1) {
                                        ChukuAddActivity.start(this@NoteDetailActivity, mDetail)
                                    }
                                }
                                2 -> {
                                    if (mDetail!!.type == 0) {
                                        // Same screens as update, with true passed as a third
                                        // argument.
                                        RukuAddActivity.start(this@NoteDetailActivity, mDetail, true)

                                    } else if (mDetail!!.type == 1) {
                                        ChukuAddActivity.start(this@NoteDetailActivity, mDetail, true)
                                    }
                                }
                            }


                        }
                    }.build().show()
                }
                true
            }
        }
        // The title keeps this text for both page types; only the rows below change when type is
        // 1.
        tv_title.text = getString(R.string.ruku_node_detail)
        if (type == 1) {
            tv_title_no.text = getString(R.string.chuku_note_no)
            ll_customer.visibility = View.VISIBLE
            ll_supplier.visibility = View.GONE
            tv_title_ware.text = getString(R.string.chuku_cangku)
            tv_title_chuku_time.text = getString(R.string.chuku_time)
            tv_title_goods.text = getString(R.string.chuku_goods)
        }
        recyclerView.initList(0)
        mAdapter = GoodNumAdapter(this, 1)
        recyclerView.adapter = mAdapter
        btn_verify.setOnClick {
            if (mDetail != null) {
                MaterialDialog.Builder(this@NoteDetailActivity)
                    .apply {
                        iconRes(R.mipmap.icon_tip)
                        title(R.string.tip)
                        // A mode of 0 asks to verify and anything else asks to unverify;
                        // onPositive reads mode again when the user confirms.
                        content(
                            if (mDetail!!.mode == 0)
                                getString(R.string.doublt_verify_note)
                            else
                                getString(R.string.doublt_unverify_note)
                        )
                        positiveText(R.string.ok)
                        negativeText(R.string.cancel)
                    }
                    .onPositive { _, _ ->
                        if (mDetail!!.mode == 0) {
                            mPresenter.verifyNote(mDetail!!)
                        } else {
                            mPresenter.unVerifyNote(mDetail!!)
                        }
                    }
                    .show()
            }

        }

        tv_export.setOnClick {
            if (mDetail != null) {
                // Builds the export rows from the note; for example, type 1 with uuid "A12" gives
                // the title "出库商品-A12" over the four column headers.
                val dataList = mPresenter.getArrayData(mDetail!!)
                val titles = arrayOf("条码", "商品", "品牌", "数量")
                val title =
                    (if (type == 1) "出库商品" else "入库商品") + "-" + mDetail!!.uuid
                ExportingActivity.start(this, dataList, title, titles)
            }
        }

        // Called last so the adapter and views are ready when showDetail comes back.
        mPresenter.loadDetail(id)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter calling back into a destroyed view.
        mPresenter.detachView()
    }


    override fun showDetail(detailDto: StorageNoteDetailDto) {
        mDetail = detailDto
        tv_no.text = mDetail!!.uuid
        if (mDetail!!.type == 0) {
            // Type 0 reads the supplier and other types read the customer; either one being null
            // throws here, as does a null wareHouse below.
            tv_supplier.text = mDetail!!.supplier!!.name
        } else {
            tv_customer.text = mDetail!!.customer!!.name
        }

        tv_cangku.text = mDetail!!.wareHouse!!.name
        // Keeps the first 11 characters and throws if usedTime is shorter.
        tv_time.text = mDetail!!.usedTime.substring(0, 11)
        // A missing project shows as empty text.
        tv_project.text = mDetail!!.project?.name ?: ""
        tv_creater.text = mDetail!!.createrName
        tv_create_time.text = mDetail!!.createTime
        val dataList = ArrayList<GoodWithNum>()
        var count = 0
        // Sums the quantities while copying goods into the list; for example, lines of 3 and 5
        // give a count of 8.
        detailDto.noteGoods.forEach {
            count += it.number
            dataList.add(GoodWithNum(it.good, it.number))
        }
        tv_count.text = getString(R.string.number_shuff, count)

        // The button label follows mode in the same way the confirm dialog does.
        if (detailDto.mode == 0) {
            btn_verify.text = getString(R.string.verify)
        } else {
            btn_verify.text = getString(R.string.un_verify)
        }
        mAdapter.setList(dataList)
    }

    override fun showError(content: String?) {
        // A null message shows no toast.
        content?.let { ToastUtils.showShort(it) }
    }

    override fun unVerifySuccess() {
        EventDispatcher.getDefault().post(60001)
        showToast(this, getString(R.string.unverify_success)
        )
        finish()
    }

    override fun verifySuccess() {
        EventDispatcher.getDefault().post(60001)
        showToast(this,
            getString(R.string.verify_success)
        )
        finish()
    }
}
