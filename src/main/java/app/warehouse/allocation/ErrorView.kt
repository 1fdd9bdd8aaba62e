package app.warehouse.allocation

import com.taldeto.code.net.vo.WHSimpleGood
import core.app.base.mvp.BaseView

/**
 * The inbound-note screen as its presenter and result consumers see it.
 */
interface ErrorView : BaseView {

    val goods: List<WHSimpleGood>

    fun setGoods(goods: ArrayList<WHSimpleGood>)

    fun showDate(date: Long)

    fun showBuildNo(buildNo: String)

    /** Adds the goods passed in the starting intent; runs once the current depot is known. */
    fun loadIntentData()

    /**
     * Called after a new note was saved; an edit ends in updateSuccess.
     */
    fun success()

    fun updateSuccess()

    /**
     * Older name used by result consumers; it only forwards to setGoods.
     */
    fun addGoods(goods: ArrayList<WHSimpleGood>) = setGoods(goods)

    /** The current depot could not be loaded: the note can still be filled in by hand. */
    fun showLoadError() = loadIntentData()
}
