/*
 * Declares the view and presenter pair for a paged list of flow scan codes under one node.
 * initNodeId sets that node, and the presenter then handles refresh, paging, search, deletion,
 * marking and export to a given path. The view receives lists with a LoadStatus, per-item delete
 * and update confirmations, a total count, date text, the export path and errors.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.net.dto.TtFlowScanDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.Calendar

interface FlowNodeCodesContract {

    interface View : BaseView {

        fun showRefreshStatusResult(status: LoadStatus, list: List<TtFlowScanDto>? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, list: List<TtFlowScanDto>? = null)

        fun deleteSuccess(dto: TtFlowScanDto)

        fun updateSuccess(dto: TtFlowScanDto)

        fun showTotal(total: Int)

        fun showDateText(text: String)

        fun exportSuccess(path: String)

        fun showError(message: String?)
    }

    interface Presenter : BasePresenter2 {

        /**
         * Exposes SIZE as an Int through a getter function.
         */
        fun getSIZE(): Int

        val startTime: Calendar?

        val endTime: Calendar?

        fun refreshDateView()

        fun doStartTime(time: Calendar)

        fun doEndTime(time: Calendar)

        fun pullRefresh()

        fun loadMore()

        fun doSearch(keyword: String)

        fun deleteCode(dto: TtFlowScanDto)

        fun initNodeId(nodeId: String)

        /**
         * mark is nullable, so a mark can be passed as absent, and updateSuccess returns the
         * affected dto.
         */
        fun updateMark(dto: TtFlowScanDto, mark: String?)

        /**
         * The caller supplies the path, and exportSuccess reports a path back.
         */
        fun doExport(path: String)

    }
}
