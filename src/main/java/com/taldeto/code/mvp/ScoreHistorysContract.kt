/*
 * Declares the contract between a score-history screen and its presenter. The presenter keeps the
 * filter state (search text, checked brands, state, start and end dates) and exposes it through
 * getters, so the view can restore its controls. Results come back through paired refresh and
 * load-more callbacks, which carry a LoadStatus and an optional page DTO. Deletion, clearing and
 * export each have their own success callback, and attachView and detachView are the lifecycle
 * hooks.
 */
package com.taldeto.code.mvp

import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.net.dto.ScoreHistoryPageDto

import core.app.base.mvp.BaseView
import core.app.base.mvp.BasePresenter2
import app.util.LoadStatus

import java.util.ArrayList
import java.util.Calendar

public interface ScoreHistorysContract {
    public interface View : BaseView {

        /**
         * previewDto defaults to null, so a status-only update, such as a failure, needs no page
         * data.
         */
        public fun showRefreshStatusResult(status: LoadStatus, previewDto: ScoreHistoryPageDto? = null)

        public fun deleteSuccess(scoreHistory: ScoreHistory)

        public fun clearSuccess()

        /**
         * Each inner list holds the string cells of one exported row, and the nested
         * java.util.ArrayList type is required exactly.
         */
        public fun startExport(rows: ArrayList<ArrayList<String>>)

        /**
         * Mirrors showRefreshStatusResult but is kept separate, so appending a page can be handled
         * apart from replacing the list.
         */
        public fun showLoadMoreStatusResult(status: LoadStatus, previewDto: ScoreHistoryPageDto? = null)

        public fun showDateText(dateTxt: String)

        public fun refreshView()

        public fun showToast(message: String)

        public override fun showLoading(message: String?)

        public override fun hideLoading()

        public fun showError(message: String)
    }

    public interface Presenter : BasePresenter2 {
        /**
         * The getter and setter pair lets the view read back the identifier it passed to initUuid.
         */
        public fun getUuid(): String

        public fun initUuid(uid: String)

        public fun pullRefresh()

        public fun loadMore()

        public fun getAllData()

        public fun doSearch(content: String)

        /**
         * The brand list is nullable, so a null argument must be accepted.
         */
        public fun doSearchByType(checkBrands: ArrayList<Int>?)

        public fun doSearchByState(state: String?)

        public fun doStartTime(date: Calendar)

        public fun doEndTime(date: Calendar)

        /**
         * The return types of the filter getters are nullable, so callers must handle a filter or
         * date that has no value.
         */
        public fun getCheckedBrands(): ArrayList<Int>?

        public fun getStartTime(): Calendar?

        public fun getEndTime(): Calendar?

        public fun refreshDate()

        public fun delete(scoreHistory: ScoreHistory)

        public fun clear()

        /**
         * 挂载数据
         *
         * @param view view
         */
        public override fun attachView(view: BaseView)

        /**
         * 卸载数据
         */
        public override fun detachView()
    }
}
