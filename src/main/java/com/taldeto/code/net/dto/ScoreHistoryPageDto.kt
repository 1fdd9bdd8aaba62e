/*
 * Pairs a total count with a read-only list of score histories.
 */
package com.taldeto.code.net.dto

import com.taldeto.code.data.ScoreHistory

data class ScoreHistoryPageDto(var total: Int, var codes: List<ScoreHistory>)
