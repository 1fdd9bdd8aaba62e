/*
 * Declares the view and presenter pair for a paged list of ScanExpress records filtered by a
 * search key. The presenter refreshes, pages, deletes single records or lists, and marks a list.
 * Each result is reported to the view through a matching callback.
 */
package com.taldeto.code.mvp

import app.util.LoadStatus
import com.taldeto.code.db.model.ScanExpress
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView

interface PickupContract {

    interface View : BaseView {

        /**
         * list defaults to null, so a status can be shown without records.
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
         * One mark string applies to the whole list, and markSuccess carries no data.
         */
        fun updateMark(mark: String, list: List<ScanExpress>)

        /**
         * Exposes the SIZE value as an Int through a function.
         */
        fun getSIZE(): Int
    }
}
