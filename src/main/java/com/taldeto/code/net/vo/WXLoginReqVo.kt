/*
 * Carries the access token, openId and unionId for a login request.
 */
package com.taldeto.code.net.vo

data class WXLoginReqVo (val accessToken : String , val openId :String ,val unionId:String , var abc :Boolean = false)
