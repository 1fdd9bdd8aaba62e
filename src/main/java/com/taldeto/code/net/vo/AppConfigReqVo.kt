/*
 * Mutable data holder of app identity; platform defaults to android if omitted.
 */
package com.taldeto.code.net.vo

data class AppConfigReqVo(
    var packageName: String,
    var versionName: String,
    var versionCode: Int,
    var channel: String,
    var platform: String = "android",
    var deviceId: String = ""
)
