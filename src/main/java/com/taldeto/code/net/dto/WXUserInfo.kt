/*
 * Holds a user profile record whose fields are all nullable and mutable, so every read needs a
 * null check.
 */
package com.taldeto.code.net.dto

/**
 * A null privilege is distinct from an empty list.
 */
data class WXUserInfo(var openid: String?,
                      var nickname: String?,
                      var sex: Int?,
                      var province: String?,
                      var city: String?,
                      var country: String?,
                      var headimgurl: String?,
                      var privilege: List<String>?,
                      var unionid: String?,
                      var errcode: String?,
                      var errmsg: String?)
