/*
 * Shows a searchable, pull-to-refresh list of suppliers through a presenter. When opened with
 * startForResult, it also lets the user pick one supplier to hand back to the caller. onCreate
 * attaches the view and wires the search box, the toolbar add action, the adapter and the swipe
 * listener, then starts a load. The presenter answers through showData, showError and
 * deleteSuccess. The current search text is kept in blurry, so every reload (from refresh, resume,
 * swipe or a delete) uses the same filter.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ext.setupLinearLayout
import app.ext.showToast
import app.util.ToastUtils
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.SupplierContract
import com.taldeto.code.mvp.presenter.SupplierPresenter
import com.taldeto.code.net.dto.SupplierDto
import com.taldeto.code.ui.adapter.SupplierItemAdapter
import com.taldeto.code.ui.view.SearchView
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import kotlinx.android.synthetic.main.activity_suppliers.*
import kotlin.properties.Delegates

import java.util.ArrayList

/* 供应商管理*/
class SupplierActivity : BaseActivity(), SupplierContract.View {

    /**
     * Created lazily on first use, which is the attachView call in onCreate, and paired with
     * detachView in onDestroy.
     */
    private val mPresenter: SupplierContract.Presenter by lazy { SupplierPresenter() }

    /* 搜索条件*/
    private var blurry = ""

    /* 是否是选择*/
    private var isSelected: Boolean = false

    companion object {
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SupplierActivity::class.java))
        }

        /**
         * Sets PARAM_BY_SELECT to true, which onCreate reads to switch on selection mode; start
         * leaves it unset, so getBooleanExtra falls back to false.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SupplierActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun layoutId() = R.layout.activity_suppliers

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)

        tv_title.setText(R.string.supplier_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            EditSupplierActivity.start(this@SupplierActivity)
            true
        }

        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onTextChange(text: String) {
                blurry = text
                mPresenter.pullData(blurry)
            }
            override fun onScanClick() {}
        })

        // The presenter is told the mode as well as the adapter, which receives the same flag
        // below.
        mPresenter.setSelected(isSelected)

        recyclerView.setupLinearLayout()
        recyclerView.setEmptyView(ll_empty)
        // mAdapter is assigned inside also before onItemClick is set on the following lines;
        // reading the notNull delegate any earlier would throw IllegalStateException.
        recyclerView.adapter = SupplierItemAdapter(this, isSelected, null).also { mAdapter = it }
        if (isSelected) {
            // In selection mode a tapped item is returned under the key "data" with RESULT_OK and
            // the screen closes; in normal mode no click handler is set here.
            mAdapter.onItemClick = { _: View, item: SupplierDto, _: Int ->
                val data = Intent()
                data.putExtra("data", item)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

        //在触发刷新时需要调用的方法
        swipe_refresh_layout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadData()
        })

        // Shows the spinner and loads; onResume runs after onCreate and loads again, so the first
        // opening issues two pulls, and each return to this screen, such as after adding a
        // supplier, reloads the list.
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

    private var mAdapter: SupplierItemAdapter by Delegates.notNull()

    /**
     * The spinner stops whatever the message is; a null message only skips the toast.
     */
    override fun showError(msg: String?) {
        swipe_refresh_layout.isRefreshing = false
        if (msg != null) {
            ToastUtils.show(msg)
        }
    }

    override fun showData(data: ArrayList<SupplierDto>?) {
        //数据刷新完成，在适当的时候调用这个方法，使刷新进度停止显示
        swipe_refresh_layout.isRefreshing = false

        mAdapter.setData(data)
    }

    /**
     * 删除
     */
    fun delete(item: SupplierDto) {
        // Deletion happens only after the positive button; the presenter then reports through
        // deleteSuccess, which toasts and reloads with the current filter.
        MaterialDialog.Builder(this)
                .iconRes(R.mipmap.icon_tip)
                .title(R.string.tip)
                .content(getString(R.string.delete_this_supplier, item.name))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { _, _ ->
                //点击事件
                mPresenter.deleteItem(item)
            }
            .show()
    }

    override fun deleteSuccess() {
        showToast(getString(R.string.delete_success))
        loadData()
    }
}
