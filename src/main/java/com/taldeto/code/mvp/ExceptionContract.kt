/*
 * Declares the view and presenter pair for a paged list of ScanExpress records filtered by a
 * search key. The presenter supports refresh, paging, single and batch deletion, and marking a
 * list. Each action is reported back to the view through a matching callback.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.db.model.ScanExpress
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView

interface ExceptionContract {

    interface View : BaseView {

        /**
         * list defaults to null, so a status can be reported without records.
         */
        fun showRefreshStatusResult(status: LoadStatus, list: List<ScanExpress>? = null)

        fun showLoadMoreStatusResult(status: LoadStatus, list: List<ScanExpress>? = null)

        fun deleteSuccess(express: ScanExpress)

        fun deleteBatchSuccess(list: List<ScanExpress>)

        fun markSuccess()

        fun showError(message: String?)
    }

    interface Presenter : BasePresenter2 {

        fun pullRefresh()

        fun loadMore()

        fun setSearchKey(key: String)

        fun delete(express: ScanExpress)

        fun deleteList(list: List<ScanExpress>)

        /**
         * Applies one mark string to every record in the list, and the view is notified through
         * markSuccess without data.
         */
        fun updateMark(mark: String, list: List<ScanExpress>)

        /**
         * SIZE is a read-only Int property, not a function as in some sibling contracts.
         */
        val SIZE: Int
    }
}
