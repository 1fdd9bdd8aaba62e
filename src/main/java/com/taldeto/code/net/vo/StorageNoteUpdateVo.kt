package com.taldeto.code.net.vo

/**
 * Bundles one storage note with a separate list of goods lines.
 */
data class StorageNoteUpdateVo(
    var note: StorageNoteVo,
    var goods: List<StorageGoodVo>
)
