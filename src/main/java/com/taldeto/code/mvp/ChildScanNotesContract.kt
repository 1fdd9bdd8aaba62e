/*
 * Declares the view and presenter pair for a paged list of scan notes scoped by a nullable node
 * id. Each load call takes that id, and the view receives ScanNotePageDto pages either directly or
 * tagged with a LoadStatus.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.net.dto.ScanNotePageDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView

interface ChildScanNotesContract {
    interface View : BaseView {
        /**
         * Receives a whole page with no LoadStatus, unlike the two status callbacks below.
         */
        fun showData(page: ScanNotePageDto)
        fun showError(message: String?)

        fun showRefreshStatusResult(status: LoadStatus, dto: ScanNotePageDto? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, dto: ScanNotePageDto? = null)
    }

    interface Presenter : BasePresenter2 {
        fun getTotal()
        fun pullRefresh(nodeId: String?)
        fun loadMore(nodeId: String?)
        fun loadData(nodeId: String?)
    }
}
