/*
 * Declares the Retrofit calls for an OAuth2 login flow. An authorization code is exchanged for a
 * WXAccessToken, which can later be renewed from its refresh token. The access token and an open
 * id then fetch a WXUserInfo. Each call returns an RxJava Observable, so no request is sent until
 * something subscribes.
 */
package com.taldeto.code.net.api

import com.taldeto.code.net.dto.WXAccessToken
import com.taldeto.code.net.dto.WXUserInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface WXLogin {
    /**
     * The fixed parameters appid, secret and grant_type carry defaults, so Kotlin callers usually
     * pass only the one-time code by name.
     */
    @GET("/sns/oauth2/access_token")
    fun getAccessToken(
        @Query("appid") appId: String = "YOUR_WX_APP_ID",
        @Query("secret") secret: String = "YOUR_WX_APP_SECRET",
        @Query("code") code: String,
        @Query("grant_type") grantType: String = "authorization_code"
    ): Observable<WXAccessToken>

    /**
     * grant_type defaults to "refresh_token"; callers that need a different grant type must pass
     * it explicitly.
     */
    @GET("/sns/oauth2/refresh_token")
    fun refreshToken(
        @Query("appid") appId : String = "YOUR_WX_APP_ID",
        @Query("refresh_token") refreshToken: String,
        @Query("grant_type") grantType: String = "refresh_token"
    ) : Observable<WXAccessToken>

    /**
     * lang defaults to zh_CN, so callers normally supply only the access token and openid.
     */
    @GET("/sns/userinfo")
    fun getUserInfo(
        @Query("access_token")accessToken:String,
        @Query("openid")openId:String,
        @Query("lang")lang:String = "zh_CN"
    ):Observable<WXUserInfo>
}
