package com.taldeto.code.data

/** A scanned code sent to the PC client: which device, the record's uuid, its count and text. */
data class UDPCode(
    var deviceId: String,
    var uuid: String,
    var count: Int,
    var code: String
)
