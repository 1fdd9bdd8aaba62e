/*
 * Mutable data class pairing a user id with a device id.
 */
package com.taldeto.code.net.vo

data class AppResponseReqVo(
    var userId: String, // 用户id
    var deviceId: String // 设备id
)
