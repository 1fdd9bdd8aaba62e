/*
 * Holds a non-null phone with a pwd that may be null.
 */
package com.taldeto.code.data

data class OldUser(
    var phone: String,
    var pwd: String?
)
