/*
 * Declares the view and presenter pair for a paged, date-bounded list of CountNote records. The
 * presenter holds nullable start and end Calendar values and handles refresh, paging, keyword
 * search, deletion and export. The view receives pages with a LoadStatus, date text, delete
 * confirmations, toasts, and export rows paired with their note.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.data.CountNote
import com.taldeto.code.net.dto.CountNotePageDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList
import java.util.Calendar

interface CountNotesContract {

    interface View : BaseView {
        /**
         * dto defaults to null, so a status can be shown without a page.
         */
        fun showRefreshStatusResult(status: LoadStatus, dto: CountNotePageDto? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, dto: CountNotePageDto? = null)

        fun showDateText(text: String)

        fun deleteSuccess(note: CountNote)

        fun showToast(message: String)

        /**
         * Each inner list holds the cell strings of one row.
         */
        fun startExport(note: CountNote, rows: ArrayList<ArrayList<String>>)
    }

    interface Presenter : BasePresenter2 {
        val startTime: Calendar?

        val endTime: Calendar?

        fun refreshDate()

        fun doStartTime(time: Calendar)

        fun doEndTime(time: Calendar)

        fun pullRefresh()

        fun loadMore()

        fun doSearch(keyword: String)

        fun delete(note: CountNote)

        fun doExport(note: CountNote)
    }
}
