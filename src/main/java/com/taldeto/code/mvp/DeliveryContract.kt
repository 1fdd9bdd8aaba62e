/*
 * Declares the view and presenter pair for a paged list of ScanExpress records filtered by a
 * search key. The presenter refreshes, pages, deletes one record or a list, and writes a mark
 * string onto a list. The view is told about each outcome through its own callback.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.db.model.ScanExpress
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView

interface DeliveryContract {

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
         * One mark string is applied to every record in the list, and the view hears back through
         * markSuccess, which carries no data.
         */
        fun updateMark(mark: String, list: List<ScanExpress>)

        /**
         * SIZE is a read-only Int that every presenter must expose.
         */
        val SIZE: Int
    }
}
