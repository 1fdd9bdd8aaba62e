/*
 * Shows a searchable customer list that can be opened either for browsing or for picking one
 * customer to return to the caller. Search text typed into the search view is stored in blurry and
 * passed to the presenter's pullData. The presenter answers through showData, showError or
 * deleteSuccess. The swipe gesture, onResume and a successful delete all reload with the same
 * stored filter. The presenter is attached in onCreate before any load and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.CustomersContract
import com.taldeto.code.mvp.presenter.CustomersPresenter
import com.taldeto.code.net.dto.CustomerDto
import com.taldeto.code.ui.adapter.CustomerItemAdapter
import com.taldeto.code.ui.view.SearchView

import app.ext.setupRecyclerView
import app.ext.showToast

import app.util.ToastUtils
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_customers.*

class CustomersActivity : BaseActivity(), CustomersContract.View {
    // Assigned only in onCreate, so touching it earlier throws IllegalStateException through
    // Delegates.notNull.
    private var mAdapter : CustomerItemAdapter by Delegates.notNull()
    private val mPresenter : CustomersContract.Presenter by lazy { CustomersPresenter() }
    // True only when the screen was opened through startForResult, which puts PARAM_BY_SELECT into
    // the intent.
    private var isSelected :Boolean = false
    // Last search text, starting empty; every reload reuses it so that refreshing keeps the
    // current filter.
    private var blurry = ""


    // Only asks for confirmation; the presenter removes the customer on the positive button, and
    // the list reloads later in deleteSuccess.
    fun delete(item : CustomerDto){
        MaterialDialog.Builder(this).apply {
            iconRes(R.mipmap.icon_tip)
            title(R.string.tip)
            content(getString(R.string.delete_this_customer,item.name))
            positiveText(R.string.ok)
            negativeText(R.string.cancel)
            onPositive { _, _ ->
                mPresenter.deleteItem(item)
            }
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // The extra defaults to false, so a plain start opens browse mode.
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT,false)
        tv_title.setText(R.string.customer_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            EditCustomerActivity.start(this)
            true
        }
        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener{
            override fun onScanClick() {
            }
            override fun onTextChange(text: String) {
                blurry = text
                mPresenter.pullData(blurry)
            }
        })
        recyclerView.run {
            setupRecyclerView()
            setEmptyView(ll_empty)
            // The adapter gets the select-mode flag, and no third argument is passed.
            mAdapter = CustomerItemAdapter(this@CustomersActivity,this@CustomersActivity.isSelected, null)
            adapter = mAdapter
            // In browse mode no click listener is set here, so taps do nothing from this screen.
            if (this@CustomersActivity.isSelected){
                // In select mode a tapped customer is returned to the caller
                mAdapter.onItemClickListener = {_,item,_ ->
                    val intent = Intent()
                    intent.putExtra("data",item)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
        }
        swipe_refresh_layout.setOnRefreshListener {
            loadData()
        }
        // Shows the spinner for the first load; onResume also calls loadData right after, so a
        // fresh launch issues two pulls.
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun layoutId(): Int = R.layout.activity_customers

    override fun deleteSuccess() {
        this.showToast(getString(R.string.delete_success))
        loadData()
    }

    override fun showData(list: ArrayList<CustomerDto>) {
        // Both showData and showError clear the refresh spinner, whichever way the pull ends.
        swipe_refresh_layout.isRefreshing = false
        mAdapter.updateData(list)
    }

    override fun showError(message: String?) {
        swipe_refresh_layout.isRefreshing = false
        message?.let { ToastUtils.show(it) }
    }

    private fun loadData(){
        mPresenter.pullData(blurry)
    }

    private fun refresh(){
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }

    companion object {
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity,CustomersActivity::class.java))
        }

        /**
         * The caller receives RESULT_OK with the chosen CustomerDto under the "data" extra.
         */
        fun startForResult(activity: Activity,code:Int) {
            val intent = Intent(activity,CustomersActivity::class.java)
            intent.putExtra(PARAM_BY_SELECT,true)
            activity.startActivityForResult(intent,code)
        }
    }
}
