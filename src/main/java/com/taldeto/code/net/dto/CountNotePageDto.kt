/*
 * Holds a page of CountNote entries with an integer total; unlike the history page, data is
 * non-null.
 */
package com.taldeto.code.net.dto

import com.taldeto.code.data.CountNote

data class CountNotePageDto(var total: Int, var data: MutableList<CountNote>)
