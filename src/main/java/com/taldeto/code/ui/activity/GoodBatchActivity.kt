/*
 * Lists the batches of one good, filtered by search text, and either manages them or, when opened
 * for selection, returns the tapped batch to the caller. Every load goes through the presenter
 * with the current filter and the good's uuid. Results come back through showData or showError,
 * which also stop the refresh spinner. The list reloads on resume, on pull-to-refresh, on each
 * text change and after a delete, so a batch added in the edit screen shows up on return.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.ext.setupList
import app.ext.showToast
import app.ui.widget.dialog.base.message.BaseDialog
import app.widget.dialog.MessageDialog
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.GoodBatchContract
import com.taldeto.code.mvp.presenter.GoodBatchPresenter
import com.taldeto.code.net.dto.GoodBatchDto
import com.taldeto.code.net.dto.GoodDto
import com.taldeto.code.ui.adapter.GoodBatchItemAdapter
import com.taldeto.code.ui.view.SearchView

import kotlinx.android.synthetic.main.activity_good_batch.*
import kotlin.properties.Delegates

class GoodBatchActivity : BaseActivity(), GoodBatchContract.View {

    private val mPresenter: GoodBatchContract.Presenter by lazy { GoodBatchPresenter() }
    /**
     * Set from the required intent extra in onCreate; reading it before that throws, because of
     * the notNull delegate.
     */
    private var mGood: GoodDto by Delegates.notNull()
    /**
     * True only when launched through startForResult; in that mode item taps return the batch to
     * the caller.
     */
    private var isSelected: Boolean = false
    /**
     * The current search text, kept so that refreshes and resume reloads reuse the same filter.
     */
    private var blurry = ""

    private var mAdapter: GoodBatchItemAdapter by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        mGood = intent.getParcelableExtra<GoodDto>(PARAM_GOOD)!!
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(R.string.batch_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            // Opens the edit screen to add a batch; the new batch appears through the reload in
            // onResume.
            EditGoodBatchActivity.start(this, mGood)
            return@setOnMenuItemClickListener true
        }
        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {

            override fun onTextChange(text: String) {
                // Stored first so later reloads keep the filter, then queried at once on every
                // change.
                this@GoodBatchActivity.blurry = text
                mPresenter.pullData(blurry, mGood.uuid)
            }

            override fun onScanClick() {

            }
        })
        recyclerView.setupList()
        recyclerView.setEmptyView(ll_empty)
        mAdapter = GoodBatchItemAdapter(this, mGood, isSelected, null)
        recyclerView.setAdapter(mAdapter)
        if (isSelected) {
            // The result carries both the tapped batch and the good, under the keys batch and
            // good, and the screen closes with RESULT_OK.
            mAdapter.onItemClickListener = { view, goodBatchDto, i ->
                var i = Intent()
                i.putExtra("batch", goodBatchDto)
                i.putExtra("good", mGood)
                setResult(RESULT_OK, i)
                finish()
            }
        }
        swipe_refresh_layout.setOnRefreshListener {
            loadData()
        }
        // Shows the spinner for the first load; onResume, which follows onCreate, calls loadData
        // again.
        refresh()
    }

    /**
     * Asks before deleting; on confirm the presenter removes the item, and deleteSuccess then
     * reloads the list.
     */
    fun deleteProject(item: GoodBatchDto) {
        MessageDialog.MessageDialogBuilder(this)
            .apply {
                setIcon(R.mipmap.icon_tip)
                setTitle(R.string.tip)
                message = getString(R.string.delete_this_batch, item.batchNo)
                setPositiveText(R.string.ok)
            }
            .setNegativeText(R.string.cancel)
            .apply {
                positiveListener = BaseDialog.DialogPositiveButtonListener { _, _ ->
                    mPresenter.deleteItem(item)
                }
            }
            .show()
    }

    private fun refresh() {
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }

    /**
     * Unlike refresh, this leaves the spinner state alone, so reloads from resume or search show
     * no indicator.
     */
    private fun loadData() {
        mPresenter.pullData(blurry, mGood.uuid)
    }

    override fun layoutId(): Int {
        return R.layout.activity_good_batch
    }

    override fun showData(list: ArrayList<GoodBatchDto>) {
        // Clears the spinner that refresh or pull-to-refresh turned on before the new data is
        // shown.
        swipe_refresh_layout.isRefreshing = false
        mAdapter.setData(list)
    }

    override fun showError(err: String?) {
        swipe_refresh_layout.isRefreshing = false
        err?.run {
            ToastUtils.show(err)
        }
    }

    override fun deleteSuccess() {
        showToast(this, getString(R.string.delete_success))
        loadData()

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {

        private const val PARAM_GOOD = "PARAM_GOOD"
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"
        fun start(activity: Activity, good: GoodDto) {
            var i = Intent(activity, GoodBatchActivity::class.java)
            i.putExtra(PARAM_GOOD, good)
            activity.startActivity(i)
        }

        /**
         * Only this entry point sets PARAM_BY_SELECT, which switches the list into selection mode;
         * the chosen batch comes back under requestCode.
         */
        fun startForResult(activity: Activity, good: GoodDto, requestCode: Int) {
            var i = Intent(activity, GoodBatchActivity::class.java)
            i.putExtra(PARAM_GOOD, good)
            i.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(i, requestCode)
        }
    }

    override fun onResume() {
        // Reloads each time the screen returns to the front, which picks up batches added or
        // edited in other screens.
        super.onResume()
        loadData()
    }
}
