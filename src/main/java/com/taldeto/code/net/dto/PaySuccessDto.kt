/*
 * Holds two remaining times, a payAccount flag and accountNum, each defaulting to zero or false.
 */
package com.taldeto.code.net.dto

data class PaySuccessDto(
        var vipRemainderTime: Long = 0,
        var webRemainderTime: Long = 0,
        var payAccount: Boolean = false,
        var accountNum: Int = 0
)
