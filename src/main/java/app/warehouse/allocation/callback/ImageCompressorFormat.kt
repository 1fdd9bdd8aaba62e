package app.warehouse.allocation.callback

import top.zibin.luban.OnRenameListener

/**
 * Names each compressed goods picture "temp_<time>.jpg", so two compressions never overwrite
 * each other.
 */
object ImageCompressorFormat : OnRenameListener {
    /**
     * The source path is ignored. Only the current millisecond tells two names apart.
     */
    override fun rename(filePath: String?): String = "temp_" + System.currentTimeMillis() + ".jpg"
}
