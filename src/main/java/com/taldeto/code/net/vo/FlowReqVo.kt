/*
 * Groups uuid and name with optional comment, members and FlowNodeDto nodes, held in mutable
 * lists.
 */
package com.taldeto.code.net.vo

import com.taldeto.code.net.dto.FlowNodeDto

data class FlowReqVo(
    var uuid: String,
    var name: String,
    var comment: String?,
    var members: MutableList<String>?,
    var nodes: MutableList<FlowNodeDto>?
)
