/*
 * Retrofit service with three POST endpoints. Each takes an AppConfigReqVo as a JSON body and
 * returns the configuration as a string-to-string map inside BaseResponse; the three differ only
 * in path.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.vo.AppConfigReqVo;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppConfig {

    /***
     * 拉去配置
     * @return
     */
    @POST("/app/config/get")
    Observable<BaseResponse<Map<String,String>>> getConfig(@Body AppConfigReqVo appConfigReqVo);

    /***
     * 拉去配置
     * @return
     */
    @POST("/app/config/get/v2")
    Observable<BaseResponse<Map<String,String>>> getConfig2(@Body AppConfigReqVo appConfigReqVo);



    @POST("/app/config/pull")
    Observable<BaseResponse<Map<String,String>>> pullConfig(@Body AppConfigReqVo appConfigReqVo);

}
