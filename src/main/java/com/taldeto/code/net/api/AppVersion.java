/*
 * Declares one Retrofit call that posts an AppVersionReqVo and returns the AppVersionDto inside
 * BaseResponse once the Observable is subscribed.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.AppVersionDto;
import com.taldeto.code.net.vo.AppVersionReqVo;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppVersion {

    @POST("/app/version")
    Observable<BaseResponse<AppVersionDto>> get(@Body AppVersionReqVo reqVo);
}
