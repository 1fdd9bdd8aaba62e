/*
 * Retrofit service for brand records: pull lists brands matching a search term, add and update
 * send a BrandDto as a JSON body, and delete removes one brand by uuid.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.net.dto.BrandDto;
import com.taldeto.code.net.vo.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppBrand {
    /**
     * A null blurry drops the query parameter from the URL.
     */
    @GET("/app/brand/pull")
    Observable<BaseResponse<ArrayList<BrandDto>>> pull(@Query("blurry") String blurry);

    @POST("/app/brand/add")
    Observable<BaseResponse<String>> add(@Body BrandDto brandDto);

    @POST("/app/brand/update")
    Observable<BaseResponse<String>> update(@Body BrandDto brandDto);

    @GET("/app/brand/delete")
    Observable<BaseResponse<String>> delete(@Query("uuid") String uuid);

}
