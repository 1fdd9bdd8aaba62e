/*
 * Mutable data record for one goods line: uuid, good id, count and optional batch id.
 */
package com.taldeto.code.net.vo

data class StorageGoodVo(
    var uuid: String,
    var goodId: String,
    var count: Int,
    var batchId: String? = null,
)
