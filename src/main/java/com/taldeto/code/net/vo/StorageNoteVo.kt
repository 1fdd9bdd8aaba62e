/*
 * Mutable data record for a storage note: warehouse, time, mode, type and goods lines.
 */
package com.taldeto.code.net.vo

/**
 * Supplier, customer and project ids default to null; image and comment are nullable but must be
 * given.
 */
data class StorageNoteVo(
    var uuid: String,
    var supplierId: String? = null,
    var customerId: String? = null,
    var wareId: String,
    var rukuTime: Long,
    var projectId: String? = null,
    var image: String?,
    var comment: String?,
    var mode: Int,
    var type: Int,
    var goods: List<StorageGoodVo>,
)
