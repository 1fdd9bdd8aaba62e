/*
 * Pairs a name with an integer count.
 */
package com.taldeto.code.net.dto

data class BestGoodDto(var name: String, var count: Int)
