package com.taldeto.code.mvp.presenter

/**
 * One row of a scanned contact card: a label (name), its value, and for phone numbers an action
 * label ("dial") with the number to dial.
 */
data class AddressItem(
    var name: String? = null,
    var value: String? = null,
    var action: String? = null,
    var phone: String? = null
)
