/*
 * Declares the view and presenter pair for a paged scan-code history filtered by a time window and
 * keyword. Refresh, paging and search take the window as nullable start and end strings on every
 * call, next to the Calendar values the presenter returns through its getters. Results come back
 * as ScanCodePageDto pages with a LoadStatus, and deletion and export both work on lists of
 * ScanCodeDto.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.net.dto.ScanCodeDto
import com.taldeto.code.net.dto.ScanCodePageDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList
import java.util.Calendar

interface ChildScanHistoryContract {
    interface View : BaseView {
        //显示列表数据
        fun showRefreshStatusResult(status: LoadStatus, dto: ScanCodePageDto? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, dto: ScanCodePageDto? = null)

        //显示搜索时间
        fun showDateText(text: String)
        //删除
        fun deleteSuccess(codes: ArrayList<ScanCodeDto>)
        //导出
        fun exportSuccess(path: String)

        /**
         * message is nullable, so the view must handle an error that has no text.
         */
        fun showError(message: String?)
    }

    interface Presenter : BasePresenter2 {
        fun getStartTime(): Calendar?
        fun getEndTime(): Calendar?
        fun refreshDate()
        fun doStartTime(time: Calendar)
        fun doEndTime(time: Calendar)
        /**
         * The same start and end strings are passed again to pullRefresh and loadMore, so each
         * request carries the window explicitly.
         */
        fun doSearch(keyword: String, start: String?, end: String?)
        fun pullRefresh(start: String?, end: String?)
        fun loadMore(start: String?, end: String?)
        fun getTotal()
        /**
         * The list passed here is the same type the view later gets back in deleteSuccess.
         */
        fun deleteCodes(codes: ArrayList<ScanCodeDto>)
        fun exportFile(codes: ArrayList<ScanCodeDto>)
    }
}
