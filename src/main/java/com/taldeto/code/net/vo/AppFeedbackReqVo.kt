package com.taldeto.code.net.vo

/**
 * Phone and email may be null, while content, device, package name and user id are required.
 */
data class AppFeedbackReqVo(
    var phone: String?, // 手机号
    var email: String?, // 邮箱
    var content: String, // 反馈内容
    var device: String, // 反馈设备信息
    var packageName: String, // 包名
    var userId: String, // 用户id
    var deviceId: String
)
