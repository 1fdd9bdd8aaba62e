package app.warehouse.allocation.callback

/**
 * The goods edit presenter ([app.warehouse.allocation.GoodEditContract]) as the edit screen names
 * it: uploads the picture, checks the name and saves the good.
 */
typealias GoodEditPresenter = UploadPresenter
