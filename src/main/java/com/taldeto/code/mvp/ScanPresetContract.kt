/*
 * Declares the contract between a scan-preset list screen and the presenter behind it. The
 * presenter takes user actions (loading, searching, uploading, deleting, exporting, importing
 * files and merging with the server) and answers through the View callbacks. showLoading and
 * hideLoading can wrap long-running work, and attachView and detachView are the lifecycle hooks
 * the presenter declares.
 */
package com.taldeto.code.mvp

import com.taldeto.code.db.model.ScanPreset

import core.app.base.mvp.BaseView
import core.app.base.mvp.BasePresenter2

import java.util.ArrayList

public interface ScanPresetContract {
    public interface View : BaseView {
        /**
         * position defaults to 0, so callers that show a fresh list can omit it.
         */
        public fun showData(presets: List<ScanPreset>, position: Int = 0)

        /**
         * Unlike showData, the list here is nullable, so implementations must handle null.
         */
        public fun showUnData(presets: List<ScanPreset>?)

        public fun showToast(message: String?)

        public fun uploadSuccess()

        public fun deleteSuccess()

        public fun exportSuccess(filePath: String)

        public override fun showLoading(message: String?)

        public override fun hideLoading()

        public fun showError(message: String)

        public fun showSuccess(message: String)
    }

    public interface Presenter : BasePresenter2 {
        public fun loadData()

        /**
         * The list is nullable, so implementations must accept a null argument as well as an empty
         * one.
         */
        public fun clearNotes(presets: List<ScanPreset>?)

        public fun uploadPresets(presets: List<ScanPreset>)

        public fun getUnUploadData()

        public fun doSearch(content: String)

        /**
         * Takes java.util.ArrayList rather than List, so callers must pass that concrete type.
         */
        public fun readFiles(paths: ArrayList<String>)

        public fun deleteItem(item: ScanPreset)

        public fun doExport(presets: List<ScanPreset>?)

        public fun mergeServer()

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
