/*
 * Shows a flow catalog's name, description and node list, and exports its records over a date
 * range the user chooses. The catalog arrives as a Parcelable extra, and the presenter reloads it
 * through showCatalogAndNodes. That callback replaces the held catalog and fills the adapter. The
 * toolbar menu opens a range calendar, whose selection calls doExport. On success,
 * ExportSuccessActivity opens and this screen closes.
 */
package com.taldeto.code.ui.activity

import android.content.Intent
import android.os.Bundle
import app.util.TimeUtils
import app.util.ToastUtils
import app.util.event.EventBus
import app.util.event.EventCode
import app.ext.initRecycler
import at.obteto.amcalendar.CalendarType
import at.obteto.amcalendar.fragments.CalendarFragment
import at.obteto.amcalendar.listeners.RangeSelectListener
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.FlowDetailContract
import com.taldeto.code.mvp.presenter.FlowDetailPresenter
import com.taldeto.code.net.dto.FlowCatalogDto
import com.taldeto.code.net.dto.FlowNodeDto
import com.taldeto.code.ui.adapter.FlowDetailAdapter
import kotlinx.android.synthetic.main.activity_flow_detail.*
import java.util.Calendar
import kotlin.properties.Delegates

class FlowDetailActivity : BaseActivity(), FlowDetailContract.View {
    private val mPresenter: FlowDetailContract.Presenter by lazy { FlowDetailPresenter() }

    /**
     * Reading this before onCreate assigns it throws. Presenter callbacks rely on onCreate having
     * run.
     */
    private var mAdapter: FlowDetailAdapter by Delegates.notNull()

    companion object {
        const val PARAM_FLOW_OBJ = "PARAM_FLOW_OBJ"
    }

    /**
     * Nullable only until onCreate's check. After that, the !! uses depend on it staying non-null.
     */
    private var mFlowCategory: FlowCatalogDto? = null

    override fun layoutId(): Int {
        return R.layout.activity_flow_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        // Registered before the extra check, so the early finish path still unregisters in
        // onDestroy.
        EventBus.getDefault().register(this)

        mFlowCategory = intent.getParcelableExtra(PARAM_FLOW_OBJ)
        // A missing extra shows an error and returns early, skipping all view setup and loading.
        if (mFlowCategory == null) {
            ToastUtils.showToast(getString(R.string.param_error))
            finish()
            return
        }

        toolbar.setNavigationOnClickListener {
            finish()
        }

        toolbar.inflateMenu(R.menu.menu_export)

        tv_title.text = getString(R.string.flow_detail)

        toolbar.setOnMenuItemClickListener {
            // Every menu item starts the export flow. No item id is checked.
            doActionHasPermissions(null)

            true
        }

        recyclerView.initRecycler()
        tv_name.text = mFlowCategory!!.name
        // A null or empty comment is shown as a placeholder.
        tv_desc.text = if (mFlowCategory!!.comment.isNullOrEmpty()) "无" else mFlowCategory!!.comment
        mAdapter = FlowDetailAdapter(arrayListOf(), this)
        recyclerView.adapter = mAdapter
        mPresenter.loadDetail(mFlowCategory!!)
    }

    override fun showCatalogAndNodes(catalog: FlowCatalogDto, list: List<FlowNodeDto>?) {
        // The presenter's catalog replaces the intent's copy, so later exports and refreshes use
        // it.
        mFlowCategory = catalog
        tv_name.text = mFlowCategory!!.name
        tv_desc.text = if (mFlowCategory!!.comment.isNullOrEmpty()) "无" else mFlowCategory!!.comment
        // The list may be null and is handed to the adapter unchanged.
        mAdapter.setItems(list)
    }

    override fun exportSuccess(path: String) {
        startActivity(Intent(this, ExportSuccessActivity::class.java).apply {
            putExtra("PARAM_FILE_NAME", path)
        })

        finish()
    }

    override fun showError(msg: String?) {
        msg?.let { ToastUtils.showToast(it) }
    }

    override fun doActionHasPermissions(code: Int?) {
        ToastUtils.showMessage(getString(R.string.pls_select_date_gap))
        val selectionListener = object : RangeSelectListener {
            override fun onRangeSelect(calendarStart: Calendar?, calendarEnd: Calendar?) {
                // If either end is missing, the selection is ignored.
                if (calendarStart != null && calendarEnd != null) {
                    // Only the start is checked. A start at or after now is rejected, while an end
                    // in the future is accepted.
                    if (calendarStart.timeInMillis >= System.currentTimeMillis()) {
                        ToastUtils.showToast("时间选择有误，请重新选择")
                        return
                    }

                    // Both bounds pass through TimeUtils day helpers before export, and the
                    // catalog's uuid and name identify the flow.
                    mPresenter.doExport(mFlowCategory!!.uuid, mFlowCategory!!.name,
                        TimeUtils.getStartOfDay(calendarStart.timeInMillis), TimeUtils.getEndOfDay(calendarEnd.timeInMillis))
                }
            }
        }

        // Range picker, start and end both preset to now
        val cal = Calendar.getInstance()
        val calEnd = Calendar.getInstance()
        val fragment = CalendarFragment()
        fragment.c = null
        fragment.d = selectionListener
        val bundle = Bundle()
        bundle.putString("calendarType", CalendarType.RANGE.toString())
        bundle.putSerializable("shortcuts", null)
        // Clones are stored so the bundle's Calendars are separate instances from cal and calEnd.
        bundle.putSerializable("cal", cal.clone() as Calendar)
        bundle.putSerializable("calEnd", calEnd.clone() as Calendar)
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "AMCalendar")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    @EventCode(code = 50003)
    fun refresh() {
        mPresenter.loadDetail(mFlowCategory!!)
    }
}
