package app.util

import com.taldeto.code.db.model.ScanCode

/**
 * Hands large lists from one screen to the next without putting them in an Intent: the sender
 * sets a field right before starting the screen, the receiver reads it in onCreate and clears it
 * when it is done.
 */
object ScanCache {

    /** Rows (cell texts) waiting to be exported by ExportingActivity. */
    @JvmField
    var exportData: ArrayList<ArrayList<String>>? = null

    /** Rows waiting to be exported by OldExportingActivity. */
    @JvmField
    var cache: ArrayList<ArrayList<String>>? = null

    /** Scan results handed to the batch result screen. */
    @JvmField
    var scanCodes: ArrayList<ScanCode>? = null

    /** Sets [scanCodes] from any list (a copy, so the scanner may go on changing its own list). */
    var codes: List<ScanCode>?
        get() = scanCodes
        set(value) {
            scanCodes = value?.let { ArrayList(it) }
        }
}
