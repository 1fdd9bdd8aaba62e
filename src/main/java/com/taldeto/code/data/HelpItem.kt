/*
 * Pairs a help entry's title with its url; neither may be null.
 */
package com.taldeto.code.data

data class HelpItem(
    var title: String,
    var url: String
)
