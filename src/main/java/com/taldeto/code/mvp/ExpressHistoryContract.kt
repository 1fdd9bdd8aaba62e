/*
 * Declares the view and presenter pair for a paged express history filtered by date, keyword and
 * an integer type. Every load, search and type change passes nullable start and end strings, while
 * the presenter also exposes Calendar bounds and date pickers. The view receives lists with a
 * LoadStatus, a list of counts, date text, export rows with a sheet name, the exported path and
 * errors.
 */
package com.taldeto.code.mvp

import android.app.Activity
import app.util.LoadStatus
import com.taldeto.code.net.dto.ScanExpressDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList
import java.util.Calendar

interface ExpressHistoryContract {

    interface View : BaseView {

        fun showRefreshStatusResult(status: LoadStatus, list: List<ScanExpressDto>? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, list: List<ScanExpressDto>? = null)

        fun deleteSuccess(express: ScanExpressDto)

        /**
         * Counts arrive as a list of Int rather than named fields.
         */
        fun showCount(counts: List<Int>)

        fun showDateText(text: String)

        /**
         * The presenter hands over a sheet name and rows of cell strings, and exportSuccess later
         * reports the path.
         */
        fun startExport(sheetName: String, rows: ArrayList<ArrayList<String>>)

        fun exportSuccess(path: String)

        fun showError(message: String?)
    }

    interface Presenter : BasePresenter2 {

        val startTime: Calendar?

        val endTime: Calendar?

        fun refreshDate()

        fun pullRefresh(start: String?, end: String?)

        fun loadMore(start: String?, end: String?)

        fun initDate(start: String?, end: String?)

        fun doStartTime(time: Calendar)

        fun doEndTime(time: Calendar)

        fun doSearch(keyword: String, start: String?, end: String?)

        /**
         * Takes an Activity, the only presenter call in this contract that needs one.
         */
        fun doExport(activity: Activity)

        fun deleteItem(express: ScanExpressDto)

        /**
         * type is an Int and, like loading, comes with the current start and end strings.
         */
        fun changeType(type: Int, start: String?, end: String?)

    }
}
