/*
 * Lists goods units with search and pull-to-refresh through a presenter. It doubles as a picker
 * when launched through startForResult, returning the tapped unit to the caller. onCreate reads
 * the selection flag, attaches the view, and wires the toolbar back and add actions, the search
 * box, the adapter and the swipe listener before the first load. The presenter answers through
 * showData, showError and deleteSuccess. blurry carries the last search text into every later
 * reload.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.ext.setupLinearLayout
import app.ext.showToast
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.UnitsContract
import com.taldeto.code.mvp.presenter.UnitsPresenter
import com.taldeto.code.net.dto.UnitDto
import com.taldeto.code.ui.adapter.UnitItemAdapter
import com.taldeto.code.ui.view.SearchView
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_units.*
import kotlin.properties.Delegates

import java.util.ArrayList

/* 单位列表*/
class UnitsActivity : BaseActivity(), UnitsContract.View {

    /**
     * Lazily built on the attachView call in onCreate and detached in onDestroy after
     * super.onDestroy.
     */
    private val mPresenter: UnitsContract.Presenter by lazy { UnitsPresenter() }

    /* 是否是选择*/
    private var isSelected: Boolean = false

    /* 搜索条件*/
    private var blurry = ""

    companion object {
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UnitsActivity::class.java))
        }

        /**
         * The true extra is what onCreate turns into selection mode; start omits it, and
         * getBooleanExtra falls back to false.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, UnitsActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun layoutId() = R.layout.activity_units

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)
        mPresenter.attachView(this)

        // The navigation icon closes the screen without setting a result, so a caller waiting in
        // selection mode gets the default RESULT_CANCELED.
        toolbar.setNavigationOnClickListener { finish() }

        tv_title.setText(R.string.good_units)
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            EditUnitActivity.start(this@UnitsActivity)
            true
        }

        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            // Each text change replaces the stored filter and queries at once, so a later swipe,
            // resume or delete repeats the same search.
            override fun onTextChange(text: String) {
                blurry = text
                mPresenter.pullData(blurry)
            }
            override fun onScanClick() {}
        })

        recyclerView.setupLinearLayout()
        // mAdapter is assigned through also before onItemClick below reads it; the notNull
        // delegate throws IllegalStateException if it is read before that.
        recyclerView.adapter = UnitItemAdapter(this, isSelected, null).also { mAdapter = it }

        if (isSelected) {
            // Selection mode returns the unit under the key "data" with RESULT_OK and finishes; in
            // normal mode no click handler is set here.
            mAdapter.onItemClick = { _: View, item: UnitDto, _: Int ->
                val data = Intent()
                data.putExtra("data", item)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

        //在触发刷新时需要调用的方法
        swipe_refresh_layout.setOnRefreshListener {
            loadData()
        }

        // Starts the spinner and the first load; onResume follows onCreate and loads again, and it
        // also reloads the list when the user comes back from EditUnitActivity.
        refresh()
    }

    private fun loadData() = mPresenter.pullData(blurry)

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * 开始刷新
     */
    private fun refresh() {
        //加载动画
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private var mAdapter: UnitItemAdapter by Delegates.notNull()

    override fun showError(msg: String?) {
        swipe_refresh_layout.isRefreshing = false
        // A null message is ignored.
        if (msg != null) {
            ToastUtils.show(msg)
        }
    }

    /**
     * Ends the spinner started by refresh or the swipe gesture, then hands the possibly null list
     * to the adapter.
     */
    override fun showData(data: ArrayList<UnitDto>?) {
        //数据刷新完成，在适当的时候调用这个方法，使刷新进度停止显示
        swipe_refresh_layout.isRefreshing = false

        mAdapter.setData(data)
    }

    /**
     * 删除
     */
    fun deleteUnit(item: UnitDto) {
        // Confirmation dialog: only the positive button calls deleteItem, and success comes back
        // through deleteSuccess.
        MaterialDialog.Builder(this)
                .iconRes(R.mipmap.icon_tip)
                .title(R.string.tip)
                .content(getString(R.string.delete_this_unit, item.name))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { _, _ ->
                //点击事件
                mPresenter.deleteItem(item)
            }.show()
    }

    /**
     * Reloads with the current blurry, so the list stays filtered after a deletion.
     */
    override fun deleteSuccess() {
        showToast(getString(R.string.delete_success))
        loadData()
    }
}
