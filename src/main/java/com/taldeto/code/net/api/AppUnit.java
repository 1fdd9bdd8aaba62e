/*
 * Declares the Retrofit endpoints for units under /app/unit: pull searches by the blurry query
 * value, add and update both post a UnitDto as the body, and delete passes the uuid in the query
 * string.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.UnitDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppUnit {
    @GET("/app/unit/pull")
    Observable<BaseResponse<ArrayList<UnitDto>>> pull(@Query("blurry") String blurry);

    @POST("/app/unit/add")
    Observable<BaseResponse<String>> add(@Body UnitDto unitDto);

    @POST("/app/unit/update")
    Observable<BaseResponse<String>> update(@Body UnitDto unitDto);

    @GET("/app/unit/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);
}
