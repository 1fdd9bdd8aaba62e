/*
 * Declares two Retrofit GET calls, connect and upload, that send every value as a URL-encoded
 * query parameter; because the paths start with a slash, they resolve against the root of the base
 * URL's host.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FastCode {
    @GET("/connect")
    Observable<BaseResponse<String>> connect(@Query("deviceId") String deviceId,
                                             @Query("platform") String platform,
                                             @Query("device") String brandAndModel
    );

    @GET("/upload")
    Observable<BaseResponse<String>> upload(@Query("deviceId") String deviceId,
                                            @Query("content") String content,
                                            @Query("count") int count,
                                            @Query("id") String id
    );

}
