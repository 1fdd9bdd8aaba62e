package app.ui.warehouse.chuku.impl

import app.warehouse.allocation.callback.DepotHeadPresenter

/**
 * The outbound-note presenter ([app.ui.warehouse.chuku.ChukuNotePresenter]) as the note screen
 * names it.
 */
typealias ChukuNotePresenterImpl = DepotHeadPresenter
