/*
 * Pairs one catalog with nullable lists of member strings and nodes.
 */
package com.taldeto.code.net.dto

data class TtFlowCataNodesDto(
    var catalog: FlowCatalogDto,
    var members: List<String>?,
    var nodes: List<FlowNodeDto>?
)
