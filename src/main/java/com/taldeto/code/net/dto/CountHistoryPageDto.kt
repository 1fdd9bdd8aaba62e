/*
 * Holds a page of CountHistory entries with an integer total; data may be null.
 */
package com.taldeto.code.net.dto

import com.taldeto.code.data.CountHistory

data class CountHistoryPageDto(var total: Int, var data: MutableList<CountHistory>?)
