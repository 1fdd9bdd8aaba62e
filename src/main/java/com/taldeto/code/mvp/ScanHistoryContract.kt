/*
 * Declares the view and presenter pair for the scan-code history of one scan, identified by a
 * nullable id set through setScanId. The presenter loads data, pages, searches within Calendar
 * bounds, deletes, marks, exports and counts, and it exposes the scan type, an input flag and an
 * optional ScanNote. The view receives lists with a LoadStatus, several separate counts, the full
 * list, date text, export paths, errors and plain messages.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanNote
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList
import java.util.Calendar

interface ScanHistoryContract {


    interface View : BaseView {

        fun showRefreshStatusResult(status: LoadStatus, list: List<ScanCode>? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, list: List<ScanCode>? = null)

        /**
         * Answers clearByScanId, which removes data for a given scan id.
         */
        fun clearSuccess()

        fun deleteSuccess(codes: ArrayList<ScanCode>)

        fun markSuccess()

        /**
         * showSize, showOldSize and showTotalCount are separate Int callbacks, so each count
         * reaches the view on its own.
         */
        fun showSize(size: Int)

        fun showOldSize(oldSize: Int)

        fun showTotalCount(count: Int)

        /**
         * list is nullable, so the view must handle receiving no data.
         */
        fun showAllData(list: List<ScanCode>?)

        fun showDateText(text: String)

        fun exportSuccess(path: String)

        /**
         * showError takes a nullable message, while showMessage requires text.
         */
        fun showError(message: String?)

        fun showMessage(message: String)
    }

    interface Presenter : BasePresenter2 {


        fun getStartTime(): Calendar?

        fun getEndTime(): Calendar?

        fun refreshDate()

        fun doStartTime(time: Calendar)

        fun doEndTime(time: Calendar)

        fun pullRefresh()

        fun loadMore()

        fun doSearch(keyword: String)

        /**
         * Deletion and export both take an ArrayList of ScanCode, the same type deleteSuccess
         * returns.
         */
        fun deleteCodes(codes: ArrayList<ScanCode>)

        fun exportFile(codes: ArrayList<ScanCode>)

        /**
         * The list comes first and the mark second, unlike the mark-first order of the express
         * contracts.
         */
        fun doMark(list: List<ScanCode>, mark: String)

        fun getSIZE(): Int

        fun getScanType(): String

        fun isInput(): Boolean

        /**
         * Nullable, so callers must handle the case where no note is present.
         */
        fun getNote(): ScanNote?

        fun clearObservable()

        /**
         * Takes a non-null id, while setScanId accepts null.
         */
        fun clearByScanId(id: String)

        fun countSize()

        /**
         * Its result reaches the view through showOldSize.
         */
        fun loadOldScanCount()

        /**
         * Nullable, so the scan id can be unset.
         */
        fun setScanId(id: String?)

        fun loadData()
    }
}
