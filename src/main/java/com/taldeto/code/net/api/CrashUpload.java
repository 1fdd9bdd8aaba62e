/*
 * Declares one Retrofit call that posts an AppCrashVo to /app/log/upload and yields the server's
 * BaseResponse.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.vo.AppCrashVo;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CrashUpload {
    @POST("/app/log/upload")
    Observable<BaseResponse<String>> upload(@Body AppCrashVo vo);
}
