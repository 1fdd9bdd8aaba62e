/*
 * Declares the view and presenter pair for loading and updating a lucky flag with a count, and for
 * adding user points. Results come back as a combined lucky-and-count display, an upload result
 * tied to a position, or an error.
 */
package com.taldeto.code.mvp

import android.app.Activity
import com.taldeto.code.net.dto.SignTodayDto
import core.app.base.mvp.BasePresenter2
import core.app.base.mvp.BaseView

interface GoodLuckContract {

    interface View : BaseView {

        /**
         * Redeclared as overrides of BaseView, with a nullable message.
         */
        override fun showLoading(message: String?)

        override fun hideLoading()

        fun showLuckyAndCount(lucky: Boolean, count: Int)

        fun showError(message: String?)

        fun uploadSuccess(position: Int, data: SignTodayDto)

    }

    interface Presenter : BasePresenter2 {

        fun loadLuckData(activity: Activity)

        fun updateLuckyData(activity: Activity, lucky: Boolean, count: Int)

        /**
         * position defaults to -1, so a call may add points without naming a position, and
         * uploadSuccess receives a position alongside its SignTodayDto.
         */
        fun addUserPoints(points: Int, position: Int = -1)

    }
}
