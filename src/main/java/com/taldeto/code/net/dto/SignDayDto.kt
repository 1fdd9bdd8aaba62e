package com.taldeto.code.net.dto

/**
 * Every field has a default, so SignDayDto() builds an instance with status -1 and points 0.
 */
data class SignDayDto(
    var content: String = "", var date: String = "", var status: Int = -1, var points: Int = 0
)
/**
 * content 标签
 *     date 日期
 *     status 状态
 *     points 签到获得的积分    */
