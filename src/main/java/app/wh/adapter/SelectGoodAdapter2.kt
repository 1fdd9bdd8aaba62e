package app.wh.adapter

/**
 * The goods list of the inbound and outbound notes: the same adapter as the transfer note's
 * [SelectGoodAdapter] (the note screens and the row listeners name it so).
 */
typealias SelectGoodAdapter2 = SelectGoodAdapter
