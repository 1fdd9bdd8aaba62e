/*
 * Mutable data holder in which points, type and name must be given, while desc defaults to empty.
 */
package com.taldeto.code.net.vo

data class AddPointVo(
    /** * 积分    */
    var points: Int,

    var type: Int,

    var name: String,

    /** * 说明    */
    var desc: String = ""
)
