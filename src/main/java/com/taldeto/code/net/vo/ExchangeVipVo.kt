/*
 * Carries an index, points, deviceId and version fields, none of which may be null.
 */
package com.taldeto.code.net.vo

data class ExchangeVipVo(
    var index: Int,
    var points: Int,
    var deviceId: String,
    var versionCode: String,
    var versionName: String
)
