package com.taldeto.code.net.vo

/**
 * Every field is non-null, so the caller must supply each value, even if empty.
 */
data class AppCrashVo(
    var packageName: String, // 应用包名
    var versionName: String, // 版本名称
    var userId: String, // 用户id
    var log: String, // 错误提示
    var deviceId: String, // 设备id
    var deviceName: String // 设备名称
)
