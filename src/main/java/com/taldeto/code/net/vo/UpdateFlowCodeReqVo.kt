package com.taldeto.code.net.vo

/**
 * 更新溯源码备注码类
 */
data class UpdateFlowCodeReqVo(
    var uuid: String,
    var newMark: String?,
)
