/*
 * Declares the contract between a trash screen of deleted scan codes and its presenter. The
 * presenter loads pages, permanently clears codes or restores them, and reports back through
 * showData, the loading callbacks and showError.
 */
package com.taldeto.code.mvp

import com.taldeto.code.db.model.ScanCode

import core.app.base.mvp.BaseView
import core.app.base.mvp.BasePresenter2

public interface TrashContract {
    public interface View : BaseView {
        /**
         * isRefresh defaults to true, so the view replaces its list unless told that the page is
         * an appended one.
         */
        public fun showData(codes: List<ScanCode>, isRefresh: Boolean = true)

        public override fun showLoading(message: String)

        public override fun hideLoading()

        public fun showError(message: String?)
    }

    public interface Presenter : BasePresenter2 {
        /**
         * The same default as showData, so a plain loadData() call asks for a refresh.
         */
        public fun loadData(isRefresh: Boolean = true)

        /**
         * Takes a MutableList, so callers must pass a mutable collection.
         */
        public fun clearData(codes: MutableList<ScanCode>)

        public fun restoreData(codes: MutableList<ScanCode>)

        /**
         * 挂载数据
         *
         * @param view view
         */
        override fun attachView(view: BaseView)

        /**
         * 卸载数据
         */
        override fun detachView()
    }
}
