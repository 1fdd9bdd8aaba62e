/*
 * Declares the view and presenter pair for a paged, date-bounded list of CountHistory records tied
 * to a nullable uuid that initUuid sets and getUuid returns. The presenter refreshes, pages,
 * searches, deletes single records, clears the list and fetches all data. The view gets pages with
 * a LoadStatus, clear and delete confirmations, date text, errors, toasts, loading state and rows
 * for export.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.data.CountHistory
import com.taldeto.code.net.dto.CountHistoryPageDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList
import java.util.Calendar

interface CountHistorysContract {

    interface View : BaseView {
        fun showRefreshStatusResult(status: LoadStatus, dto: CountHistoryPageDto? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, dto: CountHistoryPageDto? = null)


        fun clearSuccess()
        fun deleteSuccess(history: CountHistory)

        fun showDateText(text: String)

        fun showError(message: String)

        fun refreshView()

        /**
         * Redeclared as overrides of BaseView, keeping the nullable message parameter.
         */
        override fun showLoading(message: String?)

        override fun hideLoading()

        fun showToast(message: String)

        /**
         * Unlike the note-based contracts, export rows come without a record, and each inner list
         * is one row of cell strings.
         */
        fun startExport(rows: ArrayList<ArrayList<String>>)
    }

    interface Presenter : BasePresenter2 {
        val startTime: Calendar?
        val endTime: Calendar?
        fun getUuid(): String?
        fun initUuid(uuid: String?)
        fun refreshDate()
        fun doStartTime(time: Calendar)
        fun doEndTime(time: Calendar)
        fun pullRefresh()
        fun loadMore()
        fun doSearch(keyword: String)

        /**
         * clear has no parameter and is answered by clearSuccess, while delete takes one record
         * and is answered by deleteSuccess.
         */
        fun clear()
        fun delete(history: CountHistory)
        fun getAllData()
    }
}
