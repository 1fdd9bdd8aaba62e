/*
 * Holds a token response; all eight fields are nullable and mutable, so token fields and
 * errcode/errmsg each need null checks.
 */
package com.taldeto.code.net.dto

data class WXAccessToken(var access_token: String?,
                         var expires_in: Int?,
                         var refresh_token: String?,
                         var openid: String?,
                         var scope: String?,
                         var unionid: String?,
                         var errcode: String?,
                         var errmsg: String?)
