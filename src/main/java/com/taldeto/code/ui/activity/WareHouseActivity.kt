/*
 * Lists warehouses filtered by a search text, and lets the user either manage them or, when opened
 * through startForResult, pick one and return it to the caller. The activity attaches itself as
 * the view of a WareHousePresenter and asks it for data through pullData with the current filter.
 * Results come back through showData, deleteSuccess and showError. The filter text in blurry is
 * shared by the search box, pull-to-refresh, onResume and the reload after a delete, so every
 * reload keeps the current search. The presenter is attached in onCreate before any pullData call
 * and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.WareHouseContract
import com.taldeto.code.mvp.presenter.WareHousePresenter
import com.taldeto.code.net.dto.WareHouseDto
import com.taldeto.code.ui.adapter.WareHouseItemAdapter
import com.taldeto.code.ui.view.RecyclerViewSupportEmpty
import com.taldeto.code.ui.view.SearchView
import app.ext.showToast
import app.ext.setupRecyclerView
import app.ext.toast
import app.widget.dialog.MessageDialog
import kotlin.properties.Delegates

class WareHouseActivity : BaseActivity(), WareHouseContract.View {

    companion object {

        /**
         * Extra flag that onCreate reads into isSelected; start never sets it, so that path opens
         * the screen in plain management mode.
         */
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"


        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, WareHouseActivity::class.java))
        }

        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, WareHouseActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Created lazily on first use, which is the attachView call in onCreate.
     */
    private val mPresenter: WareHouseContract.Presenter by lazy {
        WareHousePresenter()
    }

    private var isSelected = false
    /**
     * Assigned in onCreate when the list adapter is built; reading it before then throws.
     */
    private var mAdapter: WareHouseItemAdapter by Delegates.notNull()

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Current search text, empty until the user types, and passed to every pullData call.
     */
    private var blurry = ""

    //region 初始化
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)
        val
                toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.cangku_manager)

        //region Menu
        toolbar.inflateMenu(R.menu.menu_only_add)
        // Any menu item opens the editor, and the reload in onResume refreshes the list when the
        // user comes back.
        toolbar.setOnMenuItemClickListener {
            EditWareHouseActivity.start(this)
            true
        }
        //endregion

        findViewById<SearchView>(R.id.searchView).run {
            disShowScanImage()
            setOnSearchViewListener(object : SearchView.OnSearchViewListener {
                override fun onTextChange(text: String) {
                    // Each text change is stored before the pull so that later refreshes and
                    // resumes reuse the same filter.
                    blurry = text
                    mPresenter.pullData(blurry)
                }

                override fun onScanClick() {

                }

            })
        }
        findViewById<RecyclerViewSupportEmpty>(R.id.recyclerView).setupRecyclerView()
        findViewById<RecyclerViewSupportEmpty>(R.id.recyclerView).run {
            setEmptyView(this@WareHouseActivity.findViewById<LinearLayout>(R.id.ll_empty))
            // The adapter receives the selection flag, and the instance is kept in mAdapter for
            // showData and the click listener below.
            adapter = WareHouseItemAdapter(this@WareHouseActivity, this@WareHouseActivity.isSelected, null)
                .also { mAdapter = it }
        }
        if (isSelected) {
            // In selection mode, return the picked warehouse to the caller
            mAdapter.onItemClickListener = { _, item, _ ->
                Intent().let {
                    // The picked item goes back under the extra key "data" with RESULT_OK, and
                    // then the screen closes.
                    it.putExtra("data", item)
                    setResult(Activity.RESULT_OK, it)
                }
                finish()
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).let {
            it.setOnRefreshListener {
                loadData()
            }
        }
        refresh()
    }

    private fun loadData() {
        mPresenter.pullData(blurry)
    }

    private fun refresh() {
        // Shows the spinner for the first load; showData hides it again.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        loadData()
    }
    //endregion

    //region 显示数据
    override fun deleteSuccess() {
        // After a successful delete, the list is pulled again with the current filter.
        toast(getString(R.string.delete_success))
        loadData()
    }

    //endregion

    override fun layoutId(): Int {
        return R.layout.activity_warehouse
    }

    fun delete(item: WareHouseDto) {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setIcon(R.mipmap.icon_tip)
        builder.setTitle(R.string.tip)
        builder.message = getString(R.string.delete_this_warehouse, item.name)
        builder.setConfirmText(R.string.ok)
        builder.setCancelText(R.string.cancel).apply {
            // Deletion runs only when the user confirms; the listener is set on the builder
            // returned by setCancelText, which is then shown.
            onConfirmListener = { _, _ ->
                mPresenter.deleteItem(item)
            }
        }.show()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up changes made in other screens, such as the editor.
        loadData()
    }


    override fun showData(list: ArrayList<WareHouseDto>?) {
        // Clearing the spinner here ends both the initial refresh and a pull-to-refresh.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        mAdapter.setData(list)
    }


    override fun showError(msg: String?) {
        // A null message shows nothing.
        msg?.showToast()
    }
}
