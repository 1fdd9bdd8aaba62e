/*
 * Pairs a total count with a list of ScanCodeDto, and its toString prints each code through that
 * class's toString.
 */
package com.taldeto.code.net.dto

data class ScanCodePageDto(
    var total: Int,
    var codes: List<ScanCodeDto>,
) {
    override fun toString(): String {
        return buildString {
            append("ScanCodePageDto(")
            append("total=").append(total).append(", ")
            append("codes=")
            append(codes).append(')')
        }
    }
}
