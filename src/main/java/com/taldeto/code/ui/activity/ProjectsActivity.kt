/*
 * Shows a searchable, pull-to-refresh list of projects fetched through the presenter, and in
 * selection mode returns the tapped project to the caller. Search text changes, swipe refresh,
 * every resume and a successful delete all call pullData with the current filter text. The
 * presenter answers through showData or showError, and both stop the refresh spinner. The
 * presenter is attached in onCreate and detached in onDestroy, so calls into it belong between
 * those two points.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.ProjectsContract
import com.taldeto.code.mvp.presenter.ProjectsPresenter
import com.taldeto.code.net.dto.ProjectDto
import com.taldeto.code.ui.adapter.ProjectItemAdapter
import com.taldeto.code.ui.view.SearchView
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog

import app.util.ToastUtils
import app.ext.initRecyclerView
import app.ext.showMessage
import kotlinx.android.synthetic.main.activity_projects.*
import kotlin.properties.Delegates

/**
 * 项目界面
 */
class ProjectsActivity : BaseActivity(), ProjectsContract.View {

    /**
     * Created on first use, which is the attachView call in onCreate.
     */
    private val mPresenter by lazy { ProjectsPresenter() }
    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    private var mAdapter : ProjectItemAdapter by Delegates.notNull()
    /**
     * Current search text, reused by every reload so refreshes keep the filter; empty until the
     * user types.
     */
    private var blurry = ""
    /**
     * True only when launched through startForResult; it decides whether tapping an item returns
     * it.
     */
    private var isSelected = false

    override fun layoutId(): Int {
        return R.layout.activity_projects
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Defaults to false, so a plain start opens the list without item selection.
        isSelected = intent.getBooleanExtra(PARAM_BY_SELECT, false)
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.project_manager)
        toolbar.inflateMenu(R.menu.menu_only_add)
        // Returning true marks the click as handled; the only menu inflated here opens the project
        // editor.
        toolbar.setOnMenuItemClickListener { EditProjectActivity.start(this@ProjectsActivity);true }
        searchView.disShowScanImage()
        searchView.setOnSearchViewListener(object : SearchView.OnSearchViewListener {
            override fun onTextChange(text: String) {
                blurry = text
                // Every text change sends a new request with the new filter.
                mPresenter.pullData(blurry)
            }

            override fun onScanClick() {

            }

        })

        recyclerView.initRecyclerView()
        recyclerView.setEmptyView(ll_empty)
        // Starts with null data; items arrive later through showData.
        mAdapter = ProjectItemAdapter(this, isSelected, null)
        recyclerView.adapter = mAdapter
        if(isSelected) {
            // The tapped ProjectDto goes back under the "data" extra with RESULT_OK, then the
            // screen closes.
            mAdapter.setOnItemClickListener { _, data, _, -> setResult(Activity.RESULT_OK, Intent().putExtra("data", data)); finish()}
        }
        swipe_refresh_layout.setOnRefreshListener { loadData() }
        // Turns the spinner on before the first request so showData or showError can clear it.
        refresh()
    }

    private fun loadData() {
        mPresenter.pullData(blurry)
    }

    private fun refresh() {
        swipe_refresh_layout.isRefreshing = true
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // On first launch this runs right after the request from onCreate, so two requests go out;
        // later it reloads on return from other screens.
        loadData()
    }

    override fun showData(data: ArrayList<ProjectDto>?) {
        swipe_refresh_layout.isRefreshing = false
        mAdapter.updateData(data)
    }

    override fun showError(msg: String?) {
        swipe_refresh_layout.isRefreshing = false
        // A null message shows nothing, but the spinner has already stopped.
        if (msg != null) {
            ToastUtils.show(msg)
        }
    }

    fun deleteProject(item : ProjectDto) {
        MaterialDialog.Builder(this).run {
            iconRes(R.mipmap.icon_tip)
            title(R.string.tip)
            content(getString(R.string.delete_this_project,item.name))
            positiveText(R.string.ok)
            negativeText(R.string.cancel)
            // Only the confirm button sends the delete; cancel just closes the dialog.
            onPositive { _, _ ->
                mPresenter.deleteItem(item)
            }
        }.show()
    }

    override fun deleteSuccess() {
        showMessage(getString(R.string.delete_success))
        // Fetches the list again with the current filter after the delete.
        loadData()
    }

    companion object {
        private const val PARAM_BY_SELECT = "PARAM_BY_SELECT"
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ProjectsActivity::class.java))
        }
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ProjectsActivity::class.java)
            // Read back in onCreate to switch on selection mode.
            intent.putExtra(PARAM_BY_SELECT, true)
            activity.startActivityForResult(intent, requestCode)
        }

    }
}
