/*
 * Holds three integer counts and a nullable list of BestGoodDto items.
 */
package com.taldeto.code.net.dto

data class StoragePageDto(
    var total: Int,
    var monthRuCount: Int,
    var monthChuCount: Int,
    var goods: List<BestGoodDto>?
)
