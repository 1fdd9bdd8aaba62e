/*
 * Holds a version check result: whether an update is needed, the version code and name, a
 * description and a url.
 */
package com.taldeto.code.net.dto

data class AppVersionDto(var needUpdate: Boolean, var versionCode: Int, var versionName: String, var description: String, var url: String)
