/*
 * Pairs an integer version code with a package name; both are mutable.
 */
package com.taldeto.code.net.vo

data class AppVersionReqVo(
    var versionCode: Int,
    var packageName: String // 包名
)
