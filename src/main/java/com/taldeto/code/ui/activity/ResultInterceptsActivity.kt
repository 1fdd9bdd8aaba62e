/*
 * Lists the result-interception rules and routes add, edit and delete requests to the presenter.
 * The toolbar add action and a row tap open ResultInterceptSetActivity with different request
 * codes. onActivityResult reads the returned "result" item and passes it, with the adapter's
 * current list, to addNew or updateNew. A long press asks for confirmation before deleteItem is
 * called. The presenter sends lists back through showData, which replaces the adapter's items.
 * initData runs once in onCreate and loadData runs on every onResume, so the list is reloaded
 * after returning from the editor.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ResultInterceptItem
import com.taldeto.code.mvp.ResultInterceptsContract
import com.taldeto.code.mvp.presenter.ResultInterceptsPresenter
import app.scan.core.ui.adapter.InterceptAdapter
import app.util.AppConfigManager
import app.util.ToastUtils
import app.util.UserManager
import kotlinx.android.synthetic.main.activity_result_intercepts.*

/**
 * 结果截取
 */
class ResultInterceptsActivity : BaseActivity(), ResultInterceptsContract.View {
    private val mPresenter: ResultInterceptsContract.Presenter by lazy { ResultInterceptsPresenter() }
    var mAdapter: InterceptAdapter? = null
    override fun layoutId(): Int = R.layout.activity_result_intercepts

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // When ads are enabled and the user is not a member, a toast is shown and the activity
        // finishes, though the rest of onCreate still runs.
        if (AppConfigManager.isAdEnabled() && !UserManager.isMember()) {
            ToastUtils.showToast("您还不是会员，不支持使用该功能哦!")
            finish()
        }
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.result_intercepts)
        // tv_empty is shown in place of the list while the adapter has no rows.
        listView.emptyView = tv_empty
        toolbar.inflateMenu(R.menu.menu_only_add)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_create) {
                ResultInterceptSetActivity.startForResult(this, null, REQUEST_ADD_ITEM)
            }
            true
        }
        // The adapter starts without items until the presenter calls showData.
        mAdapter = InterceptAdapter(null, this)
        listView.adapter = mAdapter
        listView.setOnItemClickListener { parent, view, position, id ->
            val item = mAdapter?.getItem(position)!!
            ResultInterceptSetActivity.startForResult(this, item, REQUEST_EDIT_ITEM)
        }
        listView.setOnItemLongClickListener { parent, view, position, id ->
            MaterialDialog(this).show {
                title(R.string.tip)
                message(R.string.delete_intercept)
                positiveButton(R.string.ok) {
                    // The item and list are looked up only when the user confirms, using the
                    // position captured at the long press.
                    val activity = mAdapter!!
                    val item = activity.getItem(position)!!
                    val mutableList = activity.items!!
                    mPresenter.deleteItem(item, mutableList)
                }
                negativeButton(R.string.cancel)
                debugMode(false)
                // Binds the dialog to this activity's lifecycle.
                lifecycleOwner(this@ResultInterceptsActivity)
            }
            // Returning true consumes the long press, so the item click listener does not also
            // open the editor.
            return@setOnItemLongClickListener true
        }
        mPresenter.initData()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showData(list: List<ResultInterceptItem>) {
        mAdapter?.run {
            this.items = list
            this.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor returns RESULT_CANCELED, so the list is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            val item = data?.getParcelableExtra<ResultInterceptItem>("result")!!
            when (requestCode) {
                REQUEST_EDIT_ITEM -> {
                    mPresenter.updateNew(item, mAdapter!!.items)
                }
                REQUEST_ADD_ITEM -> {
                    mPresenter.addNew(item, mAdapter!!.items)
                }
            }
        }
    }

    companion object {
        /**
         * The two codes only need to differ; they decide whether the returned item goes to addNew
         * or updateNew.
         */
        private const val REQUEST_ADD_ITEM = 11
        private const val REQUEST_EDIT_ITEM = 10
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ResultInterceptsActivity::class.java))
        }
    }
}
