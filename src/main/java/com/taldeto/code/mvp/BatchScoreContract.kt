/*
 * Declares the view and presenter pair for a paged, date-bounded list of ScoreNote records. The
 * presenter holds nullable start and end Calendar values and drives refresh, paging, keyword
 * search, deletion and export. The view receives each page with a LoadStatus, plus date text,
 * delete confirmations, toasts and the rows to export.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.data.ScoreNote
import com.taldeto.code.net.dto.ScoreNotePageDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList
import java.util.Calendar

interface BatchScoreContract {

    interface View : BaseView {
        /**
         * dto defaults to null, so a caller can report a LoadStatus without supplying a page.
         */
        fun showRefreshStatusResult(status: LoadStatus, dto: ScoreNotePageDto? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, dto: ScoreNotePageDto? = null)

        fun showDateText(text: String)

        fun deleteSuccess(note: ScoreNote)

        fun showToast(message: String)

        /**
         * Each inner list is one row of cell strings, and the rows are handed over together with
         * the note they belong to.
         */
        fun startExport(note: ScoreNote, rows: ArrayList<ArrayList<String>>)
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

        fun delete(note: ScoreNote)

        fun doExport(note: ScoreNote)
    }
}
