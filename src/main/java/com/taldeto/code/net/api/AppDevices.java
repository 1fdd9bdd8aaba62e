/*
 * Retrofit service with a single endpoint that posts an AppDeviceReqVo as JSON and returns an
 * AppDeviceDto wrapped in BaseResponse.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.AppDeviceDto;
import com.taldeto.code.net.vo.AppDeviceReqVo;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppDevices {

    /***
     * 激活
     * @param appDeviceReqVo
     * @return
     */
    @POST("/app/device/active")
    Observable<BaseResponse<AppDeviceDto>> active(@Body AppDeviceReqVo appDeviceReqVo);
}
