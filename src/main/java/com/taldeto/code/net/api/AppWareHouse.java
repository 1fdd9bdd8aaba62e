/*
 * Declares the Retrofit endpoints for warehouses under /app/warehouse; one WareHouseDto type is
 * the body for both add and update, while pull and delete are GETs that carry blurry or uuid in
 * the query string.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.WareHouseDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppWareHouse {
    @GET("/app/warehouse/pull")
    Observable<BaseResponse<ArrayList<WareHouseDto>>> pull(@Query("blurry") String blurry);

    @POST("/app/warehouse/add")
    Observable<BaseResponse<String>> add(@Body WareHouseDto wareHouseDto);

    @POST("/app/warehouse/update")
    Observable<BaseResponse<String>> update(@Body WareHouseDto wareHouseDto);

    @GET("/app/warehouse/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);
}
