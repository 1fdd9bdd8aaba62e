package com.taldeto.code.data

/** This phone as the PC client sees it: device id, platform ("android") and model name. */
data class UDPDevice(
    var deviceId: String,
    var platform: String,
    var name: String
)
