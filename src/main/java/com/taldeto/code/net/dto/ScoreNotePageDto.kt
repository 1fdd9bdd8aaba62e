/*
 * Pairs a total count with a read-only list of score notes.
 */
package com.taldeto.code.net.dto

import com.taldeto.code.data.ScoreNote

data class ScoreNotePageDto(var total: Int, var notes: List<ScoreNote>)
