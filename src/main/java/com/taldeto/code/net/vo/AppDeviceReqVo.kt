/*
 * Mutable data class pairing a device id with a package name.
 */
package com.taldeto.code.net.vo

data class AppDeviceReqVo(
    var deviceId: String, // 设备唯一id
    var packageName: String // 包名
)
