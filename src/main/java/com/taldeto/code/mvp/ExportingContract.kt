/*
 * Declares a presenter that turns rows of cell strings into an exported file and a view that
 * receives the resulting path or an error.
 */
package com.taldeto.code.mvp

import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView
import java.util.ArrayList

interface ExportingContract {

    interface View : BaseView {

        fun exportSuccess(path: String)

        fun showError(message: String?)

    }

    interface Presenter : BasePresenter2 {

        /**
         * sheetName and columns default to null, so a caller may pass only the rows.
         */
        fun doExport(rows: ArrayList<ArrayList<String>>, sheetName: String? = null, columns: Array<String>? = null)
    }
}
