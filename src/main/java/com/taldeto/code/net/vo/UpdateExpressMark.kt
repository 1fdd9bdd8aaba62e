/*
 * Pairs a list of uuids with one mark string; both fields can be reassigned.
 */
package com.taldeto.code.net.vo

data class UpdateExpressMark(
    var uuids: List<String>,
    var mark: String
)
